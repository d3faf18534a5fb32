/*
 * Converts HomeServerConnectionConfig to and from a JSON object, with one Moshi sub-adapter for
 * each property type. fromJson reads names in any order, rejects JSON nulls for non-nullable
 * properties and records in an Int bitmask which defaulted properties appeared. If all of them
 * appeared, it calls the constructor directly. Otherwise it calls, by reflection, the constructor
 * that accepts that mask, and it caches the Constructor object. toJson writes all eleven
 * properties in a fixed order.
 */
package org.gallarel.android.sdk.api.auth.data

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import okhttp3.CipherSuite
import okhttp3.TlsVersion
import org.gallarel.android.sdk.api.network.ssl.Fingerprint
import java.lang.reflect.Constructor

class HomeServerConnectionConfigJsonAdapter(moshi: Moshi) : JsonAdapter<HomeServerConnectionConfig>() {
    /**
     * selectName returns the position of a matched name in this list, so the order here must match
     * the numbered branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("homeServerUri", "homeServerUriBase",
                    "identityServerUri", "antiVirusServerUri", "allowedFingerprints",
                    "shouldPin", "tlsVersions", "tlsCipherSuites", "shouldAcceptTlsExtensions",
                    "allowHttpExtension", "forceUsageTlsVersions")

    /**
     * This one adapter reads and writes both required URIs; the name string only labels this
     * adapter request.
     */
    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
            "homeServerUri")

    /**
     * This adapter is used for the two URIs that may be JSON null.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
            "identityServerUri")

    private val listOfFingerprintAdapter: JsonAdapter<List<Fingerprint>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Fingerprint::class.java),
            emptySet(), "allowedFingerprints")

    /**
     * All four boolean properties share this adapter, so each result is null-checked separately.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "shouldPin")

    private val nullableListOfTlsVersionAdapter: JsonAdapter<List<TlsVersion>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TlsVersion::class.java),
            emptySet(), "tlsVersions")

    private val nullableListOfCipherSuiteAdapter: JsonAdapter<List<CipherSuite>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CipherSuite::class.java),
            emptySet(), "tlsCipherSuites")

    @Volatile
    private var constructorRef: Constructor<HomeServerConnectionConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"HomeServerConnectionConfig"})"

    override fun fromJson(reader: JsonReader): HomeServerConnectionConfig {
        var homeServerUri: Uri? = null
        var homeServerUriBase: Uri? = null
        var identityServerUri: Uri? = null
        var antiVirusServerUri: Uri? = null
        var allowedFingerprints: List<Fingerprint>? = null
        // These initial values are never read as defaults: when a key is absent its mask bit stays
        // set, and the reflective constructor applies the class's own default.
        var shouldPin: Boolean? = false
        var tlsVersions: List<TlsVersion>? = null
        var tlsCipherSuites: List<CipherSuite>? = null
        var shouldAcceptTlsExtensions: Boolean? = false
        var allowHttpExtension: Boolean? = false
        var forceUsageTlsVersions: Boolean? = false
        // All bits start set. Each defaulted property clears its own bit (homeServerUriBase bit 1
        // up to forceUsageTlsVersions bit 10) once it has been read.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped, so extra fields in stored JSON do not cause an
                    // error.
                    reader.skipValue()
                }
                0 -> {
                    homeServerUri = uriAdapter.fromJson(reader)
                    if (homeServerUri == null) {
                        // This handles a key that is present with a JSON null; an absent key is
                        // caught later by missingProperty.
                        throw Util.unexpectedNull("homeServerUri",
                            "homeServerUri", reader)
                    }
                }
                1 -> {
                    homeServerUriBase = uriAdapter.fromJson(reader)
                    if (homeServerUriBase == null) {
                        throw Util.unexpectedNull("homeServerUriBase",
                            "homeServerUriBase", reader)
                    }
                    // The bit is cleared only after the null check passes, so a cleared bit means
                    // a non-null value.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    identityServerUri = nullableUriAdapter.fromJson(reader)
                    // An explicit JSON null is accepted here and still clears the bit, so null
                    // replaces the class default rather than falling back to it.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    antiVirusServerUri = nullableUriAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    allowedFingerprints = listOfFingerprintAdapter.fromJson(reader)
                    if (allowedFingerprints == null) {
                        throw Util.unexpectedNull("allowedFingerprints", "allowedFingerprints", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    shouldPin = booleanAdapter.fromJson(reader)
                    if (shouldPin == null) {
                        throw Util.unexpectedNull("shouldPin", "shouldPin", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    tlsVersions = nullableListOfTlsVersionAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    tlsCipherSuites = nullableListOfCipherSuiteAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    shouldAcceptTlsExtensions = booleanAdapter.fromJson(reader)
                    if (shouldAcceptTlsExtensions == null) {
                        throw Util.unexpectedNull("shouldAcceptTlsExtensions", "shouldAcceptTlsExtensions", reader)
                    }
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    allowHttpExtension = booleanAdapter.fromJson(reader)
                    if (allowHttpExtension == null) {
                        throw Util.unexpectedNull("allowHttpExtension", "allowHttpExtension", reader)
                    }
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    forceUsageTlsVersions = booleanAdapter.fromJson(reader)
                    if (forceUsageTlsVersions == null) {
                        throw Util.unexpectedNull("forceUsageTlsVersions", "forceUsageTlsVersions", reader)
                    }
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff801 is -1 with bits 1 to 10 cleared. For example, JSON with only homeServerUri
        // and shouldPin gives mask 0xffffffdf, which takes the reflective branch.
        if (mask == 0xfffff801.toInt()) {
            // Every property with a default value was present, so the primary constructor is used
            return HomeServerConnectionConfig(
                homeServerUri = homeServerUri ?: throw Util.missingProperty("homeServerUri", "homeServerUri", reader),
                homeServerUriBase = homeServerUriBase!!,
                identityServerUri = identityServerUri,
                antiVirusServerUri = antiVirusServerUri,
                allowedFingerprints = allowedFingerprints!!,
                shouldPin = shouldPin!!,
                tlsVersions = tlsVersions,
                tlsCipherSuites = tlsCipherSuites,
                shouldAcceptTlsExtensions = shouldAcceptTlsExtensions!!,
                allowHttpExtension = allowHttpExtension!!,
                forceUsageTlsVersions = forceUsageTlsVersions!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor when at least one
            // property with a default value was missing
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<HomeServerConnectionConfig>? = this.constructorRef
            // Two threads may both find this empty and each look up the same constructor; the
            // later write simply replaces the earlier one.
            if (localConstructor == null) {
                // The lookup signature is the eleven property types, then an Int mask, then
                // Moshi's marker class, which must be the parameter list of
                // HomeServerConnectionConfig's defaults constructor.
                localConstructor =
                    HomeServerConnectionConfig::class.java.getDeclaredConstructor(Uri::class.java,
                        Uri::class.java, Uri::class.java, Uri::class.java,
                        List::class.java, Boolean::class.java, List::class.java,
                        List::class.java, Boolean::class.java, Boolean::class.java,
                        Boolean::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // homeServerUri has no mask bit, so it must be present on this path too. Properties
            // still flagged in the mask get their declared defaults, and the final null fills the
            // marker parameter.
            return localConstructor.newInstance(homeServerUri ?: throw Util.missingProperty("homeServerUri",
                    "homeServerUri", reader), homeServerUriBase, identityServerUri,
                    antiVirusServerUri, allowedFingerprints, shouldPin, tlsVersions, tlsCipherSuites,
                    shouldAcceptTlsExtensions, allowHttpExtension, forceUsageTlsVersions, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HomeServerConnectionConfig?) {
        if (value_ == null) {
            // A null config is rejected rather than written as JSON null; nullSafe() is needed for
            // that.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including nullable ones, so the JSON fromJson reads back has
        // every key and takes the direct-constructor branch.
        writer.beginObject()
        writer.name("homeServerUri")
        uriAdapter.toJson(writer, value_.homeServerUri)
        writer.name("homeServerUriBase")
        uriAdapter.toJson(writer, value_.homeServerUriBase)
        writer.name("identityServerUri")
        nullableUriAdapter.toJson(writer, value_.identityServerUri)
        writer.name("antiVirusServerUri")
        nullableUriAdapter.toJson(writer, value_.antiVirusServerUri)
        writer.name("allowedFingerprints")
        listOfFingerprintAdapter.toJson(writer, value_.allowedFingerprints)
        writer.name("shouldPin")
        booleanAdapter.toJson(writer, value_.shouldPin)
        writer.name("tlsVersions")
        nullableListOfTlsVersionAdapter.toJson(writer, value_.tlsVersions)
        writer.name("tlsCipherSuites")
        nullableListOfCipherSuiteAdapter.toJson(writer, value_.tlsCipherSuites)
        writer.name("shouldAcceptTlsExtensions")
        booleanAdapter.toJson(writer, value_.shouldAcceptTlsExtensions)
        writer.name("allowHttpExtension")
        booleanAdapter.toJson(writer, value_.allowHttpExtension)
        writer.name("forceUsageTlsVersions")
        booleanAdapter.toJson(writer, value_.forceUsageTlsVersions)
        writer.endObject()
    }
}
