package commerce.buychannel;

import android.content.Context;
import android.text.TextUtils;

/**
 * What the earlier buy-channel SDK left on this device: a stored buy channel means the user was
 * attributed by it, and PrineRel then skips its own attribution.
 */
public class BuyChannelManager {
    static final String PREFS = "buychannelsdk";
    static final String KEY_BUY_CHANNEL = "buy_channel";
    private static BuyChannelManager sInstance;
    private final Context context;

    private BuyChannelManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BuyChannelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BuyChannelManager(context);
        }
        return sInstance;
    }

    public boolean hasBuyChannel() {
        return !TextUtils.isEmpty(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_BUY_CHANNEL, null));
    }
}
