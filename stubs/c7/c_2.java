/*
 * Stand-in for PlayerBase's OnAssistPlayEventHandler (obfuscated, repackaged copy as c7.c_2): turns the request
 * events the covers send into player calls. PlayerBase is not served. The app's covers send no requests, so there
 * is nothing to turn.
 */
package c7;

import android.os.Bundle;

public class c_2 {
    public void onAssistHandle(a_2 assistPlay, int eventCode, Bundle bundle) {
    }
}
