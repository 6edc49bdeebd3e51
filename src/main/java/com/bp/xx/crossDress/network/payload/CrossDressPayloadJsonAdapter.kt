/*
 * Reads and writes CrossDressPayload JSON one field at a time. fromJson matches each name to an
 * index in options and parses the value with the int or string adapter. It records in a bit mask
 * whether async was supplied. It then calls the primary constructor when async was present;
 * otherwise it uses the Kotlin default-arguments constructor, found by reflection and cached.
 * toJson always writes all three fields.
 */
package com.bp.xx.crossDress.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @Description: Moshi 针对CrossDressPayload类的自定义适配器
 */
class CrossDressPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<CrossDressPayload>() {
    /**
     * Index order 0, 1, 2 must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("async", "image_url", "hair_style")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "async"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "image_url"
    )

    /**
     * Volatile makes a constructor cached by one thread visible to the others; a race only repeats
     * the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CrossDressPayload>? = null
    override fun fromJson(reader: JsonReader): CrossDressPayload {
        var async = 0
        var image_url: String? = null
        var hair_style: String? = null
        reader.beginObject()
        // All bits start set, and bit 0 stands for async; clearing it marks async as present,
        // giving -1 and ~1 = -2.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for async throws instead of falling back to the
                    // default.
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "async",
                        "async", reader
                    )
                    async = value
                    mask = mask and 1.inv()
                }

                1 -> image_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "image_url", "image_url",
                    reader
                )

                2 -> hair_style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hair_style",
                    "hair_style",
                    reader
                )

                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -2 means async was read, so every value is known and no reflection is needed.
        if (mask == -2) {
            return CrossDressPayload(
                async = async,
                image_url = image_url ?: throw Util.missingProperty(
                    "image_url", "image_url", reader
                ),
                hair_style = hair_style ?: throw Util.missingProperty(
                    "hair_style", "hair_style",
                    reader
                )
            )
        }
        // This point is reached when async was absent, for example
        // {"image_url":"a","hair_style":"b"} leaves mask at -1; the synthetic constructor takes
        // the mask plus a marker, and bit 0 set makes Kotlin use async's default 0.
        val localConstructor = this.constructorRef
            ?: (CrossDressPayload::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it })
        // image_url and hair_style have no defaults, so their absence still throws missingProperty
        // on this path.
        return localConstructor.newInstance(
            async,
            image_url ?: throw Util.missingProperty("image_url", "image_url", reader),
            hair_style ?: throw Util.missingProperty("hair_style", "hair_style", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CrossDressPayload?) {
        // A null value throws; writing nullable values needs the adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("async")
        intAdapter.toJson(writer, value.async)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.image_url)
        writer.name("hair_style")
        stringAdapter.toJson(writer, value.hair_style)
        writer.endObject()
    }

    override fun toString(): String {
        // The builder is sized to the exact length of the resulting name string.
        return "GeneratedJsonAdapter(CrossDressPayload)".length.let {
            StringBuilder(it)
                .append(
                    "GeneratedJsonAdapter(CrossDressPayload"
                )
                .append(')').toString()
        }
    }

}
