package com.bp.xx.business;

public final class R {
    /**
     * These are resource ids. They are not final, so readers load them at run time and nothing inlines
     * them.
     */
    public static final class mipmap {
        public static int ic_deeplink_return = 0x7f0d0028;
        public static int ic_kwai = 0x7f0d002e;
    }

    /**
     * This is a resource id. It is not final, so it is read at run time and not inlined.
     */
    public static final class string {
        public static int kwai_back = 0x7f10010f;
    }

    /**
     * These are resource ids. They are not final, so readers load them at run time and not at compile
     * time.
     */
    public static final class xml {
        public static int bd_file_paths = 0x7f130001;
        public static int gdt_file_path = 0x7f130004;
        public static int pangle_file_paths = 0x7f130006;
    }
}
