package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App-info helper: b(context, pkg) is the label of the installed package, or "" when it is not
 * installed.
 */
public final class a_2 {
    private a_2() {
    }

    public static String b(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
