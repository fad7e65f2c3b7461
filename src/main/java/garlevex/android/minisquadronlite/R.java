package garlevex.android.minisquadronlite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int of_transparent=0x7f060000;
    }
    public static final class dimen {
        public static final int candidate_font_height=0x7f050001;
        public static final int candidate_vertical_padding=0x7f050002;
        public static final int key_height=0x7f050000;
    }
    public static final class drawable {
        public static final int facebook_icon=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int AdImage=0x7f090002;
        public static final int CarouselImageView1=0x7f09000a;
        public static final int CarouselImageView2=0x7f09000d;
        public static final int CarouselImageView3=0x7f090010;
        public static final int CarouselImageView4=0x7f090014;
        public static final int WebView01=0x7f090017;
        public static final int ad_splash_download_button=0x7f090004;
        public static final int ad_splash_exit_button=0x7f090005;
        public static final int carousel=0x7f090008;
        public static final int gameDesc1=0x7f09000b;
        public static final int gameDesc2=0x7f09000e;
        public static final int gameDesc3=0x7f090011;
        public static final int gameDesc4=0x7f090015;
        public static final int gamescreen1=0x7f090009;
        public static final int gamescreen2=0x7f09000c;
        public static final int gamescreen3=0x7f09000f;
        public static final int gamescreen4=0x7f090012;
        public static final int horizontalScrollView1=0x7f090007;
        public static final int keyboard=0x7f090006;
        public static final int linearLayout1=0x7f090003;
        public static final int more_games_exit_button=0x7f090016;
        public static final int operatortext1=0x7f090013;
        public static final int textView1=0x7f090000;
        public static final int textView2=0x7f090001;
    }
    public static final class layout {
        public static final int ad_splash_screen=0x7f030000;
        public static final int input=0x7f030001;
        public static final int main=0x7f030002;
        public static final int more_games_screen=0x7f030003;
        public static final int web_view=0x7f030004;
    }
    public static final class raw {
        public static final int boccherini_minuet=0x7f040000;
        public static final int intro=0x7f040001;
        public static final int symphonyno40=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f070008;
        public static final int hello=0x7f070007;
        public static final int of_banned_dialog=0x7f070001;
        public static final int of_exit_feint=0x7f070003;
        public static final int of_home=0x7f070000;
        public static final int of_offline_notification=0x7f070004;
        public static final int of_offline_notification_line2=0x7f070005;
        public static final int of_score_submitted_notification=0x7f070006;
        public static final int of_settings=0x7f070002;
    }
    public static final class style {
        public static final int OFLoading=0x7f080000;
        public static final int Theme_DialogNoTitle=0x7f080002;
        public static final int Theme_NoBackground=0x7f080001;
    }
}
