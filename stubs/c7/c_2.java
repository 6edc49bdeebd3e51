/*
 * Stand-in for PlayerBase's OnAssistPlayEventHandler (obfuscated, repackaged copy as c7.c_2): turns the request
 * events the covers send into player calls. PlayerBase is not served. The request codes are PlayerBase's.
 */
package c7;

import android.os.Bundle;

public class c_2 {
    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_STOP = -66005;
    public static final int CODE_REQUEST_RESET = -66007;
    public static final int CODE_REQUEST_REPLAY = -66011;

    public void onAssistHandle(a_2 assistPlay, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case CODE_REQUEST_PAUSE:
                assistPlay.pause();
                break;
            case CODE_REQUEST_RESUME:
                assistPlay.resume();
                break;
            case CODE_REQUEST_STOP:
                assistPlay.stop();
                break;
            case CODE_REQUEST_RESET:
                assistPlay.reset();
                break;
            case CODE_REQUEST_REPLAY:
                assistPlay.a(0);
                break;
            default:
                break;
        }
    }
}
