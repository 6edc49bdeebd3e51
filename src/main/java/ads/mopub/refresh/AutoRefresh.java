package ads.mopub.refresh;

/**
 * A banner slot's own refresher: while enabled it loads a new banner on its config's interval.
 */
public interface AutoRefresh {
    void setEnabled(boolean enabled);

    void destroy();
}
