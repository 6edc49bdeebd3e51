package e2;

import adrequest.AdRequest;
import app.request.RequestState;

/**
 * Callbacks of one gateway load, given to {@link f2.AdLoaderOptions.Builder}.
 */
public final class AdLoadCallbacks {
    private AdLoadCallbacks() {
    }

    public interface AdSrcEventListener {
        /** The gateway answered the module config and starts the source load. */
        void onRequest(AdRequest request);

        /** Load ended: success with the ads in adInfoBean's response, or no ad. */
        void onAdInfoFinish(boolean success, RequestState adInfoBean);

        void onAdImageFinish(RequestState adInfoBean);

        void onAdFail(int errorCode);

        void onAdShowed(Object adObject);

        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);

        void onAdRevenueFetched(Object adObject);

        void onRewardGained(Object adObject);

        void onVideoPlayStart(Object adObject);

        void onVideoPlayFinish(Object adObject);
    }
}
