package app.mopub.state;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.mopub.util.ScreenStateUtil;

/**
 * Turns auto refresh on and off with screen, window and activity events. releaseView has nothing
 * extra to drop.
 */
public class NormalAdmsMopubState extends AbstractMopubState {

    public NormalAdmsMopubState(CsMopubView csMopubView, MoPubView mopubView) {
        super(csMopubView, mopubView);
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState create");
    }

    @Override
    public void onFirstAttached() {
        super.onFirstAttached();
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState onFirstAttachedToWindow");
    }

    @Override
    public void onScreenOff() {
        setAutoRefresh(false);
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState doSthOnScreenOff");
    }

    @Override
    public void onScreenOn() {
        // The base class first shows a slot hidden at first attach, then refresh is turned back
        // on.
        super.onScreenOn();
        setAutoRefresh(true);
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState doSthOnScreenOn");
    }

    @Override
    public void pause() {
        setAutoRefresh(false);
    }

    @Override
    public void releaseView() {
    }

    @Override
    public void onAttached() {
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState onAttachedToWindow");
        // Refresh is re-enabled only on a reattach after a detach, and only with the screen on.
        // The first attach leaves it as onFirstAttached set it.
        if (ScreenStateUtil.isScreenOn(context)&&detached) {
            setAutoRefresh(true);
        }
    }

    @Override
    public void onDetached() {
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState onDetachedFromWindow");
        setAutoRefresh(false);
    }

    @Override
    public void onMopubViewSet(MoPubView moPubView) {
    }

    @Override
    public void onActivityPause() {
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState onActivityPause");
        pause();
    }

    @Override
    public void onActivityResume() {
        // Resume turns refresh on whatever the screen state is.
        setAutoRefresh(true);
        LogUtil.logMessage("debug_mopub", "NormalAdmsMopubState onActivityResume");
    }
}
