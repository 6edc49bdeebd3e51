package com.lxj.xpopup.core;

/**
 * Stand-in for XPopup's PopupInfo (XPopup is not served): the options the builder sets.
 */
public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDestroyOnDismiss = false;
    public boolean autoFocusEditText = true;
    public boolean isDarkTheme = false;
    public int shadowBgColor = 0x7F000000;
}
