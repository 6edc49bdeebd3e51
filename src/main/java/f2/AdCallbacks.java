package f2;

import android.content.Context;

import adrequest.AdRequest;
import adresult.AdResult;

/**
 * An ad-source loader of the in-house ad SDK. The gateway attaches the request's module data
 * (the {@link AdRequest} it answered) and calls {@link #loadAd}; the loader reports the result,
 * and later the show, click, close, revenue, reward and video events of its ads, through
 * {@link AdListener2}.
 */
public abstract class AdCallbacks {
    /** Default load time-out in milliseconds. */
    public static final long DEFAULT_TIME_OUT = 15000L;

    private Object mBaseModuleDataItemBean;
    private Context mContext;

    public AdCallbacks() {
    }

    /** Called by the gateway before {@link #loadAd}. */
    public void attach(Context context, AdRequest request) {
        mContext = context;
        mBaseModuleDataItemBean = request;
    }

    public abstract void loadAd(AdListener2 listener);

    /** Milliseconds the gateway waits for the load result before it reports a time-out. */
    public long getTimeOut() {
        return DEFAULT_TIME_OUT;
    }

    public Context getContext() {
        return mContext;
    }

    public AdRequest getAdSourceInfo() {
        return mBaseModuleDataItemBean instanceof AdRequest ? (AdRequest) mBaseModuleDataItemBean : null;
    }

    public int getAdSourceType() {
        AdRequest request = getAdSourceInfo();
        return request != null ? request.getAdSourceType() : -1;
    }

    public String getAdRequestId() {
        AdRequest request = getAdSourceInfo();
        return request != null ? request.getAdRequestId() : null;
    }

    /**
     * What a loader reports. The load ends with exactly one of {@link #onAdLoaded},
     * {@link #onLoadFinish} or {@link #onAdFail}; the other names are the same events.
     */
    public interface AdListener2 {
        void onAdLoaded(AdResult result);

        /** Load ended; a result that is not an {@link AdResult} (e.g. null) means no ad. */
        void onLoadFinish(Object result);

        void onAdFail(int errorCode);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onAdRevenueFetched(Object ad);

        void onRewardGained(Object ad);

        void onVideoPlayStart(Object ad);

        void onVideoPlayFinish(Object ad);

        default void onFailure(Object reason) {
            onLoadFinish(null);
        }

        default void onError(int errorCode) {
            onAdFail(errorCode);
        }

        default void onAdLoadFailed(int errorCode) {
            onAdFail(errorCode);
        }

        default void onAdShown(Object ad) {
            onAdShowed(ad);
        }

        default void onAdShow(Object ad) {
            onAdShowed(ad);
        }

        default void onAdClick(Object ad) {
            onAdClicked(ad);
        }

        default void onAdClose(Object ad) {
            onAdClosed(ad);
        }
    }
}
