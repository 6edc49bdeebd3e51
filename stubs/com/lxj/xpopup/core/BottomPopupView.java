package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BottomPopupView (XPopup is not served): a full-width dialog at the bottom
 * of the screen, its content in bottomPopupContainer.
 */
public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup getPopupContentView() {
        return bottomPopupContainer;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
