package com.umeng.library;

public final class R {
    private R() {}

    public static final class mipmap {
        public static final int umeng_socialize_bytedance = 2131624036;
        public static final int umeng_socialize_copyurl = 2131624037;
        public static final int umeng_socialize_menu_default = 2131624038;
        public static final int umeng_socialize_qq = 2131624039;
        public static final int umeng_socialize_qzone = 2131624040;
        public static final int umeng_socialize_sms = 2131624041;
        public static final int umeng_socialize_wechat = 2131624042;
        public static final int umeng_socialize_wxcircle = 2131624043;

        private mipmap() {}
    }

    public static final class xml {
        public static final int umengfilepaths = 2132017159;

        private xml() {}
    }
}
