package com.zalvirio.naxor_tv_app;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int accent = 2131099673;
        public static int black = 2131099682;
        public static int card_bg = 2131099693;
        public static int card_bg_elevated = 2131099694;
        public static int card_focus = 2131099695;
        public static int green = 2131099753;
        public static int green_dark = 2131099754;
        public static int hero_end = 2131099755;
        public static int hero_mid = 2131099756;
        public static int hero_start = 2131099757;
        public static int overlay_scrim = 2131100417;
        public static int primary = 2131100418;
        public static int primary_dark = 2131100419;
        public static int primary_light = 2131100422;
        public static int text_hint = 2131100441;
        public static int text_secondary = 2131100442;
        public static int white = 2131100445;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_hero_gradient = 2131230841;
        public static int bg_live_badge = 2131230842;
        public static int bg_logo_placeholder = 2131230843;
        public static int bg_player_bottom_gradient = 2131230844;
        public static int bg_player_circle_button = 2131230845;
        public static int bg_player_label = 2131230846;
        public static int bg_player_nav_button = 2131230847;
        public static int bg_player_primary_button = 2131230848;
        public static int bg_player_top_gradient = 2131230849;
        public static int bg_watch_button = 2131230850;
        public static int channel_card_bg = 2131230859;
        public static int ic_arrow_back = 2131230946;
        public static int ic_cloud_off = 2131230956;
        public static int ic_home = 2131230957;
        public static int ic_live_tv = 2131230959;
        public static int ic_pause = 2131230967;
        public static int ic_play = 2131230968;
        public static int ic_refresh = 2131230969;
        public static int ic_tv_placeholder = 2131230971;
        public static int ic_volume_off = 2131230972;
        public static int ic_volume_up = 2131230973;
        public static int tv_banner = 2131231050;
    }

    public static final class id {
        private id() {}

        public static int appBar = 2131361873;
        public static int backToChannelsButton = 2131361881;
        public static int categoryContainer = 2131361899;
        public static int centerControls = 2131361901;
        public static int channelCategory = 2131361909;
        public static int channelList = 2131361910;
        public static int channelLogo = 2131361911;
        public static int channelName = 2131361912;
        public static int channelNameText = 2131361913;
        public static int contentRoot = 2131361930;
        public static int errorPanel = 2131361984;
        public static int heroCard = 2131362068;
        public static int heroLogo = 2131362069;
        public static int heroTitle = 2131362070;
        public static int loadingOverlay = 2131362104;
        public static int muteButton = 2131362167;
        public static int nextButton = 2131362178;
        public static int playPauseButton = 2131362220;
        public static int playerBottomBar = 2131362221;
        public static int playerControls = 2131362222;
        public static int playerLoading = 2131362223;
        public static int playerStatusText = 2131362224;
        public static int playerTopBar = 2131362225;
        public static int playerView = 2131362226;
        public static int previousButton = 2131362231;
        public static int progressBar = 2131362232;
        public static int qualityButton = 2131362235;
        public static int refreshButton = 2131362239;
        public static int resizeButton = 2131362241;
        public static int retryButton = 2131362242;
        public static int scrollContent = 2131362256;
        public static int statusText = 2131362308;
        public static int toolbar = 2131362352;
        public static int toolbarProgress = 2131362353;
        public static int volumeSlider = 2131362383;
        public static int volumeText = 2131362384;
        public static int watchNowButton = 2131362385;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131558428;
        public static int activity_main_tv = 2131558429;
        public static int activity_player = 2131558430;
        public static int item_channel = 2131558459;
        public static int item_channel_tv = 2131558460;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {}

        public static int all_channels = 2131820571;
        public static int app_name = 2131820573;
        public static int back_to_channels = 2131820575;
        public static int categories = 2131820589;
        public static int channels_cached = 2131820590;
        public static int channels_count = 2131820591;
        public static int channels_offline = 2131820592;
        public static int choose_quality = 2131820596;
        public static int error_loading = 2131820600;
        public static int error_subtitle = 2131820601;
        public static int home = 2131820658;
        public static int live = 2131820661;
        public static int live_channels = 2131820662;
        public static int live_now = 2131820663;
        public static int loading_channels = 2131820664;
        public static int mute = 2131820765;
        public static int no_channels = 2131820766;
        public static int play_pause = 2131820772;
        public static int playing = 2131820773;
        public static int press_back = 2131820774;
        public static int quality_1080 = 2131820775;
        public static int quality_360 = 2131820776;
        public static int quality_480 = 2131820777;
        public static int quality_720 = 2131820778;
        public static int quality_auto = 2131820779;
        public static int quality_capped = 2131820780;
        public static int quality_single_stream = 2131820781;
        public static int refresh = 2131820782;
        public static int retry = 2131820783;
        public static int screen_fill = 2131820784;
        public static int screen_fit = 2131820785;
        public static int screen_zoom = 2131820786;
        public static int tv_hint = 2131820794;
        public static int volume = 2131820795;
        public static int volume_percent = 2131820796;
        public static int watch_now = 2131820797;
        public static int welcome_title = 2131820798;
    }

    public static final class style {
        private style() {}

        public static int Theme_NeXorTV = 2131886745;
        public static int Theme_NeXorTV_Player = 2131886746;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132017152;
    }
}
