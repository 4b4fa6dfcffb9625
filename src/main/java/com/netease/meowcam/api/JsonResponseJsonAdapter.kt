/*
 * Converts between JSON objects and JsonResponse values with Moshi, using the six keys code, msg,
 * data, info, error and extra. The per-field adapters are built once in the constructor, and data
 * uses the adapter for types[0], the type argument T. fromJson collects fields in whatever order
 * keys arrive, then builds the result with code defaulting to 200. toJson writes all six keys in a
 * fixed order.
 */
package com.netease.meowcam.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

@Suppress("unused", "DEPRECATED_IDENTITY_EQUALS")
class JsonResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<JsonResponse<T>>() {
  /**
   * selectName returns a key's index in this list, or -1 for any other key, so this order must
   * match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data", "info", "error", "extra")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java).nonNull()

  /**
   * types must hold at least one element, and nullSafe turns a JSON null into a null data value.
   */
  private val nullableTAdapter: JsonAdapter<T?> = moshi.adapter<T>(types[0]).nullSafe()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java).nullSafe()

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int>(Int::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): JsonResponse<T> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
    var info: String? = null
    var error: String? = null
    var extra: Int? = null
    reader.beginObject()
    // If a key appears twice, the later value wins, because each branch simply assigns.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // code and msg use non-null adapters, so an explicit null for either fails with
        // JsonDataException, while data, info, error and extra accept null.
        0 -> code = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
        1 -> msg = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'msg' was null at ${reader.path}")
        2 -> data = nullableTAdapter.fromJson(reader)
        3 -> info = nullableStringAdapter.fromJson(reader)
        4 -> error = nullableStringAdapter.fromJson(reader)
        5 -> extra = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only msg is required, and its absence throws. code starts as 200 and is then replaced by the
    // parsed value if one arrived, because inside run the name code still means the local variable
    // and this.code is the 200. For example, {"msg":"ok"} gives code 200, and
    // {"code":3,"msg":"ok"} gives 3.
    return JsonResponse<T>(
        code = 200,
        msg = msg ?: throw JsonDataException("Required property 'msg' missing at ${reader.path}"),
        data = data,
        info = info,
        error = error,
        extra = extra
    ).run {
      copy(
          code = code ?: this.code,
          msg = this.msg,
          data = this.data,
          info = this.info,
          error = this.error,
          extra = this.extra
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: JsonResponse<T>?) {
    // A null response is rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("data")
    nullableTAdapter.toJson(writer, value.data)
    writer.name("info")
    nullableStringAdapter.toJson(writer, value.info)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("extra")
    nullableIntAdapter.toJson(writer, value.extra)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("JsonResponse").append(')') }
}
