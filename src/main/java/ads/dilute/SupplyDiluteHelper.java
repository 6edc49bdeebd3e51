/*
 * Requests a supplementary banner for one ad position and relays its load and failure results to a
 * DiluteListener. startSupplyDilute stores the listener and reads the position's config from
 * AdFailureRecords. It builds an AdSourceConfig from that config's unit id and its first and
 * second intervals. Then it either replaces any running auto-refresh view through
 * AutoRefreshFactory or tells the listener to skip. The helper registers itself as the banner
 * listener, so banner events reach whichever listener was stored last.
 */
package ads.dilute;

import android.content.Context;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import ads.mopub.refresh.AutoRefresh;
import ads.mopub.refresh.AutoRefreshFactory;
import app.mopub.util.MopubStateChecks;
import app.adconfig.AdSourceConfig;
import app.adrecord.AdFailureRecords;

/**
 * 补稀释管理
 */

public class SupplyDiluteHelper implements MoPubView.BannerAdListener {
    /**
     * Holds the application context, so the helper never keeps an activity context alive.
     */
    public final Context context;

    /*广告位id*/
    public int position;

    /*mopub广告位id*/
    public final String adUnitId;

    /*返回补稀释请求结果*/
    public DiluteListener listener;
    /**
     * The running auto-refresh view. It is null until startSupplyDilute creates one, and null
     * again after cancelDilute.
     */
    public AutoRefresh adView;

    public SupplyDiluteHelper(Context context, int position, String adUnitId) {
        this.context = context.getApplicationContext();
        this.position = position;
        this.adUnitId = adUnitId;
    }

    /**
     * 判断当前广告位是否开启补稀释功能
     */
    public boolean isDiluteEnabled(int position) {
        return MopubStateChecks.isSupplyDiluteEnabled(position, context);
    }

    /**
     * 销毁广告，若autoview不为空的话
     */
    public final void cancelDilute() {
        // The null check makes repeated cancels harmless, and clearing the field lets the next
        // start create a fresh view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * 开启补稀释逻辑
     *
     * @param listener 稀释监听
     */
    public void startSupplyDilute(DiluteListener listener) {
        // The listener is stored before any check, and the banner callbacks below call it without
        // a null check, so this method must have run before any banner event arrives.
        this.listener = listener;
        /*删选出补稀释数据*/
        DiluteConfig.AdConfig adConfig = AdFailureRecords.getInstance(context).getAdConfig(position);
        // With no stored config the method returns without creating a view and without calling the
        // listener, so the caller gets no callback at all in this case.
        if (adConfig == null) {
            LogUtil.logEvent("mopub_dilute", "位置:" + position, "[MopubSupplyDiluteHelper::startSupplyDilute]本地配置数据conf为空,不补稀释");
            return;
        }

        /*补稀释配置mopub 广告id*/
        String adUnitId = adConfig.getAdUnitId();
        LogUtil.logEvent("mopub_dilute", "[MopubSupplyDiluteHelper::startSupplyDilute]conf", adConfig.toString());

        /*补稀释刷新时间(首刷)*/
        long refreshDuration = adConfig.getFirstInterval();
        /*补稀释刷新时间(重刷)*/
        long reloadDuration = adConfig.getSecondInterval();

        LogUtil.log("mopub_dilute", "[MopubSupplyDiluteHelper::startSupplyDilute]请求dilute mDiluteRefreshDuration=" + refreshDuration);

        // The unit id requested is the one from the dilute config; the helper's own adUnitId is
        // passed alongside it, and the source is marked active.
        AdSourceConfig mConfig = new AdSourceConfig(adUnitId, refreshDuration, reloadDuration, position, this.adUnitId, false).setActive(true);

        if (isDiluteEnabled(position)) {
            // Destroying the previous view first keeps at most one auto-refresh view per helper.
            cancelDilute();
            LogUtil.log("mopub_dilute", "[MopubSupplyDiluteHelper::startSupplyDilute]开启补稀释，位置：" + position + ",mopub广告id:" + adUnitId);

            // Passing this helper as the listener routes the view's banner events to the overrides
            // below.
            adView = AutoRefreshFactory.create(context, mConfig, CsMopubView.AutoFreshType.SUPPLY_DILUTE_AUTOFRESH, this);

        } else {
            // Unlike the missing-config case, this branch does notify the listener.
            listener.onSkipDilute();
            LogUtil.log("mopub_dilute", "[MopubSupplyDiluteHelper::startSupplyDilute]不符合条件，不需要进行补稀释");
        }

    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        listener.onDiluteLoaded(banner);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // Only the integer form of the error code is passed on.
        listener.onDiluteFailed(errorCode.getIntCode());
    }

    /**
     * Clicks, expansion and collapse are ignored; only load and failure reach the listener.
     */
    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
