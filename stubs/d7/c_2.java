/*
 * Stand-in for PlayerBase's PlayerLibrary (obfuscated, repackaged copy as d7.c_2); PlayerBase is not served.
 * init keeps the application context, which the decoders use to open their sources.
 */
package d7;

import android.content.Context;

public final class c_2 {
    private static Context appContext;

    private c_2() {
    }

    /** init */
    public static void a(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context context() {
        return appContext;
    }
}
