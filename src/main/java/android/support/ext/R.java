package android.support.ext;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int arrow_height=2130968639;
        public static final int arrow_rotate=2130968640;
        public static final int arrow_width=2130968641;
        public static final int color=2130968821;
        public static final int effect=2130968998;
        public static final int icon=2130969144;
        public static final int icon_width=2130969152;
        public static final int max_velocity=2130969391;
        public static final int only_animate_fling=2130969716;
        public static final int only_animate_new_items=2130969717;
        public static final int position=2130969753;
        public static final int simulate_grid_with_list=2130969826;
        public static final int srcPress=2130969841;
        public static final int style_color=2130969865;
        public static final int style_gradient_color=2130969866;
        public static final int style_gradient_orientation=2130969867;
        public static final int style_press_color=2130969868;
        public static final int style_press_gradient_color=2130969869;
        public static final int style_press_stroke_color=2130969870;
        public static final int style_radius=2130969871;
        public static final int style_ripple_color=2130969872;
        public static final int style_stroke_color=2130969873;
        public static final int style_stroke_dash=2130969874;
        public static final int style_stroke_space=2130969875;
        public static final int style_stroke_width=2130969876;
        public static final int text=2130969929;
        public static final int textColorPress=2130969970;
        public static final int text_size=2130969983;
        public static final int width=2130970079;
    }
    public static final class id {
        private id() {}
        public static final int BL_TR=2131296259;
        public static final int BOTTOM=2131296260;
        public static final int BOTTOM_TOP=2131296263;
        public static final int BR_TL=2131296264;
        public static final int LEFT=2131296268;
        public static final int LEFT_RIGHT=2131296269;
        public static final int RIGHT=2131296275;
        public static final int RIGHT_LEFT=2131296276;
        public static final int TL_BR=2131296283;
        public static final int TOP=2131296284;
        public static final int TOP_BOTTOM=2131296285;
        public static final int TR_BL=2131296288;
        public static final int cards=2131297693;
        public static final int curl=2131297867;
        public static final int fade=2131298088;
        public static final int fan=2131298093;
        public static final int flip=2131298126;
        public static final int fly=2131298134;
        public static final int grow=2131298169;
        public static final int helix=2131298188;
        public static final int reverse_fly=2131299238;
        public static final int slide_in=2131299485;
        public static final int standard=2131299539;
        public static final int tilt=2131299643;
        public static final int twirl=2131299926;
        public static final int wave=2131300172;
        public static final int zipper=2131300210;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] Icon={
                2130968821, 2130970079
        };
        public static final int Icon_color=0;
        public static final int Icon_width=1;
        public static final int[] IconAllow={
                2130968639, 2130968640, 2130968641
        };
        public static final int IconAllow_arrow_height=0;
        public static final int IconAllow_arrow_rotate=1;
        public static final int IconAllow_arrow_width=2;
        public static final int[] IconView={
                2130969144, 2130969152, 2130969753, 2130969929, 2130969983
        };
        public static final int IconView_icon=0;
        public static final int IconView_icon_width=1;
        public static final int IconView_position=2;
        public static final int IconView_text=3;
        public static final int IconView_text_size=4;
        public static final int[] ImageView={
                2130969841, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871,
                2130969872, 2130969873, 2130969874, 2130969875, 2130969876
        };
        public static final int ImageView_srcPress=0;
        public static final int ImageView_style_color=1;
        public static final int ImageView_style_gradient_color=2;
        public static final int ImageView_style_gradient_orientation=3;
        public static final int ImageView_style_press_color=4;
        public static final int ImageView_style_press_gradient_color=5;
        public static final int ImageView_style_press_stroke_color=6;
        public static final int ImageView_style_radius=7;
        public static final int ImageView_style_ripple_color=8;
        public static final int ImageView_style_stroke_color=9;
        public static final int ImageView_style_stroke_dash=10;
        public static final int ImageView_style_stroke_space=11;
        public static final int ImageView_style_stroke_width=12;
        public static final int[] JazzyListView={
                2130968998, 2130969391, 2130969716, 2130969717, 2130969826
        };
        public static final int JazzyListView_effect=0;
        public static final int JazzyListView_max_velocity=1;
        public static final int JazzyListView_only_animate_fling=2;
        public static final int JazzyListView_only_animate_new_items=3;
        public static final int JazzyListView_simulate_grid_with_list=4;
        public static final int[] LinearLayout={
                2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872,
                2130969873, 2130969874, 2130969875, 2130969876
        };
        public static final int LinearLayout_style_color=0;
        public static final int LinearLayout_style_gradient_color=1;
        public static final int LinearLayout_style_gradient_orientation=2;
        public static final int LinearLayout_style_press_color=3;
        public static final int LinearLayout_style_press_gradient_color=4;
        public static final int LinearLayout_style_press_stroke_color=5;
        public static final int LinearLayout_style_radius=6;
        public static final int LinearLayout_style_ripple_color=7;
        public static final int LinearLayout_style_stroke_color=8;
        public static final int LinearLayout_style_stroke_dash=9;
        public static final int LinearLayout_style_stroke_space=10;
        public static final int LinearLayout_style_stroke_width=11;
        public static final int[] Panel={
                2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872,
                2130969873, 2130969874, 2130969875, 2130969876
        };
        public static final int Panel_style_color=0;
        public static final int Panel_style_gradient_color=1;
        public static final int Panel_style_gradient_orientation=2;
        public static final int Panel_style_press_color=3;
        public static final int Panel_style_press_gradient_color=4;
        public static final int Panel_style_press_stroke_color=5;
        public static final int Panel_style_radius=6;
        public static final int Panel_style_ripple_color=7;
        public static final int Panel_style_stroke_color=8;
        public static final int Panel_style_stroke_dash=9;
        public static final int Panel_style_stroke_space=10;
        public static final int Panel_style_stroke_width=11;
        public static final int[] RelativeLayout={
                2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872,
                2130969873, 2130969874, 2130969875, 2130969876
        };
        public static final int RelativeLayout_style_color=0;
        public static final int RelativeLayout_style_gradient_color=1;
        public static final int RelativeLayout_style_gradient_orientation=2;
        public static final int RelativeLayout_style_press_color=3;
        public static final int RelativeLayout_style_press_gradient_color=4;
        public static final int RelativeLayout_style_press_stroke_color=5;
        public static final int RelativeLayout_style_radius=6;
        public static final int RelativeLayout_style_ripple_color=7;
        public static final int RelativeLayout_style_stroke_color=8;
        public static final int RelativeLayout_style_stroke_dash=9;
        public static final int RelativeLayout_style_stroke_space=10;
        public static final int RelativeLayout_style_stroke_width=11;
        public static final int[] TextView={
                2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872,
                2130969873, 2130969874, 2130969875, 2130969876, 2130969970
        };
        public static final int TextView_style_color=0;
        public static final int TextView_style_gradient_color=1;
        public static final int TextView_style_gradient_orientation=2;
        public static final int TextView_style_press_color=3;
        public static final int TextView_style_press_gradient_color=4;
        public static final int TextView_style_press_stroke_color=5;
        public static final int TextView_style_radius=6;
        public static final int TextView_style_ripple_color=7;
        public static final int TextView_style_stroke_color=8;
        public static final int TextView_style_stroke_dash=9;
        public static final int TextView_style_stroke_space=10;
        public static final int TextView_style_stroke_width=11;
        public static final int TextView_textColorPress=12;
        public static final int[] View={
                16842752, 16842970, 2130969722, 2130969725, 2130969865, 2130969866, 2130969867, 2130969868,
                2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876,
                2130969984
        };
        public static final int View_android_focusable=1;
        public static final int View_android_theme=0;
        public static final int View_paddingEnd=2;
        public static final int View_paddingStart=3;
        public static final int View_style_color=4;
        public static final int View_style_gradient_color=5;
        public static final int View_style_gradient_orientation=6;
        public static final int View_style_press_color=7;
        public static final int View_style_press_gradient_color=8;
        public static final int View_style_press_stroke_color=9;
        public static final int View_style_radius=10;
        public static final int View_style_ripple_color=11;
        public static final int View_style_stroke_color=12;
        public static final int View_style_stroke_dash=13;
        public static final int View_style_stroke_space=14;
        public static final int View_style_stroke_width=15;
        public static final int View_theme=16;
    }
}
