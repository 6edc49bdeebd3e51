/*
 * Wraps android.util.Log with a fixed tag and an on/off flag, and drops any message that is null
 * or empty.
 */
package face.detect;

import android.text.TextUtils;
import android.util.Log;

public class DebugLogger {

    public String tag;

    public Boolean enabled;

    public DebugLogger(String tag, boolean enabled) {
        this.tag = tag;

        this.enabled = enabled;
    }

    public void verbose(String msg) {

        if (enabled && !TextUtils.isEmpty(msg)) {

            Log.v(tag, msg);
        }

    }

    public void error(String msg) {

        if (enabled && !TextUtils.isEmpty(msg)) {

            Log.e(tag, msg);
        }

    }
}
