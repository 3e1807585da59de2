package com.map.library;

public final class R {
    private R() {
    }

    public static final class mipmap{
        private mipmap() {
        }

        public static final int icon_my_position_w = 2131623981;
        public static final int icon_site = 2131624008;
    }
}
