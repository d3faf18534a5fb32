/*
 * Converts MessageVerificationStartContent to and from a JSON object with Moshi. Reading matches
 * each key against a fixed table of JSON names, fills one local variable per field and builds the
 * content once the object ends. Writing sends the same eight fields back out in that same order.
 * Three nested adapters are created once from the Moshi instance and shared by the fields of each
 * type.
 */
package org.gallarel.android.sdk.api.session.room.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.gallarel.android.sdk.api.session.room.model.relation.RelationDefaultContent

internal class MessageVerificationStartContentJsonAdapter(moshi: Moshi) : JsonAdapter<MessageVerificationStartContent>() {
  /**
   * Position in this table is the index that selectName returns, so reordering these names without
   * changing the branches in fromJson would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from_device", "hashes",
      "key_agreement_protocols", "message_authentication_codes", "short_authentication_string",
      "method", "m.relates_to", "secret")

  /**
   * Used for from_device, method and secret, so all three accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fromDevice")

  /**
   * Decodes each of the four list fields, so none of them has to be present.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "hashes")

  private val nullableRelationDefaultContentAdapter: JsonAdapter<RelationDefaultContent?> =
      moshi.adapter(RelationDefaultContent::class.java, emptySet(), "relatesTo")

  override fun toString(): String = "GeneratedJsonAdapter(${"MessageVerificationStartContent"})"

  override fun fromJson(reader: JsonReader): MessageVerificationStartContent {
    var fromDevice: String? = null
    var hashes: List<String>? = null
    var keyAgreementProtocols: List<String>? = null
    var messageAuthenticationCodes: List<String>? = null
    var shortAuthenticationStrings: List<String>? = null
    var method: String? = null
    var relatesTo: RelationDefaultContent? = null
    var sharedSecret: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of a known name in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> fromDevice = nullableStringAdapter.fromJson(reader)
        1 -> hashes = nullableListOfStringAdapter.fromJson(reader)
        2 -> keyAgreementProtocols = nullableListOfStringAdapter.fromJson(reader)
        3 -> messageAuthenticationCodes = nullableListOfStringAdapter.fromJson(reader)
        4 -> shortAuthenticationStrings = nullableListOfStringAdapter.fromJson(reader)
        5 -> method = nullableStringAdapter.fromJson(reader)
        6 -> relatesTo = nullableRelationDefaultContentAdapter.fromJson(reader)
        7 -> sharedSecret = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name must be skipped before its value, or the next loop step would read the value
          // as a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its field null, and when a key repeats, the last value read wins.
    return MessageVerificationStartContent(
        fromDevice = fromDevice,
        hashes = hashes,
        keyAgreementProtocols = keyAgreementProtocols,
        messageAuthenticationCodes = messageAuthenticationCodes,
        shortAuthenticationStrings = shortAuthenticationStrings,
        method = method,
        relatesTo = relatesTo,
        sharedSecret = sharedSecret
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageVerificationStartContent?) {
    if (value_ == null) {
      // A null top-level value is rejected here instead of being written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are written in a fixed order, and whether a null-valued pair appears depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("from_device")
    nullableStringAdapter.toJson(writer, value_.fromDevice)
    writer.name("hashes")
    nullableListOfStringAdapter.toJson(writer, value_.hashes)
    writer.name("key_agreement_protocols")
    nullableListOfStringAdapter.toJson(writer, value_.keyAgreementProtocols)
    writer.name("message_authentication_codes")
    nullableListOfStringAdapter.toJson(writer, value_.messageAuthenticationCodes)
    // The singular JSON key holds the plural shortAuthenticationStrings property.
    writer.name("short_authentication_string")
    nullableListOfStringAdapter.toJson(writer, value_.shortAuthenticationStrings)
    writer.name("method")
    nullableStringAdapter.toJson(writer, value_.method)
    writer.name("m.relates_to")
    nullableRelationDefaultContentAdapter.toJson(writer, value_.relatesTo)
    writer.name("secret")
    nullableStringAdapter.toJson(writer, value_.sharedSecret)
    writer.endObject()
  }
}
