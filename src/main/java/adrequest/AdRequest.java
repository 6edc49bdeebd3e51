package adrequest;

/**
 * One ad request of the in-house ad SDK: the virtual placement asked for and the module config the
 * gateway answered for it (ad type, ad source type and the source's own ad id).
 */
public class AdRequest {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_FEED = 3;
    public static final int TYPE_SPLASH = 4;
    public static final int TYPE_APP_OPEN = 5;
    public static final int TYPE_REWARD_VIDEO = 12;
    public static final int TYPE_FULL_SCREEN = 13;

    private static int sNextRequestCode = 1;

    private final int virtualId;
    private final int adType;
    private final int adSourceType;
    private final String adRequestId;
    private final int entrance;
    private final int sourceId;
    private final int requestCode;
    private int state;

    public AdRequest(int virtualId, int adType, int adSourceType, String adRequestId, int entrance, int sourceId) {
        this.virtualId = virtualId;
        this.adType = adType;
        this.adSourceType = adSourceType;
        this.adRequestId = adRequestId;
        this.entrance = entrance;
        this.sourceId = sourceId;
        synchronized (AdRequest.class) {
            this.requestCode = sNextRequestCode++;
        }
    }

    public static boolean isInterstitial(AdRequest request) {
        return request != null && request.adType == TYPE_INTERSTITIAL;
    }

    public static boolean isRewardVideo(AdRequest request) {
        return request != null && request.adType == TYPE_REWARD_VIDEO;
    }

    public static boolean isAppOpen(AdRequest request) {
        return request != null && request.adType == TYPE_APP_OPEN;
    }

    public static boolean isSplash(AdRequest request) {
        return request != null && request.adType == TYPE_SPLASH;
    }

    public static boolean isFeed(AdRequest request) {
        return request != null && request.adType == TYPE_FEED;
    }

    public static boolean isBanner(AdRequest request) {
        return request != null && request.adType == TYPE_BANNER;
    }

    public int virtualId() {
        return virtualId;
    }

    public int adType() {
        return adType;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    /**
     * The show style of this ad type as the ad controller reads it: 1 banner, 2 interstitial,
     * 3 native (feed), 4 reward video, 7 full screen, 8 splash (and app open); -1 otherwise.
     */
    public int getOnlineAdvType() {
        switch (adType) {
            case TYPE_BANNER: return 1;
            case TYPE_INTERSTITIAL: return 2;
            case TYPE_FEED: return 3;
            case TYPE_REWARD_VIDEO: return 4;
            case TYPE_FULL_SCREEN: return 7;
            case TYPE_SPLASH: case TYPE_APP_OPEN: return 8;
            default: return -1;
        }
    }

    /** The ad source's own id for this placement (for GroMore, the code id). */
    public String getAdRequestId() {
        return adRequestId;
    }

    public int entrance() {
        return entrance;
    }

    public int sourceId() {
        return sourceId;
    }

    /** The virtual id reported with revenue events. */
    public int adId() {
        return virtualId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AdRequest{virtualId=" + virtualId + ", adType=" + adType + ", adSourceType=" + adSourceType
                + ", adRequestId=" + adRequestId + "}";
    }
}
