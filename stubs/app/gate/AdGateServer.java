package app.gate;

import com.bp.xx.flavors.configs.ConfigAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adrequest.AdRequest;

/**
 * Stand-in for the in-house ad gateway server behind {@link AdGate} (its host is not in the
 * project and it is not rebuilt). It holds the module config of each placement (ad type, ad source
 * 70 = GroMore, and the GroMore code id) as the server's back office would, pre-filled with this
 * flavour's placements ({@link ConfigAd.AdVId}), and records the show/click reports it receives.
 */
public final class AdGateServer {
    /** GroMore's ad source type. */
    public static final int SOURCE_GROMORE = 70;

    private static final class Config {
        final int adType;
        final int adSourceType;
        final String codeId;

        Config(int adType, int adSourceType, String codeId) {
            this.adType = adType;
            this.adSourceType = adSourceType;
            this.codeId = codeId;
        }
    }

    private static final Map<Integer, Config> sConfigs = new ConcurrentHashMap<>();
    private static final List<String> sReports = Collections.synchronizedList(new ArrayList<>());

    static {
        reset();
    }

    private AdGateServer() {
    }

    /** Back to this flavour's placements, with no reports. */
    public static void reset() {
        sConfigs.clear();
        sReports.clear();
        put(ConfigAd.AdVId.splashColdStartFirst, AdRequest.TYPE_SPLASH);
        put(ConfigAd.AdVId.splashColdStartSecond, AdRequest.TYPE_SPLASH);
        put(ConfigAd.AdVId.splashHotStart, AdRequest.TYPE_SPLASH);
        put(ConfigAd.AdVId.interstitialColdStartFirst, AdRequest.TYPE_FULL_SCREEN);
        put(ConfigAd.AdVId.interstitialColdStartSecond, AdRequest.TYPE_FULL_SCREEN);
        put(ConfigAd.AdVId.rewardColdStart, AdRequest.TYPE_REWARD_VIDEO);
        put(ConfigAd.AdVId.rewardFunction, AdRequest.TYPE_REWARD_VIDEO);
        put(ConfigAd.AdVId.feedHome, AdRequest.TYPE_FEED);
        put(ConfigAd.AdVId.feedAlbum, AdRequest.TYPE_FEED);
    }

    /** Configures a placement as a GroMore slot with code id "gm_&lt;virtualId&gt;". */
    public static void put(int virtualId, int adType) {
        put(virtualId, adType, SOURCE_GROMORE, "gm_" + virtualId);
    }

    public static void put(int virtualId, int adType, int adSourceType, String codeId) {
        sConfigs.put(virtualId, new Config(adType, adSourceType, codeId));
    }

    public static void remove(int virtualId) {
        sConfigs.remove(virtualId);
    }

    /** The module config of a placement, or null when the server has none. */
    static AdRequest queryModuleConfig(int virtualId, int entrance) {
        Config config = sConfigs.get(virtualId);
        if (config == null) {
            return null;
        }
        return new AdRequest(virtualId, config.adType, config.adSourceType, config.codeId, entrance, config.adSourceType);
    }

    static void report(String event, AdRequest request, String sourceId) {
        sReports.add(event + ":" + (request != null ? request.virtualId() : -1) + ":" + sourceId);
    }

    /** Reports received, as "event:virtualId:sourceId". */
    public static List<String> getReports() {
        synchronized (sReports) {
            return new ArrayList<>(sReports);
        }
    }
}
