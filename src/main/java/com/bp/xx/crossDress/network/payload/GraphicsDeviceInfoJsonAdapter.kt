/*
 * Converts GraphicsDeviceInfo to and from a JSON object with six keys, using Moshi's streaming
 * reader and writer. Reading matches each key against a prebuilt options table and hands the value
 * to one of two shared delegate adapters, one for String and one for Int. The object is built only
 * after the closing brace, so every key must have appeared with a non-null value. Writing emits
 * the same six keys in a fixed order through the same two delegates.
 */
package com.bp.xx.crossDress.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphicsDeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphicsDeviceInfo>() {
    /**
     * Order matters: selectName returns a position in this list, so 0 is pkgname through 5 is
     * device_id, and these positions are the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkgname", "version_number",
            "type", "phone_model", "net_type", "device_id")

    /**
     * Shared by all four string keys, even though it is requested under the pkgname name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pkgname")

    /**
     * Shared by version_number and type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version_number")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GraphicsDeviceInfo").append(')') }

    /**
     * Values start as null and are filled as keys arrive in any order, and a repeated key
     * overwrites the earlier value. Example: {"type":1,"pkgname":"a"} fails at the missingProperty
     * check for version_number.
     */
    override fun fromJson(reader: JsonReader): GraphicsDeviceInfo {
        reader.beginObject()
        var pkgname: String? = null
        var version_number: Int? = null
        var type: Int? = null
        var phone_model: String? = null
        var net_type: String? = null
        var device_id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null is rejected here at once, while an absent key is caught only after
                // endObject.
                0 -> pkgname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkgname",
                        "pkgname", reader)
                1 -> version_number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version_number", "version_number", reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> phone_model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone_model", "phone_model", reader)
                4 -> net_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("net_type", "net_type", reader)
                5 -> device_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id", "device_id", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor argument order, so the error names the first
        // absent key.
        return GraphicsDeviceInfo(
            pkgname = pkgname ?: throw Util.missingProperty("pkgname", "pkgname", reader),
            version_number = version_number ?: throw Util.missingProperty("version_number", "version_number", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            phone_model = phone_model ?: throw Util.missingProperty("phone_model", "phone_model", reader),
            net_type = net_type ?: throw Util.missingProperty("net_type", "net_type", reader),
            device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphicsDeviceInfo?) {
        // A null top-level value is refused, and the message points callers to nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is fixed and does not depend on the order in which keys were read.
        writer.beginObject()
        writer.name("pkgname")
        this.stringAdapter.toJson(writer, value_.pkgname)
        writer.name("version_number")
        this.intAdapter.toJson(writer, value_.version_number)
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)
        writer.name("phone_model")
        this.stringAdapter.toJson(writer, value_.phone_model)
        writer.name("net_type")
        this.stringAdapter.toJson(writer, value_.net_type)
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value_.device_id)
        writer.endObject()
    }
}
