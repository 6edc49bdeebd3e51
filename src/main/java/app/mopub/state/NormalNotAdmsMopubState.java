package app.mopub.state;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;
import app.mopub.util.AdConfigProvider;

/**
 * 根据配置选择严格或非严格的状态处理器，并把各回调转交给它
 */
public class NormalNotAdmsMopubState extends AbstractMopubState {
    public final MopubStateHandler delegate;

    public NormalNotAdmsMopubState(CsMopubView csMopubView, MoPubView moPubView, AdSourceConfig adSourceConfig) {
        super(csMopubView, moPubView);
        // Strict or non-strict is decided once from config here and never changes for this
        // instance.
        delegate =AdConfigProvider.get(context).getConfig().isStrict(context,position)
                ? new StrictNotAdmsMopubState(moPubView, csMopubView)
                :new NotStrictNotAdmsMopubState(moPubView, csMopubView, adSourceConfig);
        LogUtil.w("debug_mopub","[NormalNotAdmsMopubStateControler::mMopubState:]" +delegate.toString());
    }

    /**
     * Skips the base hidden-position handling, so the delegate alone decides visibility.
     */
    @Override
    public void onFirstAttached() {
        LogUtil.w("debug_mopub","[NormalNotAdmsMopubStateControler::onFirstAttachedToWindow:]");
        delegate.onFirstAttached();
    }

    @Override
    public void onScreenOff() {
        delegate.onScreenOff();
    }

    @Override
    public void onScreenOn() {
        delegate.onScreenOn();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void releaseView() {
        delegate.releaseView();
    }

    @Override
    public void onAttached() {
        // detached still holds its value from before this attach, so the delegate refreshes only
        // on a reattach.
        delegate.onAttachedWithRefresh(detached);
    }

    @Override
    public void onDetached() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onMopubViewSet(MoPubView moPubView) {
        // The delegate keeps its own view reference and must be told each time the view changes.
        delegate.setMopubView(moPubView);
    }

    @Override
    public void onActivityPause() {
        LogUtil.w("debug_mopub","[NormalNotAdmsMopubStateControler::onActivityPause]");
        delegate.pause();
    }

    @Override
    public void onActivityResume() {
        delegate.onActivityResume();
    }
}
