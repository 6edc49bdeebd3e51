package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView (the XPopup library is not served): the popup is a plain
 * Android Dialog whose content is this view, with the impl layout inflated into the container.
 * Lifecycle as in XPopup: init (content + onCreate once) on the first show, onShow after each
 * show, onDismiss after each dismiss.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private boolean dismissed = true;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content, or 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The container the impl layout goes into. */
    protected ViewGroup getPopupContentView() {
        return this;
    }

    /** The inflated impl layout. */
    public View getPopupImplView() {
        ViewGroup container = getPopupContentView();
        return container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            ViewGroup container = getPopupContentView();
            container.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false));
        }
    }

    /** Builds the content and calls onCreate, once per popup. */
    protected void init() {
        if (created) return;
        created = true;
        initPopupContent();
        onCreate();
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isDismiss() {
        return dismissed;
    }

    public boolean isShow() {
        return !dismissed;
    }

    public BasePopupView show() {
        if (!dismissed) return this;
        if (dialog == null) {
            init();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
                window.setLayout(getGravity() == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!popupInfo.hasShadowBg) window.setDimAmount(0f);
            }
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            dialog.setCancelable(popupInfo.isDismissOnBackPressed);
            dialog.setOnDismissListener(d -> {
                dismissed = true;
                onDismiss();
                if (popupInfo.isDestroyOnDismiss) destroy();
            });
        }
        dismissed = false;
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Drops the dialog; the next show builds a new one (the content stays). */
    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }
}
