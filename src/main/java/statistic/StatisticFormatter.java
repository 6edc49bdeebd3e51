package statistic;

import adrequest.AdRequest;

/**
 * The ad type as the ad statistics name it.
 */
public final class StatisticFormatter {
    private StatisticFormatter() {
    }

    public static String format(int adType) {
        switch (adType) {
            case AdRequest.TYPE_BANNER:
                return "banner";
            case AdRequest.TYPE_INTERSTITIAL:
                return "interstitial";
            case AdRequest.TYPE_FEED:
                return "native";
            case AdRequest.TYPE_SPLASH:
                return "splash";
            case AdRequest.TYPE_APP_OPEN:
                return "app_open";
            case AdRequest.TYPE_REWARD_VIDEO:
                return "reward_video";
            case AdRequest.TYPE_FULL_SCREEN:
                return "full_screen";
            default:
                return String.valueOf(adType);
        }
    }
}
