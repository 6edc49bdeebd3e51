/*
 * Stand-in for PlayerBase's OnErrorEventListener (obfuscated, repackaged copy as f7.d_2); PlayerBase is not served.
 * The error codes are PlayerBase's.
 */
package f7;

import android.os.Bundle;

public interface d_2 {
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_IO = -88015;

    void onErrorEvent(int eventCode, Bundle bundle);
}
