/*
 * Stand-in for PlayerBase's OnAssistPlayEventHandler (com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler):
 * turns the request events the covers send into player calls. PlayerBase is not served. The app's covers send no
 * requests, so there is nothing to turn.
 */
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

public class OnAssistPlayEventHandler {
    public void onAssistHandle(AssistPlay assistPlay, int eventCode, Bundle bundle) {
    }
}
