/*
 * Stand-in for PlayerBase's OnErrorEventListener (com.kk.taurus.playerbase.event.OnErrorEventListener); PlayerBase
 * is not served. The error codes are PlayerBase's.
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_IO = -88015;

    void onErrorEvent(int eventCode, Bundle bundle);
}
