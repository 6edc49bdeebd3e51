/*
 * Stand-in for PlayerBase's PlayerLibrary (com.kk.taurus.playerbase.config.PlayerLibrary); PlayerBase is not served.
 * init keeps the application context, which the decoders use to open their sources.
 */
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class PlayerLibrary {
    private static Context appContext;

    private PlayerLibrary() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context context() {
        return appContext;
    }
}
