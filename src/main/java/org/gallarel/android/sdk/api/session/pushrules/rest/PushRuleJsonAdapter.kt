/*
 * Converts PushRule objects to and from JSON objects for Moshi, with one key per constructor
 * parameter. fromJson walks the object's keys, matches each against the options table and hands
 * its value to the adapter for that type. Meanwhile a bitmask records which of the three optional
 * parameters appeared. The required actions, enabled and rule_id throw when they are null or
 * absent. Once the object ends, the mask picks either the plain constructor or a reflective
 * defaults constructor that is looked up once and cached. toJson writes the six keys back in a
 * fixed order.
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
 * Moshi adapter reading and writing [PushRule] as a JSON object.
 */
@Suppress("NAME_SHADOWING")
class PushRuleJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PushRule>() {
  /**
   * Each name's position here is the index selectName returns and the when branch in fromJson that
   * handles it, so reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actions",
      "default",
      "enabled",
      "rule_id",
      "conditions",
      "pattern")

  /**
   * The third argument is the property name Moshi uses in error messages, which is why the rule_id
   * adapter below is named ruleId.
   */
  private val listOfAnyAdapter: JsonAdapter<List<Any>> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "actions")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "default")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ruleId")

  private val nullableListOfPushConditionAdapter: JsonAdapter<List<PushCondition>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PushCondition::class.java), emptySet(), "conditions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pattern")

  /**
   * Filled on the first call that needs default values and reused afterwards; volatile makes a
   * reference stored by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<PushRule>? = null

  override fun toString(): String {
    // Capacity 30 is the exact length: 21 characters of prefix, 8 for PushRule and 1 for the
    // closing parenthesis.
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("PushRule").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): PushRule {
    var actions: List<Any>? = null
    var default: Boolean? = null
    var enabled: Boolean? = null
    var ruleId: String? = null
    var conditions: List<PushCondition>? = null
    var pattern: String? = null
    // All bits start set. Clearing bit 1 (default), bit 4 (conditions) or bit 5 (pattern) marks
    // that key as present, whatever its value, even an explicit JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their values so the loop can move on to the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required key fails here with unexpectedNull; an absent key fails
          // later with missingProperty.
          actions = listOfAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions", reader)
        }
        1 -> {
          default = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
        }
        3 -> {
          ruleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleId", "rule_id", reader)
        }
        4 -> {
          conditions = nullableListOfPushConditionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          pattern = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffcd is -1 with bits 1, 4 and 5 cleared, so it matches only when default, conditions
    // and pattern all appeared. If only default appeared, the mask is 0xfffffffd, bits 4 and 5
    // stay set, and the else branch runs.
    if (mask0 == 0xffffffcd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PushRule(
          actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
          default = default,
          enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
          ruleId = ruleId ?: throw Util.missingProperty("ruleId", "rule_id", reader),
          conditions = conditions,
          pattern = pattern
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked-up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PushRule> = this.constructorRef ?:
          PushRule::class.java.getDeclaredConstructor(List::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaPrimitiveType, String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Kotlin's synthetic constructor treats each set bit in the mask as "use the declared
      // default" for that parameter, so absent optional keys get their defaults instead of null;
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          actions ?: throw Util.missingProperty("actions", "actions", reader),
          default,
          enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
          ruleId ?: throw Util.missingProperty("ruleId", "rule_id", reader),
          conditions,
          pattern,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values are accepted; callers holding a PushRule that may be null must go through
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: PushRule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actions")
    listOfAnyAdapter.toJson(writer, value.actions)
    writer.name("default")
    nullableBooleanAdapter.toJson(writer, value.default)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("rule_id")
    stringAdapter.toJson(writer, value.ruleId)
    writer.name("conditions")
    nullableListOfPushConditionAdapter.toJson(writer, value.conditions)
    writer.name("pattern")
    nullableStringAdapter.toJson(writer, value.pattern)
    writer.endObject()
  }
}
