package s2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA256 with the sign key over "METHOD\npath\nquery\nbody", Base64
 * (URL-safe, no padding). The server computes the same over what it received.
 */
public final class Signer {
    private Signer() {
    }

    public static String signGet(String path, String key, String query, String body) {
        return sign("GET", path, key, query, body);
    }

    public static String signPost(String path, String key, String query, String body) {
        return sign("POST", path, key, query, body);
    }

    static String sign(String method, String path, String key, String query, String body) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        String text = method + "\n" + (path == null ? "" : path) + "\n" + (query == null ? "" : query) + "\n"
                + (body == null ? "" : body);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
