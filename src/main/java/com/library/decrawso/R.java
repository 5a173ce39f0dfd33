package com.library.decrawso;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200ca;
    }
    public static final class string {
        // aapt resource value: 0x7f060001
        public static final int Continue=0x7f060001;

        // aapt resource value: 0x7f060002
        public static final int OK=0x7f060002;

        // aapt resource value: 0x7f060003
        public static final int Optimization=0x7f060003;

        // aapt resource value: 0x7f060004
        public static final int TackEffect_Restart=0x7f060004;

        // aapt resource value: 0x7f060005
        public static final int Insufficient_Memory=0x7f060005;

        // aapt resource value: 0x7f060006
        public static final int Insufficient_Storage=0x7f060006;

        // aapt resource value: 0x7f060007
        public static final int Unknown_Error=0x7f060007;

        // aapt resource value: 0x7f060008
        public static final int Initial_Error=0x7f060008;

        // aapt resource value: 0x7f060009
        public static final int Quit=0x7f060009;

        // aapt resource value: 0x7f06000a
        public static final int Initializing=0x7f06000a;

        // aapt resource value: 0x7f06000b
        public static final int Wait=0x7f06000b;

        // aapt resource value: 0x7f060000
        public static final int ReStrat=0x7f060000;

    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
