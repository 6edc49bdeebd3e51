/*
 * Converts StsTokenPayload to and from a JSON object with the keys bucket_name, cloud_provider and
 * user_id, all non-null strings. toJson writes those keys in fixed order through a single String
 * adapter. fromJson gathers each matched value into a nullable local while scanning the object,
 * then builds the data class, throwing when a known key holds null or is absent at the end; other
 * keys are skipped.
 */
package com.bp.xx.common.data.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StsTokenPayloadJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StsTokenPayload>() {
    /**
     * Positions here are the indices selectName returns, so they must line up with the branches 0
     * to 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bucket_name",
            "cloud_provider", "user_id")

    /**
     * One adapter covers all three fields since each is an unannotated non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bucket_name")

    override fun toJson(writer: JsonWriter, value: StsTokenPayload?) {
        if (value == null) {
            // Null roots are refused; use nullSafe() where a null payload must be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bucket_name")
        stringAdapter.toJson(writer, value.bucket_name)
        writer.name("cloud_provider")
        stringAdapter.toJson(writer, value.cloud_provider)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.user_id)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StsTokenPayload {
        var bucket_name: String? = null
        var cloud_provider: String? = null
        var user_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null is rejected at once; if a key occurs twice, the last value wins.
                0 -> bucket_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket_name",
                        "bucket_name", reader)
                1 -> cloud_provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cloud_provider",
                        "cloud_provider", reader)
                2 -> user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole unknown value, nested content included, keeping the reader
                    // positioned for the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each still-null local marks a key that never appeared, e.g. an object with only
        // bucket_name fails on cloud_provider first.
        return StsTokenPayload(
                bucket_name = bucket_name ?: throw Util.missingProperty("bucket_name", "bucket_name", reader),
                cloud_provider = cloud_provider ?: throw Util.missingProperty("cloud_provider", "cloud_provider",
                        reader),
                user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader)
        )
    }

    /**
     * 37 is the exact length: 21 for the prefix, 15 for the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("StsTokenPayload").append(')')
    }
}
