package com.bp.xx.modularproj;

/**
 * XML resource IDs; non-final, so resolved at runtime, not compile time.
 */
public final class R$xml {

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951619;
}
