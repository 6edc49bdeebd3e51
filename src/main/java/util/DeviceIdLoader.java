package util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Loads the device's web user agent for the attribution requests.
 */
public final class DeviceIdLoader {
    private static volatile String sUserAgent;

    public interface UserAgentCallback {
        void onLoaded(String userAgent);
    }

    private DeviceIdLoader() {
    }

    public static void loadUserAgent(Context context, UserAgentCallback callback) {
        String ua = sUserAgent;
        if (ua == null) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                ua = System.getProperty("http.agent");
            }
            sUserAgent = ua;
        }
        callback.onLoaded(ua);
    }
}
