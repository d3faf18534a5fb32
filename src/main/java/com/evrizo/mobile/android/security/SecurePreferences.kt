/*
 * Stores string values in encrypted shared preferences, encrypting each value again with the
 * key-store AES key from KeyStoreHelper before writing. A stored value is the JSON form of the IV
 * and ciphertext map that encrypt returns, and reading parses that JSON and decrypts it.
 * clearSecureData deletes both key-store entries and then wipes the preferences, since values left
 * behind could not be decrypted without the symmetric key.
 */
package com.evrizo.mobile.android.security

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrizo.mobile.android.EvrizoApplication
import java.util.HashMap

object SecurePreferences {

    private val masterKey = MasterKey.Builder(
        EvrizoApplication.getInstance(), MasterKey.DEFAULT_MASTER_KEY_ALIAS
    )
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Preference names are encrypted deterministically with AES-SIV, so lookups by the same name
     * still match, and values are encrypted with AES-GCM under masterKey. Both are built when the
     * object is first used, so the application instance must exist by then.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        EvrizoApplication.getInstance(),
        "SecurePreferences",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    @Throws(SecureStorageException::class)
    fun clearSecureData() {
        val isKeyPairExist = KeyStoreHelper.KeyPairHelper.hasKeyPair()
        if(isKeyPairExist) {
            KeyStoreHelper.KeyPairHelper.deleteKeyPair()
        }

        val isSymmetricKeyExist = KeyStoreHelper.SymmetricKeyHelper.hasSymmetricKey()
        if(isSymmetricKeyExist) {
            KeyStoreHelper.SymmetricKeyHelper.deleteSymmetricKey()
        }
        clearAll()
    }

    /**
     * Returns defValue when the key is absent, when the stored string is empty, or when decryption
     * fails with a SecureStorageException.
     */
    fun getSecureValue(key: String, defValue: String?): String? {
        var decryptedValue = defValue
        val rawValue = getRawValue(key)
        if (rawValue != null) {
            decryptedValue = decryptValue(rawValue, defValue)
        }
        return decryptedValue
    }

    @Throws(SecureStorageException::class)
    fun putSecureValue(key: String, value: String) {
        encryptAndPut(key, value)
    }

    private fun decryptValue(value: String, defValue: String?): String? {
        var secretMessage = defValue
        try {
            if (!TextUtils.isEmpty(value)) {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                val gson = Gson()
                val decryptedString: HashMap<String, String> = gson.fromJson(value, type)
                val ivValue = decryptedString["iv_value"]
                val encValue = decryptedString["encrypt_value"]
                secretMessage =
                    KeyStoreHelper.SymmetricKeyHelper.decrypt(encValue!!, ivValue!!)
            }
        } catch (e: SecureStorageException) {
        }
        return secretMessage
    }

    private fun getRawValue(key: String): String? {
        return prefs.getString(key, null)
    }

    private fun clearAll() {
        prefs.edit().clear().apply()
    }

    private fun putRawValue(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * For example, the value "abc" is stored under key as JSON like
     * {"iv_value":"…","encrypt_value":"…"}. apply writes to disk asynchronously, but later reads
     * in this process see the new value at once.
     */
    private fun encryptAndPut(key: String, value: String) {
        val isSymmetricKeyExist = KeyStoreHelper.SymmetricKeyHelper.hasSymmetricKey()
        if (!isSymmetricKeyExist) {
            KeyStoreHelper.SymmetricKeyHelper.generateSymmetricKey()
        }
        val encryptedMessage = KeyStoreHelper.SymmetricKeyHelper.encrypt(value)
        val gson = Gson()
        val encString = gson.toJson(encryptedMessage)
        if (TextUtils.isEmpty(encryptedMessage.toString())) {
            throw SecureStorageException(
                "Problem during Encryption",
                null,
                SecureStorageException.ExceptionType.CRYPTO_EXCEPTION
            )
        }
        putRawValue(key, encString)
    }
}
