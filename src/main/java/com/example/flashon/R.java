package com.example.flashon;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int appirator_test_mode=0x7f070000;
    }
    public static final class color {
        public static final int appirator_button_end_color=0x7f080001;
        public static final int appirator_button_start_color=0x7f080000;
        public static final int appirator_button_text_color=0x7f080002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int compassbackground=0x7f020000;
        public static final int compassnavigator=0x7f020001;
        public static final int flashsmallgreen=0x7f020002;
        public static final int off=0x7f020003;
        public static final int on=0x7f020004;
        public static final int slider=0x7f020005;
        public static final int sliderbackground=0x7f020006;
        public static final int w_strobe_bg=0x7f020007;
    }
    public static final class id {
        public static final int adView=0x7f0c0006;
        public static final int bettaryinfo=0x7f0c0002;
        public static final int compassbg=0x7f0c0003;
        public static final int imageView1=0x7f0c0004;
        public static final int mainbg=0x7f0c0001;
        public static final int menu_exit=0x7f0c0009;
        public static final int menu_moreapp=0x7f0c0008;
        public static final int menu_rate=0x7f0c0007;
        public static final int seekBar1=0x7f0c0005;
        public static final int wtbg=0x7f0c0000;
    }
    public static final class integer {
        public static final int appirator_days_before_reminding=0x7f060002;
        public static final int appirator_days_until_prompt=0x7f060000;
        public static final int appirator_launches_until_prompt=0x7f060001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f050003;
        public static final int app_name=0x7f050002;
        public static final int appirator_app_title=0x7f050000;
        public static final int appirator_market_url=0x7f050001;
        public static final int hello_world=0x7f050004;
        public static final int menu_exit=0x7f050007;
        public static final int menu_moreapp=0x7f050006;
        public static final int menu_rate=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
