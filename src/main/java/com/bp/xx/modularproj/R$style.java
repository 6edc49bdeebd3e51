package com.bp.xx.modularproj;

/**
 * Theme style IDs; non-final fields, not usable as switch case labels.
 */
public final class R$style {

    public static int Base_Theme_ModularProj = 2131820666;

    public static int Theme_ModularProj = 2131821211;
}
