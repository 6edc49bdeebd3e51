package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device and app facts shared by the statistics, attribution and request code.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id == null ? "" : id;
    }

    /** The device id of the statistics lines: the Android id. */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String deviceId(Context context) {
        return getDeviceId(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /** Version name of the app, as the statistics lines carry it. */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** Upper-case country: the SIM's, else the locale's. */
    public static String getCountry(Context context) {
        String country = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                country = manager.getSimCountryIso();
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static String country(Context context) {
        return getCountry(context);
    }

    /** Language and country, e.g. "en_US". */
    public static String getLanguage(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /** 1 wifi, 2 mobile, 3 other, 0 none. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (caps == null) {
                return 0;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            }
            return 3;
        } catch (Exception e) {
            return 0;
        }
    }
}
