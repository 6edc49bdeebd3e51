package f2;

import android.content.Context;

import java.util.function.Predicate;

import adrequest.AdRequest;
import e2.AdLoadCallbacks;

/**
 * One load request to the ad gateway: the virtual placement, the channel, the source loader that
 * does the load and the listener that gets the result.
 */
public class AdLoaderOptions {
    public final Context context;
    public final int virtualId;
    public final String channel;
    public final int entrance;
    public final String extra;
    public final AdLoadCallbacks.AdSrcEventListener listener;
    public final AdCallbacks adSourceLoader;
    public final boolean cacheEnabled;
    public final int loadType;
    public final boolean autoShow;
    /** The module configs this load may use; null takes any. */
    public final Predicate<AdRequest> filter;

    private AdLoaderOptions(Builder b) {
        context = b.context;
        virtualId = b.virtualId;
        channel = b.channel;
        entrance = b.entrance;
        extra = b.extra;
        listener = b.listener;
        adSourceLoader = b.adSourceLoader;
        cacheEnabled = b.cacheEnabled;
        loadType = b.loadType;
        autoShow = b.autoShow;
        filter = b.filter;
    }

    public static class Builder {
        private final Context context;
        private final int virtualId;
        private final String channel;
        private final int entrance;
        private final String extra;
        private final AdLoadCallbacks.AdSrcEventListener listener;
        private AdCallbacks adSourceLoader;
        private boolean cacheEnabled;
        private int loadType;
        private boolean autoShow;
        private Predicate<AdRequest> filter;

        public Builder(Context context, int virtualId, String channel, int entrance, String extra,
                       AdLoadCallbacks.AdSrcEventListener listener) {
            this.context = context;
            this.virtualId = virtualId;
            this.channel = channel;
            this.entrance = entrance;
            this.extra = extra;
            this.listener = listener;
        }

        public Builder setAdSourceLoader(AdCallbacks loader) {
            this.adSourceLoader = loader;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
            return this;
        }

        public Builder setFilter(Predicate<AdRequest> filter) {
            this.filter = filter;
            return this;
        }

        public AdLoaderOptions build() {
            return new AdLoaderOptions(this);
        }
    }
}
