package app.mopub.util;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenStateUtil {
    private ScreenStateUtil() {
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
