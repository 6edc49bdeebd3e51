/*
 * Stand-in for PlayerBase's OnReceiverEventListener (com.kk.taurus.playerbase.receiver.OnReceiverEventListener);
 * PlayerBase is not served.
 */
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
