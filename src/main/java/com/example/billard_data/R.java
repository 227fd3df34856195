package com.example.billard_data;

public final class R {

    public static final class attr {
        public static int isShowBackContent = 2130969245;
        public static int isShowBackIcon = 2130969246;
        public static int isShowLine = 2130969247;
        public static int isShowStatusBar = 2130969248;
        public static int titleBackContent = 2130969896;
        public static int titleBackContentColor = 2130969897;
        public static int titleBackContentSize = 2130969898;
        public static int titleBackIcon = 2130969899;
        public static int titleBackgroundColor = 2130969900;
        public static int titleBackgroundImage = 2130969901;
        public static int titleContent = 2130969904;
        public static int titleContentColor = 2130969905;
        public static int titleContentSize = 2130969906;
        public static int titleLineColor = 2130969908;
        public static int titleMenuContent = 2130969915;
        public static int titleMenuContentColor = 2130969916;
        public static int titleMenuContentSize = 2130969917;
        public static int titleMenuIcon = 2130969918;

        private attr() {
        }
    }

    public static final class drawable {
        public static int btn_blue_10_shape = 2131230841;
        public static int gray_10_shape = 2131230897;
        public static int ic_launcher = 2131230921;
        public static int ic_widget = 2131230930;
        public static int icon = 2131230931;
        public static int icon_back = 2131230932;
        public static int icon_photo = 2131230933;
        public static int icon_splash_background = 2131230934;
        public static int icon_splash_background_data = 2131230935;
        public static int launch_background = 2131230936;
        public static int launch_screen2 = 2131230937;
        public static int launch_screen3 = 2131230938;
        public static int mipush_notification = 2131230961;
        public static int refresh = 2131231014;
        public static int widget_background = 2131231042;

        private drawable() {
        }
    }

    public static final class id {
        public static int titleViewBackgroundView = 2131296930;
        public static int titleViewGroup = 2131296931;
        public static int titleView_backGroup = 2131296932;
        public static int titleView_backIcon = 2131296933;
        public static int titleView_backText = 2131296934;
        public static int titleView_contentView = 2131296935;
        public static int titleView_line = 2131296936;
        public static int titleView_menuGroup = 2131296937;
        public static int titleView_menuIcon = 2131296938;
        public static int titleView_menuText = 2131296939;
        public static int titleView_statusBarView = 2131296940;
        public static int widget_container = 2131297018;
        public static int widget_img = 2131297019;
        public static int widget_message = 2131297020;
        public static int widget_title = 2131297021;

        private id() {
        }
    }

    public static final class layout {
        public static int example_layout = 2131492938;
        public static int titleview = 2131493032;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689507;
        public static int ic_launcher2 = 2131689508;
        public static int ic_launcher3 = 2131689509;
        public static int icon_back_white = 2131689510;
        public static int icon_map_point = 2131689511;
        public static int icon_splash_background = 2131689512;
        public static int icon_splash_bottom = 2131689513;
        public static int icon_splash_logo2 = 2131689514;
        public static int icon_splash_logo3 = 2131689515;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820573;
        public static int arrive_notification_message = 2131820575;
        public static int cancel = 2131820589;
        public static int clear_log = 2131820593;
        public static int click_notification_message = 2131820595;
        public static int end_time = 2131820795;
        public static int log_filter = 2131820851;
        public static int log_seperator = 2131820852;
        public static int log_tip = 2131820853;
        public static int log_ui_client = 2131820854;
        public static int log_ui_server = 2131820855;
        public static int ok = 2131820962;
        public static int pause_push = 2131820969;
        public static int recv_passthrough_message = 2131821002;
        public static int register_fail = 2131821003;
        public static int register_success = 2131821004;
        public static int resume_push = 2131821005;
        public static int set_accept_time = 2131821011;
        public static int set_accept_time_fail = 2131821012;
        public static int set_accept_time_success = 2131821013;
        public static int set_account = 2131821014;
        public static int set_account_fail = 2131821015;
        public static int set_account_success = 2131821016;
        public static int set_alias = 2131821017;
        public static int set_alias_fail = 2131821018;
        public static int set_alias_success = 2131821019;
        public static int start_time = 2131821022;
        public static int subscribe_topic = 2131821024;
        public static int subscribe_topic_fail = 2131821025;
        public static int subscribe_topic_success = 2131821026;
        public static int text_btn_rich = 2131821031;
        public static int unset_account = 2131821040;
        public static int unset_account_fail = 2131821041;
        public static int unset_account_success = 2131821042;
        public static int unset_alias = 2131821043;
        public static int unset_alias_fail = 2131821044;
        public static int unset_alias_success = 2131821045;
        public static int unsubscribe_topic = 2131821046;
        public static int unsubscribe_topic_fail = 2131821047;
        public static int unsubscribe_topic_success = 2131821048;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_OrderMeal = 2131886200;
        public static int CameraTheme = 2131886370;
        public static int LaunchTheme = 2131886392;
        public static int MapTheme = 2131886393;
        public static int NormalTheme = 2131886414;
        public static int Ucrop_CropTheme = 2131886875;

        private style() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static int TitleView_isShowBackContent;
        public static int TitleView_isShowBackIcon;
        public static int TitleView_isShowLine;
        public static int TitleView_isShowStatusBar;
        public static int TitleView_titleBackContent;
        public static int TitleView_titleBackContentColor;
        public static int TitleView_titleBackContentSize;
        public static int TitleView_titleBackIcon;
        public static int TitleView_titleBackgroundColor;
        public static int TitleView_titleBackgroundImage;
        public static int TitleView_titleContent;
        public static int TitleView_titleContentColor;
        public static int TitleView_titleContentSize;
        public static int TitleView_titleLineColor;
        public static int TitleView_titleMenuContent;
        public static int TitleView_titleMenuContentColor;
        public static int TitleView_titleMenuContentSize;
        public static int TitleView_titleMenuIcon;
        public static int[] TitleView = {R.attr.isShowBackContent, R.attr.isShowBackIcon, R.attr.isShowLine, R.attr.isShowStatusBar, R.attr.titleBackContent, R.attr.titleBackContentColor, R.attr.titleBackContentSize, R.attr.titleBackIcon, R.attr.titleBackgroundColor, R.attr.titleBackgroundImage, R.attr.titleContent, R.attr.titleContentColor, R.attr.titleContentSize, R.attr.titleLineColor, R.attr.titleMenuContent, R.attr.titleMenuContentColor, R.attr.titleMenuContentSize, R.attr.titleMenuIcon};

        private styleable() {
        }

        static {
            TitleView_isShowBackContent = 0;
            TitleView_isShowBackIcon = 1;
            TitleView_isShowLine = 2;
            TitleView_isShowStatusBar = 3;
            TitleView_titleBackContent = 4;
            TitleView_titleBackContentColor = 5;
            TitleView_titleBackContentSize = 6;
            TitleView_titleBackIcon = 7;
            TitleView_titleBackgroundColor = 8;
            TitleView_titleBackgroundImage = 9;
            TitleView_titleContent = 10;
            TitleView_titleContentColor = 11;
            TitleView_titleContentSize = 12;
            TitleView_titleLineColor = 13;
            TitleView_titleMenuContent = 14;
            TitleView_titleMenuContentColor = 15;
            TitleView_titleMenuContentSize = 16;
            TitleView_titleMenuIcon = 17;
        }
    }
}
