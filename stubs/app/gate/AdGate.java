// Stand-in for the in-house ad SDK's gateway client (its library is not served and not rebuilt).
package app.gate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import adrequest.AdRequest;
import adresult.AdResult;
import app.request.RequestState;
import e2.AdLoadCallbacks;
import f2.AdCallbacks;
import f2.AdInitParams;
import f2.AdLoaderOptions;
import h2.AdItemBean;

/**
 * The in-house ad gateway: asks the gateway server for a placement's module config, hands the
 * request to the ad-source loader the caller chose, and reports the load result and the show,
 * click, close, revenue, reward and video events of the ads back to the caller's
 * {@link AdLoadCallbacks.AdSrcEventListener}.
 */
public final class AdGate {
    private static final String TAG = "AdGate";

    /** The server has no module config for the placement. */
    public static final int ERROR_EMPTY_CONFIG = 20;
    /** The load gave no result within the loader's time-out. */
    public static final int ERROR_TIME_OUT = 22;
    /** No ad-source loader was given. */
    public static final int ERROR_NO_LOADER = 23;

    private static volatile boolean sLogEnabled = false;
    private static Context sContext;

    private AdGate() {
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String packageName, String goId, String googleId, String channel,
                            AdInitParams params) {
        sContext = context.getApplicationContext();
        log("init " + packageName + " channel " + channel);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void loadRequest(AdLoaderOptions options) {
        final AdLoadCallbacks.AdSrcEventListener listener = options.listener;
        AdRequest request = AdGateServer.queryModuleConfig(options.virtualId, options.entrance);
        if (request == null || options.filter != null && !options.filter.test(request)) {
            log("no module config for " + options.virtualId);
            listener.onAdFail(ERROR_EMPTY_CONFIG);
            return;
        }
        final RequestState state = new RequestState();
        state.setRequestStarted(request);
        listener.onRequest(request);

        AdCallbacks loader = options.adSourceLoader;
        if (loader == null) {
            listener.onAdFail(ERROR_NO_LOADER);
            return;
        }
        loader.attach(options.context, request);

        final AtomicBoolean finished = new AtomicBoolean(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = () -> {
            if (finished.compareAndSet(false, true)) {
                log("load time-out " + request);
                listener.onAdFail(ERROR_TIME_OUT);
            }
        };
        long timeOut = loader.getTimeOut();
        if (timeOut > 0) {
            handler.postDelayed(timeout, timeOut);
        }
        log("load " + request);
        loader.loadAd(new AdCallbacks.AdListener2() {
            @Override
            public void onAdLoaded(AdResult result) {
                onLoadFinish(result);
            }

            @Override
            public void onLoadFinish(Object result) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                handler.removeCallbacks(timeout);
                AdResult adResult = result instanceof AdResult ? (AdResult) result : null;
                boolean success = adResult != null && !adResult.isEmpty();
                if (success) {
                    state.setResponse(adResult);
                }
                log("load finish " + request + " success " + success);
                listener.onAdInfoFinish(success, state);
            }

            @Override
            public void onAdFail(int errorCode) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                handler.removeCallbacks(timeout);
                log("load fail " + request + " code " + errorCode);
                listener.onAdFail(errorCode);
            }

            @Override
            public void onAdShowed(Object ad) {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdClicked(Object ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed(Object ad) {
                listener.onAdClosed(ad);
            }

            @Override
            public void onAdRevenueFetched(Object ad) {
                listener.onAdRevenueFetched(ad);
            }

            @Override
            public void onRewardGained(Object ad) {
                listener.onRewardGained(ad);
            }

            @Override
            public void onVideoPlayStart(Object ad) {
                listener.onVideoPlayStart(ad);
            }

            @Override
            public void onVideoPlayFinish(Object ad) {
                listener.onVideoPlayFinish(ad);
            }
        });
    }

    public static void reportShow(Context context, AdRequest request, AdItemBean item, String extra) {
        AdGateServer.report("show", request, item.sourceId());
    }

    public static void reportClick(Context context, AdRequest request, AdItemBean item, String extra) {
        AdGateServer.report("click", request, item.sourceId());
    }

    private static void log(String msg) {
        if (sLogEnabled) {
            Log.i(TAG, msg);
        }
    }
}
