package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for XPopup's LoadingPopupView (XPopup is not served): the given loading layout, its
 * view named tv_title showing the title when one is given.
 */
public class LoadingPopupView extends CenterPopupView {
    private final int layoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View implView = getPopupImplView();
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        TextView tv = implView == null || id == 0 ? null : implView.findViewById(id);
        if (tv != null && !TextUtils.isEmpty(title)) tv.setText(title);
    }
}
