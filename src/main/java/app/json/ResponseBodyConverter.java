/*
 * Parses an okhttp response body into one value with a Moshi adapter. It tolerates a leading byte
 * order mark, rejects trailing data, and closes the body on every path.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

import com.squareup.moshi.JsonDataException;

public final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  public static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");

  public final JsonAdapter<T> adapter;

  public ResponseBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    return readJson(value);
  }

  public T readJson(ResponseBody value) throws IOException {
    BufferedSource source = value.source();
    try {
      // Skip a leading UTF-8 byte order mark.
      if (source.rangeEquals(0, UTF8_BOM)) {
        source.skip(UTF8_BOM.size());
      }
      com.squareup.moshi.JsonReader f = com.squareup.moshi.JsonReader.of(source);
      T result = adapter.fromJson(f);
      // Anything left after the value, such as a second top-level object, makes the parse fail
      // with JsonDataException.
      if (f.peek() != com.squareup.moshi.JsonReader.Token.END_DOCUMENT) {
        throw new JsonDataException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // Closing in finally releases the body even when parsing throws.
      value.close();
    }
  }
}
