package r2;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * JSON request bodies of the attribution requests, and their text.
 */
public final class RequestBodyEncoder {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBodyEncoder() {
    }

    public static RequestBody encode(JSONObject object) {
        return RequestBody.create(object.toString(), JSON);
    }

    /** The body's text, "" for none. */
    public static String encode(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
