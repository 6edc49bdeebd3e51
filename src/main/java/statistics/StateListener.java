package statistics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cs.bd.prinerel.data.http.TrackHttpRequest;

import util.Logger;

/**
 * Follows the user-info request: how long the id fetch and the request took, and whether the
 * phone-state permission was there when the answer came.
 */
public class StateListener implements TrackHttpRequest.StateListener {
    private Context context;
    private final long[] fetchIdStart = new long[2];
    private final long[] requestStart = new long[2];

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onFetchIdStart(int api) {
        fetchIdStart[api] = System.currentTimeMillis();
    }

    @Override
    public void onFetchIdFinish(int api) {
        Logger.info("ids of api " + api + " in " + (System.currentTimeMillis() - fetchIdStart[api]) + " ms");
    }

    @Override
    public void onRequestStart(int api) {
        requestStart[api] = System.currentTimeMillis();
    }

    public void onPhoneState() {
        boolean granted = context != null && context.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        Logger.info("user info answered in " + (System.currentTimeMillis() - requestStart[0])
                + " ms; READ_PHONE_STATE " + (granted ? "granted" : "denied"));
    }
}
