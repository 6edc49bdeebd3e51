/*
 * Converts StsTokenDevice to and from a JSON object with the keys package_name, package_version,
 * product_name and device_id, each holding a non-null string. Writing emits every key in that
 * fixed order through one shared String adapter. Reading walks the object's names, matches them
 * against the prebuilt options table and keeps each value in a nullable local until the object
 * ends, then builds the data class. A JSON null for a known key, or a key that never appears,
 * throws; unknown keys are skipped.
 */
package com.bp.xx.common.data.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StsTokenDeviceJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StsTokenDevice>() {
    /**
     * selectName returns a position in this table, so the order here must match the when branches
     * 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("package_name",
            "package_version", "product_name", "device_id")

    /**
     * Shared by all four fields because each property is a plain non-null String with no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "package_name")

    override fun toJson(writer: JsonWriter, value: StsTokenDevice?) {
        if (value == null) {
            // A null root value is rejected; callers wanting null support must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("package_name")
        stringAdapter.toJson(writer, value.package_name)
        writer.name("package_version")
        stringAdapter.toJson(writer, value.package_version)
        writer.name("product_name")
        stringAdapter.toJson(writer, value.product_name)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.device_id)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StsTokenDevice {
        var package_name: String? = null
        var package_version: String? = null
        var product_name: String? = null
        var device_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives the index of a matching key in options, or -1 for any other name.
            when (reader.selectName(options)) {
                // A JSON null fails here at once instead of counting as missing; a repeated key
                // just overwrites the earlier value.
                0 -> package_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("package_name",
                        "package_name", reader)
                1 -> package_version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("package_version",
                        "package_version", reader)
                2 -> product_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product_name",
                        "product_name", reader)
                3 -> device_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id",
                        "device_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown value whole, including nested objects or arrays, so the
                    // reader stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local still null means its key never appeared, e.g. an object lacking device_id throws
        // missingProperty for device_id.
        return StsTokenDevice(
                package_name = package_name ?: throw Util.missingProperty("package_name", "package_name", reader),
                package_version = package_version ?: throw Util.missingProperty("package_version", "package_version",
                        reader),
                product_name = product_name ?: throw Util.missingProperty("product_name", "product_name", reader),
                device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader)
        )
    }

    /**
     * Capacity 36 is the exact length: 21 for the prefix, 14 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StsTokenDevice").append(')')
    }
}
