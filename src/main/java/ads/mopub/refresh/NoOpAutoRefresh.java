package ads.mopub.refresh;

/**
 * Stands where a refresher was destroyed, so later calls have a target and do nothing.
 */
public class NoOpAutoRefresh implements AutoRefresh {
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void destroy() {
    }
}
