/*
 * Converts StsTokenDTO to and from JSON with Moshi. One String adapter serves the six text fields
 * and a Long adapter serves expire_unix. toJson writes all seven keys in a fixed order and throws
 * on a null value. fromJson walks keys in any order into nullable locals and ignores unknown keys.
 * A JSON null throws unexpectedNull at that key, and an absent key throws missingProperty only
 * after endObject.
 */
package com.bp.xx.common.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StsTokenDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StsTokenDTO>() {
  /**
   * selectName returns the position in this list, so branches 0 to 6 in fromJson depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_key", "secret_key",
      "sts_token", "bucket_name", "bucket_endpoint", "expire_unix", "cache")

  /**
   * This single adapter is reused for every String field, in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "expire_unix")

  override fun toJson(writer: JsonWriter, value_: StsTokenDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_key")
    stringAdapter.toJson(writer, value_.access_key)
    writer.name("secret_key")
    stringAdapter.toJson(writer, value_.secret_key)
    writer.name("sts_token")
    stringAdapter.toJson(writer, value_.sts_token)
    writer.name("bucket_name")
    stringAdapter.toJson(writer, value_.bucket_name)
    writer.name("bucket_endpoint")
    stringAdapter.toJson(writer, value_.bucket_endpoint)
    writer.name("expire_unix")
    longAdapter.toJson(writer, value_.expire_unix)
    writer.name("cache")
    stringAdapter.toJson(writer, value_.cache)
    writer.endObject()
  }

  /**
   * Example: an object with all seven keys plus "extra":true fills every local, skips extra, and
   * returns the DTO; "cache":null throws inside the loop, while a missing cache throws after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): StsTokenDTO {
    var accessKey: String? = null
    var secretKey: String? = null
    var stsToken: String? = null
    var bucketName: String? = null
    var bucketEndpoint: String? = null
    var expireUnix: Long? = null
    var cache: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
        0 -> {
                accessKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_key",
                    "access_key", reader)
            }
        1 -> {
                secretKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secret_key",
                    "secret_key", reader)
            }
        2 -> {
                stsToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sts_token",
                    "sts_token", reader)
            }
        3 -> {
                bucketName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket_name",
                    "bucket_name", reader)
            }
        4 -> {
                bucketEndpoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket_endpoint",
                    "bucket_endpoint", reader)
            }
        5 -> {
                // expire_unix is the only field read as a Long; a JSON null is rejected like the
                // strings.
                expireUnix = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expire_unix",
                    "expire_unix", reader)
            }
        6 -> cache = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cache", "cache",
                    reader)
          -1 -> {
            // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis checks run in parameter order, so if several keys are absent only the first of
    // them is named in the exception.
    return StsTokenDTO(
        access_key = accessKey ?: throw Util.missingProperty("access_key", "access_key", reader),
        secret_key = secretKey ?: throw Util.missingProperty("secret_key", "secret_key", reader),
        sts_token = stsToken ?: throw Util.missingProperty("sts_token", "sts_token", reader),
        bucket_name = bucketName ?: throw Util.missingProperty("bucket_name", "bucket_name", reader),
        bucket_endpoint = bucketEndpoint ?: throw Util.missingProperty("bucket_endpoint","bucket_endpoint", reader),
        expire_unix = expireUnix ?: throw Util.missingProperty("expire_unix", "expire_unix", reader),
        cache = cache ?: throw Util.missingProperty("cache", "cache", reader)
    )
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("StsTokenDTO").append(')')
  }
}
