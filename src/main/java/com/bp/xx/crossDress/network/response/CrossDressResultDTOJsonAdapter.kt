/*
 * Reads and writes CrossDressResultDTO as a JSON object with request_id and result_url, both going
 * through one shared String adapter. Reading collects the two values in any order and skips any
 * other keys. The result is constructed only once the object closes, so both keys must be present
 * and non-null.
 */
package com.bp.xx.crossDress.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CrossDressResultDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrossDressResultDTO>() {
    /**
     * Positions 0 and 1 in this list are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "result_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "request_id")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CrossDressResultDTO").append(')') }

    override fun fromJson(reader: JsonReader): CrossDressResultDTO {
        reader.beginObject()
        var request_id: String? = null
        var result_url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for either key throws at once, while an absent key throws only after
                // endObject.
                0 -> request_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request_id", "request_id", reader)
                1 -> result_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result_url", "result_url", reader)
            }
        }
        reader.endObject()
        // Example: {"request_id":"r"} reaches this point with result_url still null and fails with
        // missingProperty for result_url.
        return CrossDressResultDTO(
            request_id = request_id ?: throw Util.missingProperty("request_id", "request_id", reader),
            result_url = result_url ?: throw Util.missingProperty("result_url", "result_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CrossDressResultDTO?) {
        // A null top-level value is refused; otherwise both keys are written in the same fixed
        // order.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        this.stringAdapter.toJson(writer, value_.request_id)
        writer.name("result_url")
        this.stringAdapter.toJson(writer, value_.result_url)
        writer.endObject()
    }
}
