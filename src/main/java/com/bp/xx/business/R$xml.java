package com.bp.xx.business;

/**
 * These are resource ids. They are not final, so readers load them at run time and not at compile
 * time.
 */
public final class R$xml {
    public static int bd_file_paths = 0x7f130001;
    public static int gdt_file_path = 0x7f130004;
    public static int pangle_file_paths = 0x7f130006;
}
