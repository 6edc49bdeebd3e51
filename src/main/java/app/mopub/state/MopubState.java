package app.mopub.state;

import com.mopub.mobileads.MoPubView;

/**
 * These are the lifecycle callbacks one ad slot receives. setMopubView swaps the view a state acts
 * on.
 */
public interface MopubState {
    void onFirstAttached();

    void onScreenOff();

    void onScreenOn();

    void pause();

    void onActivityPause();

    void onActivityResume();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void setMopubView(MoPubView mOpubView);

    void destroy();
}
