package com.ixtazo.plugins.barcode;

public final class R {

    private R() {}

    public static final class drawable {

        public static int close = 2131165316;
        public static int flash_off = 2131165345;
        public static int flash_on = 2131165346;

        private drawable() {}
    }
}
