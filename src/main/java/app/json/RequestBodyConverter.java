/*
 * Serializes a value to JSON with a configured Moshi adapter and returns it as an okhttp request
 * body marked as UTF-8 JSON.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import com.squareup.moshi.JsonWriter;

public final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
  public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

  public final JsonAdapter<T> adapter;

  public RequestBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    // The whole value is written into an in-memory buffer first; readByteString then drains it
    // into an immutable copy for the body.
    Buffer buffer = new Buffer();
    JsonWriter writer = JsonWriter.of(buffer);
    adapter.toJson(writer, value);
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
