/*
 * Converts power-level room content between JSON and PowerLevelsContent objects using Moshi.
 * fromJson reads the object once, sending each of the ten known keys to one of three delegate
 * adapters. It records in a bitmask which keys appeared, and that mask decides between a direct
 * constructor call and a cached reflective call to Kotlin's default-argument constructor. toJson
 * writes the same ten keys in a fixed order. The cached constructor is the only state kept between
 * calls.
 */
package org.gallarel.android.sdk.api.session.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PowerLevelsContentJsonAdapter(moshi: Moshi) : JsonAdapter<PowerLevelsContent>() {
  /**
   * The key order here sets the indexes that selectName returns, so it must match the when
   * branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ban", "kick", "invite", "redact",
      "events_default", "events", "users_default", "users", "state_default", "notifications")

  /**
   * All seven integer keys share this adapter; the boxed Integer type lets a JSON null come back
   * as a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ban")

  private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "events")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "notifications")

  /**
   * The default-argument constructor is looked up on first need and then reused. If two threads
   * race on the first lookup, each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PowerLevelsContent>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PowerLevelsContent").append(')')
  }

  override fun fromJson(reader: JsonReader): PowerLevelsContent {
      var ban: Int? = null
      var kick: Int? = null
      var invite: Int? = null
      var redact: Int? = null
      var eventsDefault: Int? = null
      var events: Map<String, Int>? = null
      var usersDefault: Int? = null
      var users: Map<String, Int>? = null
      var stateDefault: Int? = null
      var notifications: Map<String, Any>? = null
      // All bits start set, and each key read clears its own bit (ban is bit 0 through
      // notifications at bit 9), so a bit still set means that key never appeared. A key given as
      // an explicit null still clears its bit, so null is passed instead of the default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          // selectName returns the key's index in options, or -1 for any other key.
          when (reader.selectName(options)) {
              0 -> {
                  ban = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  kick = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  invite = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3 -> {
                  redact = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  eventsDefault = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              5 -> {
                  events = nullableMapOfStringIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffffdf.toInt()
              }
              6 -> {
                  usersDefault = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffffbf.toInt()
              }
              7 -> {
                  users = nullableMapOfStringIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffff7f.toInt()
              }
              8 -> {
                  stateDefault = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffeff.toInt()
              }
              9 -> {
                  notifications = nullableMapOfStringAnyAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffdff.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xfffffc00 is -1 with the low ten bits cleared, meaning every tracked key was present. For
      // example, JSON holding only ban and users gives -1 with bits 0x1 and 0x80 cleared, which is
      // 0xffffff7e, so the reflection branch runs.
      return if (mask0 == 0xfffffc00.toInt()) {
          // All parameters with defaults were read
          PowerLevelsContent(
              ban,
              kick,
              invite,
              redact,
              eventsDefault,
              events,
              usersDefault,
              users,
              stateDefault,
              notifications
          )
      } else {
          // Reflection call
          val localConstructor: Constructor<PowerLevelsContent> = this.constructorRef ?:
              PowerLevelsContent::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Map::class.java, Int::class.javaObjectType, Map::class.java,
              Int::class.javaObjectType, Map::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Caching the lookup lets later partial objects skip getDeclaredConstructor.
              this.constructorRef = it
          }
          // The synthetic constructor takes the mask after the real arguments. Each set bit makes
          // it use that parameter's default instead of the null passed, and the marker argument
          // only sets its signature apart.
          localConstructor.newInstance(
              ban,
              kick,
              invite,
              redact,
              eventsDefault,
              events,
              usersDefault,
              users,
              stateDefault,
              notifications,
              mask0,
              /* DefaultConstructorMarker */null
          )
      }
  }

  /**
   * Properties are written in the same order as options. Nulls go through the nullable adapters,
   * so whether they appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PowerLevelsContent?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("ban")
      nullableIntAdapter.toJson(writer, value_.ban)
      writer.name("kick")
      nullableIntAdapter.toJson(writer, value_.kick)
      writer.name("invite")
      nullableIntAdapter.toJson(writer, value_.invite)
      writer.name("redact")
      nullableIntAdapter.toJson(writer, value_.redact)
      writer.name("events_default")
      nullableIntAdapter.toJson(writer, value_.eventsDefault)
      writer.name("events")
      nullableMapOfStringIntAdapter.toJson(writer, value_.events)
      writer.name("users_default")
      nullableIntAdapter.toJson(writer, value_.usersDefault)
      writer.name("users")
      nullableMapOfStringIntAdapter.toJson(writer, value_.users)
      writer.name("state_default")
      nullableIntAdapter.toJson(writer, value_.stateDefault)
      writer.name("notifications")
      nullableMapOfStringAnyAdapter.toJson(writer, value_.notifications)
      writer.endObject()
  }
}
