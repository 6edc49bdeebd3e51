/*
 * Reads and writes CommonResponse JSON with Moshi, mapping error_code, error_message and data onto
 * the data class. The single type argument for T picks the payload adapter. The Int and String
 * adapters come from the same Moshi instance. fromJson gathers fields in any order into locals and
 * skips unknown keys. It builds the object only after endObject, so a missing error_code is
 * reported then.
 */
package com.bp.xx.common.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class CommonResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<CommonResponse<T>>() {
  init {
    // Exactly one type is needed because types[0] chooses the payload adapter below.
    require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
  }

  /**
   * selectName returns an index into this list, so the branches in fromJson must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_code", "error_message",
      "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Typed as T? so a JSON null payload decodes without throwing.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
      "data")

  override fun toJson(writer: JsonWriter, value_: CommonResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("error_message")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * Example: {"error_code":3,"data":null,"x":1} yields errorCode 3, a null message and null data,
   * and x is skipped; without error_code, missingProperty is thrown after the object closes.
   */
  override fun fromJson(reader: JsonReader): CommonResponse<T> {
    var errorCode: Int? = null
    var errorMessage: String? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
        0 -> {
                // Only error_code rejects a JSON null; error_message and data accept it.
                errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                    "error_code", reader)
            }
        1 -> errorMessage = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return CommonResponse<T>(
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "error_code", reader),
        errorMessage = errorMessage,
        data = data as T
    )
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CommonResponse").append(')')
  }
}
