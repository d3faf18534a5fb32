/*
 * Converts RuleSet objects to and from JSON objects for Moshi, where each of the five keys holds
 * an optional list of push rules. One shared list adapter reads and writes all of them. fromJson
 * records in a bitmask which keys appeared. It calls the constructor directly when all five did,
 * and otherwise calls a cached defaults constructor through reflection so that missing lists take
 * their declared defaults. toJson writes all five keys in a fixed order.
 */
package org.gallarel.android.sdk.api.session.pushrules.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter reading and writing [RuleSet] as a JSON object.
 */
@Suppress("NAME_SHADOWING")
class RuleSetJsonAdapter(
        moshi: Moshi
) : JsonAdapter<RuleSet>() {
  /**
   * Indexes 0 to 4 match the when branches in fromJson and bits 0 to 4 of its mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "override",
      "room",
      "sender",
      "underride")

  /**
   * All five properties share the same type, so this one adapter serves every key.
   */
  private val nullableListOfPushRuleAdapter: JsonAdapter<List<PushRule>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PushRule::class.java), emptySet(), "content")

  @Volatile
  private var constructorRef: Constructor<RuleSet>? = null

  override fun toString(): String {
    // 29 is the exact length: 21 for the prefix, 7 for RuleSet and 1 for the parenthesis.
    return buildString(29) {
      append("GeneratedJsonAdapter(").append("RuleSet").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): RuleSet {
    var content: List<PushRule>? = null
    var `override`: List<PushRule>? = null
    var room: List<PushRule>? = null
    var sender: List<PushRule>? = null
    var underride: List<PushRule>? = null
    // Key index n clears bit n, so a key that is present, even with a null value, passes its own
    // value through instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          content = nullableListOfPushRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          `override` = nullableListOfPushRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          room = nullableListOfPushRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          sender = nullableListOfPushRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          underride = nullableListOfPushRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared. With only override and room in the JSON,
    // the mask is 0xfffffff9, bits 0, 3 and 4 stay set, and content, sender and underride get
    // their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RuleSet(
          content = content,
          override = `override`,
          room = room,
          sender = sender,
          underride = underride
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked-up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RuleSet> = this.constructorRef ?:
          RuleSet::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is found once and kept for every later call that needs defaults.
        this.constructorRef = it
      }
      // Arguments follow the declared order: the five lists, then the mask, then null for the
      // marker parameter.
      return localConstructor.newInstance(
          content,
          `override`,
          room,
          sender,
          underride,
          mask0,
          null
      )
    }
  }

  /**
   * A null RuleSet is rejected here; wrap this adapter with nullSafe() to write one.
   */
  override fun toJson(writer: JsonWriter, value: RuleSet?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableListOfPushRuleAdapter.toJson(writer, value.content)
    writer.name("override")
    nullableListOfPushRuleAdapter.toJson(writer, value.override)
    writer.name("room")
    nullableListOfPushRuleAdapter.toJson(writer, value.room)
    writer.name("sender")
    nullableListOfPushRuleAdapter.toJson(writer, value.sender)
    writer.name("underride")
    nullableListOfPushRuleAdapter.toJson(writer, value.underride)
    writer.endObject()
  }
}
