/*
 * Keeps an AES key in the Android key store under a fixed alias and uses it to encrypt and decrypt
 * strings with AES/GCM. It also checks for and deletes a key pair under a second alias. Every
 * operation opens the key store afresh through getKeyStore, and most failures are rethrown as
 * SecureStorageException tagged KEYSTORE_EXCEPTION. encrypt returns the Base64 IV and ciphertext
 * as a map, and decrypt needs both values back. getSecretKey creates the key on first use, so
 * callers need not generate it first.
 */
package com.evrizo.mobile.android.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import logging.Logger2

@Suppress("SpellCheckingInspection")
object KeyStoreHelper {
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val KEY_ALGORITHM_AES = "AES"
    private const val KEY_BLOCK_MODE_GCM = "GCM"
    private const val KEY_PADDING_NONE = "NoPadding"

    /**
     * The Android key store has no file or password, so it is opened by loading with a null
     * parameter. Any failure, such as the provider being unavailable, surfaces as a
     * SecureStorageException.
     */
    private fun getKeyStore(): KeyStore {
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore.load(null)
            return keyStore
        } catch (e: Exception) {
            throw SecureStorageException(
                e.message,
                e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
            )
        }
    }

    object SymmetricKeyHelper {

        /**
         * Returns the stored AES key, generating it first if the alias has no entry. The store
         * needs no key password, hence the null argument.
         */
        fun getSecretKey(): SecretKey {
            if (!hasSymmetricKey()) {
                generateSymmetricKey()
            }
            val secretKeyEntry = getKeyStore().getKey(EVRIZO_SYMMETRIC_KEY_NAME, null)
            return secretKeyEntry as SecretKey
        }

        /**
         * The cipher is initialised without an IV, so the key store provider picks a fresh random
         * one, and cipher.iv is read after init to capture it. The key requires randomised
         * encryption, so a caller-supplied IV would be refused. The doFinal output carries the GCM
         * authentication tag. Both values are Base64 without line breaks, under the keys iv_value
         * and encrypt_value, which SecurePreferences reads back by name.
         */
        fun encrypt(plainMessage: String): HashMap<String, String> {
            try {
                val bytes = plainMessage.toByteArray()
                val cipher = Cipher.getInstance("$KEY_ALGORITHM_AES/$KEY_BLOCK_MODE_GCM/$KEY_PADDING_NONE")
                cipher.init(Cipher.ENCRYPT_MODE, getSecretKey())
                val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
                val encryptedValue = Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP)
                val encryptMessageMap = HashMap<String, String>()
                encryptMessageMap["iv_value"] = iv
                encryptMessageMap["encrypt_value"] = encryptedValue
                return encryptMessageMap
            } catch (e: Exception) {
                throw SecureStorageException(
                    e.message,
                    e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                )
            }
        }


        /**
         * Both arguments are the Base64 strings produced by encrypt. The 128-bit tag length
         * matches what encryption appended. A wrong IV, altered ciphertext or regenerated key
         * fails the tag check in doFinal, and that failure is rethrown as SecureStorageException.
         */
        fun decrypt(encryptedMessage: String, initializationVector: String): String {
            try {
                val encryptedValue = Base64.decode(encryptedMessage, Base64.NO_WRAP)
                val cipher = Cipher.getInstance("$KEY_ALGORITHM_AES/$KEY_BLOCK_MODE_GCM/$KEY_PADDING_NONE")
                val iv = Base64.decode(initializationVector, Base64.DEFAULT)
                cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), GCMParameterSpec(128, iv))
                return String(cipher.doFinal(encryptedValue), charset = Charset.defaultCharset())
            } catch (e: Exception) {
                throw SecureStorageException(
                    e.message,
                    e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                )
            }
        }

        /**
         * True only when the alias resolves to a key. A KeyStoreException or
         * UnrecoverableKeyException counts as no key, while NoSuchAlgorithmException is rethrown.
         * Failures opening the store propagate from getKeyStore uncaught here.
         */
        fun hasSymmetricKey(): Boolean {
            return if (!TextUtils.isEmpty(EVRIZO_SYMMETRIC_KEY_NAME)) {
                try {
                    val keyStoreSecretKeyEntry =
                        getKeyStore().getKey(EVRIZO_SYMMETRIC_KEY_NAME, null)
                    keyStoreSecretKeyEntry != null
                } catch (e: NoSuchAlgorithmException) {
                    throw SecureStorageException(
                        e.message,
                        e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                    )
                } catch (e: KeyStoreException) {
                    false
                } catch (e: UnrecoverableKeyException) {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Deletion is guarded by hasSymmetricKey, so a missing key is a no-op. After deletion, any
         * value encrypted with the old key can no longer be decrypted.
         */
        fun deleteSymmetricKey() {
            if (hasSymmetricKey()) {
                getKeyStore().deleteEntry(EVRIZO_SYMMETRIC_KEY_NAME)
            }
        }

        /**
         * Creates an AES key inside the Android key store, usable only to encrypt and decrypt with
         * GCM and no padding. Its material is not exportable, which is why callers fetch it by
         * alias. Randomised encryption forces each encrypt call to use a provider-chosen IV.
         */
        fun generateSymmetricKey(): SecretKey {
            return try {
                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
                val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                    EVRIZO_SYMMETRIC_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KEY_BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KEY_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .build()
                keyGenerator.init(keyGenParameterSpec)
                keyGenerator.generateKey()
            } catch (e: Exception) {
                throw SecureStorageException(
                    e.message,
                    e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                )
            }
        }

        private const val EVRIZO_SYMMETRIC_KEY_NAME = "evrizoSecureSymmetricKey"
    }

    /**
     * Various operations around KeyPair
     * are clubbed in this helper object
     */
    object KeyPairHelper {

        fun hasKeyPair(): Boolean {
            return if (!TextUtils.isEmpty(EVRIZO_KEY_PAIR_ALIAS)) {
                try {
                    val keyStoreKeyPairEntry = getKeyStore().getKey(EVRIZO_KEY_PAIR_ALIAS, null)
                    keyStoreKeyPairEntry != null
                } catch (e: NoSuchAlgorithmException) {
                    throw SecureStorageException(
                        e.message,
                        e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                    )
                } catch (e: KeyStoreException) {
                    false
                } catch (e: UnrecoverableKeyException) {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Unlike deleteSymmetricKey, this wraps a KeyStoreException from deletion, and it only
         * logs when no pair exists.
         */
        fun deleteKeyPair() {
            if (hasKeyPair()) {
                try {
                    getKeyStore().deleteEntry(EVRIZO_KEY_PAIR_ALIAS)
                } catch (e: KeyStoreException) {
                    throw SecureStorageException(
                        e.message,
                        e, SecureStorageException.ExceptionType.KEYSTORE_EXCEPTION
                    )
                }
            } else {
                Logger2.log("EvrizoKeyStore", "KeyPair does not exist in Keystore")
            }
        }

        private const val EVRIZO_KEY_PAIR_ALIAS = "evrizoSecureKeyPair"
    }
}
