package com.bp.xx.modularproj;

public final class R {
    /**
     * Color resource IDs; non-final, so read at runtime, not inlined.
     */
    public static final class color {

        public static int black = 2131034157;

        public static int white = 2131034994;
    }

    /**
     * Theme style IDs; non-final fields, not usable as switch case labels.
     */
    public static final class style {

        public static int Base_Theme_ModularProj = 2131820666;

        public static int Theme_ModularProj = 2131821211;
    }

    /**
     * XML resource IDs; non-final, so resolved at runtime, not compile time.
     */
    public static final class xml {

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951619;
    }
}
