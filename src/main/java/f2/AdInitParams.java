package f2;

/**
 * App facts the ad gateway is initialised with.
 */
public class AdInitParams {
    public final String userFrom;
    public final long installTime;
    public final boolean upgraded;

    public AdInitParams(String userFrom, long installTime, boolean upgraded) {
        this.userFrom = userFrom;
        this.installTime = installTime;
        this.upgraded = upgraded;
    }
}
