/*
 * Stand-in for PlayerBase's BaseCover (com.kk.taurus.playerbase.receiver.BaseCover): a view shown over the player's
 * render that receives the player's events. PlayerBase is not served.
 */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    private final View view;
    private PlayerStateGetter stateGetter;

    public BaseCover(Context context) {
        this.view = onCreateCoverView(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    protected abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    /** Covers of a higher level are laid over those of a lower one. */
    public int getCoverLevel() {
        return 0;
    }

    public void onCoverAttachedToWindow() {
    }

    public void onReceiverBind() {
    }

    public final View getView() {
        return view;
    }

    public final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public final <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public final PlayerStateGetter getPlayerStateGetter() {
        return stateGetter;
    }

    /** Called by the player when the cover's group is set on it. */
    public final void bindPlayer(PlayerStateGetter getter) {
        stateGetter = getter;
        onReceiverBind();
    }
}
