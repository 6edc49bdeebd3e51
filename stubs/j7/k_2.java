/*
 * Stand-in for PlayerBase's OnReceiverEventListener (obfuscated, repackaged copy as j7.k_2); PlayerBase is not served.
 */
package j7;

import android.os.Bundle;

public interface k_2 {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
