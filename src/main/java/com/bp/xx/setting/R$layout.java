package com.bp.xx.setting;

/**
 * Layout IDs for the contact-us dialog and its copy-success view.
 */
public final class R$layout {

    public static int dialog_contact_us = 2131427419;

    public static int dialog_contact_us_copy_success = 2131427420;
}
