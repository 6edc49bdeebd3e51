package com.bp.xx.huantu;

/**
 * Layout ID that ActivitySplashBinding.inflate passes to the LayoutInflater.
 */
public final class R$layout {

    public static int activity_splash = 2131427378;
}
