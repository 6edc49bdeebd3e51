package app.mopub.state;

import com.mopub.mobileads.MoPubView;

/**
 * 普通广告位Mopub切后台释放控制器
 */
public interface MopubStateHandler {
    void onFirstAttached();

    void onScreenOff();

    void onScreenOn();

    void onActivityResume();

    void setMopubView(MoPubView moPubView);

    void releaseView();

    /**
     * needRefresh is true when the view had been detached before this attach.
     */
    void onAttachedWithRefresh(boolean needRefresh);

    void onDetachedFromWindow();

    void pause();
}
