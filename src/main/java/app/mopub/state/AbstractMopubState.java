package app.mopub.state;

import android.content.Context;
import android.view.View;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.mopub.util.MopubStateChecks;

/**
 * Shared base that keeps the detached and hidden flags. Subclasses decide how refresh reacts to
 * attach and detach.
 */
public abstract class AbstractMopubState implements MopubState {
    public MoPubView mopubView;
    public final CsMopubView csView;
    public final int position;
    public final Context context;
    public boolean detached;

    public AbstractMopubState(CsMopubView CsMopubView, MoPubView mMoPubView) {
        this.csView = CsMopubView;
        this.mopubView = mMoPubView;
        // Casts csView to View, so a CsMopubView that is not a View throws ClassCastException
        // here.
        this.context = ((View) CsMopubView).getContext();
        this.position = CsMopubView.getPosition();
    }

    @Override
    public void onFirstAttached() {
        // A hidden position starts with auto refresh off and skips the visibility calls.
        // onScreenOn later shows csView.
        if (MopubStateChecks.isPositionHidden(position, context)) {
            setAutoRefresh(false);
            hidden = true;
            return;
        }
        mopubView.setVisibility(View.VISIBLE);
        ((View) csView).setVisibility(View.VISIBLE);
    }

    public boolean hidden;

    @Override
    public void onScreenOn() {
        if (hidden) {
            ((View) csView).setVisibility(View.VISIBLE);
            hidden = false;
        }
    }

    public abstract void onAttached();

    @Override
    public void onAttachedToWindow() {
        // onAttached runs before detached is cleared, so subclasses can still tell whether a
        // detach came first.
        onAttached();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // onDetached runs before the flag is set, so it still sees the state from before this
        // detach.
        onDetached();
        detached = true;
    }

    public abstract void onDetached();

    @Override
    public void destroy() {
        // Refresh is stopped and the reference dropped before the subclass releases its own
        // references.
        destroyMopubView();
        releaseView();
    }


    public abstract void releaseView();

    @Override
    public void setMopubView(MoPubView moPubView) {
        mopubView = moPubView;
        // moPubView must not be null, because toString() would throw.
        LogUtil.logMessage("debug_mopub", "AbstractMopubState setMopubView:" + moPubView.toString());
        onMopubViewSet(moPubView);
    }

    public void destroyMopubView() {
        if (mopubView != null) {
            LogUtil.logMessage("myl", "AbstractMopubState mMoPubView.destroy stack:" + LogUtil.getDebugInfo());
            LogUtil.logMessage("myl", "AbstractMopubState mMoPubView.destroy:" + mopubView.toString());
            LogUtil.logMessage("adsdk_mopub", "AbstractMopubState mMoPubView.destroy:" + mopubView.toString());
            // Stops refresh and then drops the reference, so later setAutoRefresh calls do
            // nothing.
            setAutoRefresh(false);
            mopubView = null;
        }
    }

    public abstract void onMopubViewSet(MoPubView moPubView);

    public void setAutoRefresh(boolean isAutoRefresh) {
        if (mopubView != null) {
            // The stack text is captured before the refresh change and logged after it.
            String stack = LogUtil.getDebugInfo();
            mopubView.setAutorefreshEnabled(isAutoRefresh);
            LogUtil.logMessage("myl", "AbstractMopubState setMopubViewFreshEnable stack:" + stack);
            LogUtil.logMessage("myl", "AbstractMopubState setMopubViewFreshEnable:" + isAutoRefresh);
            LogUtil.logMessage("adsdk_mopub", "AbstractMopubState setMopubViewFreshEnable:" + isAutoRefresh);

        }
    }


}
