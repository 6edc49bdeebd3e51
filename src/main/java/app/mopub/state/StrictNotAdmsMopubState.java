package app.mopub.state;

import android.view.View;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.mopub.util.ActivityStateRegistry;
import app.mopub.util.ScreenStateUtil;

/**
 * Ties refresh to screen, window and activity events, so refresh runs only while the slot is shown
 * and active.
 */
public class StrictNotAdmsMopubState implements MopubStateHandler {
    public MoPubView mopubView;

    public final CsMopubView csView;

    public StrictNotAdmsMopubState(MoPubView moPubView, CsMopubView csMopubView) {
        this.mopubView = moPubView;
        csView = csMopubView;
        // moPubView must not be null, because toString() would throw.
        LogUtil.logMessage("debug_mopub","StrictNotAdmsMopubState:"+mopubView.toString());
    }

    @Override
    public void onFirstAttached() {
        // Undoes the registration that onActivityResume adds.
        ActivityStateRegistry.unregister(this);
        // If the screen is off at first attach, refresh is stopped and hidden is set so that
        // onScreenOn reveals the slot.
        if (!ScreenStateUtil.isScreenOn(mopubView.getContext())){
            setAutoRefresh(false);
            hidden = true;
            return;
        }
        mopubView.setVisibility(View.VISIBLE);
        ((View) csView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onScreenOff() {
        setAutoRefresh(false);
    }
    // 首次附加时屏幕未亮，亮屏后再恢复显示
    public boolean hidden;
    @Override
    public void onScreenOn() {
        if (hidden){
            ((View) csView).setVisibility(View.VISIBLE);
            hidden=false;
        }
        setAutoRefresh(true);
    }

    @Override
    public void pause() {
        setAutoRefresh(false);
    }

    @Override
    public void setMopubView(MoPubView moPubView) {
        mopubView = moPubView;
        LogUtil.logMessage("debug_mopub","StrictNotAdmsMopubState:"+mopubView.toString());
    }

    @Override
    public void releaseView() {
        if (mopubView != null) {
            mopubView.setAutorefreshEnabled(false);
            LogUtil.logMessage("myl", "StrictNotAdmsMopubState mMoPubView.destroy:" + mopubView.toString());
            LogUtil.logMessage("adsdk_mopub", "StrictNotAdmsMopubState mMoPubView.destroy:" + mopubView.toString());
            mopubView = null;
        }
    }

    @Override
    public void onAttachedWithRefresh(boolean needRefresh) {
        // mopubView must not be null here. Refresh resumes only on a reattach after a detach while
        // the screen is on.
        if (ScreenStateUtil.isScreenOn(mopubView.getContext()) && needRefresh) {
            setAutoRefresh(true);
        }
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        if (mopubView != null) {
            LogUtil.logMessage("myl", "AbstractMopubState mMoPubView.destroy stack:" + LogUtil.getDebugInfo());
            mopubView.setAutorefreshEnabled(isAutoRefresh);
            LogUtil.logMessage("myl", "StrictNotAdmsMopubState setMopubViewFreshEnable:" + isAutoRefresh+",mMoPubView:"+mopubView.toString());
            LogUtil.logMessage("adsdk_mopub", "StrictNotAdmsMopubState setMopubViewFreshEnable:" + isAutoRefresh+",mMoPubView:"+mopubView.toString());

        }
    }

    @Override
    public void onActivityResume() {
        setAutoRefresh(true);
        // Refresh is turned on before registering. onFirstAttached removes the registration again.
        ActivityStateRegistry.register(this);
    }


    @Override
    public void onDetachedFromWindow() {
        setAutoRefresh(false);
    }


}
