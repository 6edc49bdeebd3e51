package app.mopub.state;

import android.content.Context;
import android.view.View;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;

/**
 * Leaves refresh alone on screen, attach and activity events. Only releaseView turns it off.
 */
public class NotStrictNotAdmsMopubState implements MopubStateHandler {
    public MoPubView mopubView;
    public final String adUnitId;

    public final CsMopubView csView;
    public final Context appContext;

    public NotStrictNotAdmsMopubState(MoPubView moPubView, CsMopubView csMopubView, AdSourceConfig adSourceConfig) {
        this.mopubView = moPubView;
        csView = csMopubView;
        // Uses the application context, so the extra view created below does not hold on to the
        // activity.
        appContext = ((View) csView).getContext().getApplicationContext();
        adSourceConfig.getListener();
        adUnitId = adSourceConfig.getName();
        // An active config starts a separate load during construction, apart from the view that
        // gets attached.
        if (adSourceConfig.getActive()) {
            loadAdImmediately();
        }
    }

    @Override
    public void onFirstAttached() {
        csView.addMopubView(mopubView);
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void setMopubView(MoPubView moPubView) {
        mopubView = moPubView;
    }

    @Override
    public void releaseView() {
        if (mopubView != null) {
            mopubView.setAutorefreshEnabled(false);
            LogUtil.logMessage("myl", "NotStrictNotAdmsMopubState mMoPubView.destroy:" + mopubView.toString());
            LogUtil.logMessage("adsdk_mopub", "NotStrictNotAdmsMopubState mMoPubView.destroy:" + mopubView.toString());
            mopubView = null;
        }
    }

    @Override
    public void onAttachedWithRefresh(boolean needRefresh) {
    }


    @Override
    public void onActivityResume() {
    }


    @Override
    public void onDetachedFromWindow() {
    }

    public final void loadAdImmediately() {
        LogUtil.w("debug_mopub", "[NotStrictNotAdmsMopubState::loadMopubAdImdiately]");
        MoPubView moPubView = null;
        try {
            // Creating the view can throw. In that case nothing loads and the method simply
            // returns.
            moPubView = new MoPubView(appContext);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        moPubView.setAdUnitId(adUnitId);
        moPubView.setKeywords(null);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {

            public boolean loaded = false;

            @Override
            public void onBannerLoaded(MoPubView banner) {
                loaded = true;
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }

        });
        try {
            // Load errors are printed and swallowed, so they never reach the constructor.
            moPubView.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
