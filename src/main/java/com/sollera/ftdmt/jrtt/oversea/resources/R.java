package com.sollera.ftdmt.jrtt.oversea.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int icon = 2131099783;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131689472;
        public static final int network_security_config = 2131689473;

        private xml() {
        }
    }
}
