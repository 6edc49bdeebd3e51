/*
 * Reads and writes GraphicsCommonResponse for one concrete payload type, supplied as the single
 * entry of types when Moshi builds the adapter. error_code goes through an Int adapter and must be
 * present and non-null. error_message may be null or absent. data is handed to whatever adapter
 * Moshi resolves for the payload type. Unknown keys are skipped, and the envelope is built from
 * the collected values once the object closes.
 */
package com.bp.xx.crossDress.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class GraphicsCommonResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<GraphicsCommonResponse<T>>() {
    init {
        // Exactly one type argument is required because T is the only type parameter, so any other
        // count fails at construction.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
                "but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("error_code", "error_message",
            "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "error_code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error_message")

    /**
     * Resolved once from types[0], so each payload type needs its own adapter instance.
     */
    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphicsCommonResponse").append(')') }

    override fun fromJson(reader: JsonReader): GraphicsCommonResponse<T> {
        reader.beginObject()
        var error_code: Int? = null
        var error_message: String? = null
        var data: T? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> error_code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error_code", "error_code", reader)
                1 -> error_message = nullableStringAdapter.fromJson(reader)
                // There is no null check here: a JSON null, or whatever the payload adapter
                // returns, is stored as is.
                2 -> data = dataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent or null data key leaves data null, and the unchecked cast passes that null
        // into the constructor as T. For example, {"error_code":0} builds an envelope whose data
        // is null.
        @Suppress("UNCHECKED_CAST")
        return GraphicsCommonResponse<T>(
            error_code = error_code ?: throw Util.missingProperty("error_code", "error_code", reader),
            error_message = error_message,
            data = data as T
        )
    }

    /**
     * A null top-level value is refused; otherwise the three keys are written in a fixed order
     * through the same delegates used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: GraphicsCommonResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error_code")
        this.intAdapter.toJson(writer, value_.error_code)
        writer.name("error_message")
        this.nullableStringAdapter.toJson(writer, value_.error_message)
        writer.name("data")
        this.dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
