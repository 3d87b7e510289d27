package com.veldevia.taggroup;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int container_background_color = 2130968700;
        public static final int container_border_color = 2130968701;
        public static final int container_border_radius = 2130968702;
        public static final int container_border_width = 2130968703;
        public static final int container_drag_sensitivity = 2130968704;
        public static final int container_enable_drag = 2130968705;
        public static final int container_gravity = 2130968706;
        public static final int container_max_lines = 2130968707;
        public static final int coordinatorLayoutStyle = 2130968723;
        public static final int font = 2130968827;
        public static final int fontProviderAuthority = 2130968829;
        public static final int fontProviderCerts = 2130968830;
        public static final int fontProviderFetchStrategy = 2130968831;
        public static final int fontProviderFetchTimeout = 2130968832;
        public static final int fontProviderPackage = 2130968833;
        public static final int fontProviderQuery = 2130968834;
        public static final int fontStyle = 2130968835;
        public static final int fontWeight = 2130968836;
        public static final int horizontal_interval = 2130968850;
        public static final int keylines = 2130968867;
        public static final int layout_anchor = 2130968870;
        public static final int layout_anchorGravity = 2130968871;
        public static final int layout_behavior = 2130968872;
        public static final int layout_dodgeInsetEdges = 2130968916;
        public static final int layout_insetEdge = 2130968925;
        public static final int layout_keyline = 2130968926;
        public static final int statusBarBackground = 2130969043;
        public static final int tag_background_color = 2130969072;
        public static final int tag_bd_distance = 2130969073;
        public static final int tag_border_color = 2130969074;
        public static final int tag_border_width = 2130969075;
        public static final int tag_clickable = 2130969076;
        public static final int tag_corner_radius = 2130969077;
        public static final int tag_horizontal_padding = 2130969078;
        public static final int tag_max_length = 2130969079;
        public static final int tag_text_color = 2130969080;
        public static final int tag_text_direction = 2130969081;
        public static final int tag_text_size = 2130969082;
        public static final int tag_theme = 2130969083;
        public static final int tag_vertical_padding = 2130969084;
        public static final int vertical_interval = 2130969157;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int AndroidTagView_container_background_color = 0;
        public static final int AndroidTagView_container_border_color = 1;
        public static final int AndroidTagView_container_border_radius = 2;
        public static final int AndroidTagView_container_border_width = 3;
        public static final int AndroidTagView_container_drag_sensitivity = 4;
        public static final int AndroidTagView_container_enable_drag = 5;
        public static final int AndroidTagView_container_gravity = 6;
        public static final int AndroidTagView_container_max_lines = 7;
        public static final int AndroidTagView_horizontal_interval = 8;
        public static final int AndroidTagView_tag_background_color = 9;
        public static final int AndroidTagView_tag_bd_distance = 10;
        public static final int AndroidTagView_tag_border_color = 11;
        public static final int AndroidTagView_tag_border_width = 12;
        public static final int AndroidTagView_tag_clickable = 13;
        public static final int AndroidTagView_tag_corner_radius = 14;
        public static final int AndroidTagView_tag_horizontal_padding = 15;
        public static final int AndroidTagView_tag_max_length = 16;
        public static final int AndroidTagView_tag_text_color = 17;
        public static final int AndroidTagView_tag_text_direction = 18;
        public static final int AndroidTagView_tag_text_size = 19;
        public static final int AndroidTagView_tag_theme = 20;
        public static final int AndroidTagView_tag_vertical_padding = 21;
        public static final int AndroidTagView_vertical_interval = 22;
        public static final int[] AndroidTagView = {2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968850, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969157};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = {2130968867, 2130969043};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968870, 2130968871, 2130968872, 2130968916, 2130968925, 2130968926};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968827, 2130968835, 2130968836};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755295;
        public static final int TextAppearance_Compat_Notification_Info = 2131755296;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755297;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755298;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755299;
        public static final int TextAppearance_Compat_Notification_Media = 2131755300;
        public static final int TextAppearance_Compat_Notification_Time = 2131755301;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755302;
        public static final int TextAppearance_Compat_Notification_Title = 2131755303;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755304;
        public static final int Widget_Compat_NotificationActionContainer = 2131755432;
        public static final int Widget_Compat_NotificationActionText = 2131755433;
        public static final int Widget_Support_CoordinatorLayout = 2131755445;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689847;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427511;
        public static final int notification_action_tombstone = 2131427512;
        public static final int notification_media_action = 2131427513;
        public static final int notification_media_cancel_action = 2131427514;
        public static final int notification_template_big_media = 2131427517;
        public static final int notification_template_big_media_custom = 2131427518;
        public static final int notification_template_big_media_narrow = 2131427519;
        public static final int notification_template_big_media_narrow_custom = 2131427520;
        public static final int notification_template_custom_big = 2131427521;
        public static final int notification_template_icon_group = 2131427522;
        public static final int notification_template_lines_media = 2131427523;
        public static final int notification_template_media = 2131427524;
        public static final int notification_template_media_custom = 2131427525;
        public static final int notification_template_part_chronometer = 2131427526;
        public static final int notification_template_part_time = 2131427527;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296265;
        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296284;
        public static final int async = 2131296318;
        public static final int blocking = 2131296339;
        public static final int bottom = 2131296341;
        public static final int cancel_action = 2131296355;
        public static final int center = 2131296360;
        public static final int chronometer = 2131296375;
        public static final int end = 2131296495;
        public static final int end_padder = 2131296496;
        public static final int forever = 2131296537;
        public static final int icon = 2131296622;
        public static final int icon_group = 2131296623;
        public static final int info = 2131296634;
        public static final int italic = 2131296639;
        public static final int left = 2131296682;
        public static final int line1 = 2131296685;
        public static final int line3 = 2131296688;
        public static final int ltr = 2131296713;
        public static final int media_actions = 2131296723;
        public static final int none = 2131296767;
        public static final int normal = 2131296768;
        public static final int notification_background = 2131296772;
        public static final int notification_main_column = 2131296773;
        public static final int notification_main_column_container = 2131296774;
        public static final int pure_cyan = 2131296834;
        public static final int pure_teal = 2131296835;
        public static final int random = 2131296837;
        public static final int right = 2131296860;
        public static final int right_icon = 2131296863;
        public static final int right_side = 2131296864;
        public static final int rtl = 2131296889;
        public static final int start = 2131296991;
        public static final int status_bar_latest_event_content = 2131296998;
        public static final int tag_transition_group = 2131297015;
        public static final int text = 2131297018;
        public static final int text2 = 2131297019;
        public static final int time = 2131297032;
        public static final int title = 2131297034;
        public static final int top = 2131297051;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230942;
        public static final int notification_bg = 2131230943;
        public static final int notification_bg_low = 2131230944;
        public static final int notification_bg_low_normal = 2131230945;
        public static final int notification_bg_low_pressed = 2131230946;
        public static final int notification_bg_normal = 2131230947;
        public static final int notification_bg_normal_pressed = 2131230948;
        public static final int notification_icon_background = 2131230949;
        public static final int notification_template_icon_bg = 2131230950;
        public static final int notification_template_icon_low_bg = 2131230951;
        public static final int notification_tile_bg = 2131230952;
        public static final int notify_panel_notification_icon_bg = 2131230953;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165285;
        public static final int compat_button_inset_vertical_material = 2131165286;
        public static final int compat_button_padding_horizontal_material = 2131165287;
        public static final int compat_button_padding_vertical_material = 2131165288;
        public static final int compat_control_corner_material = 2131165289;
        public static final int notification_action_icon_size = 2131165380;
        public static final int notification_action_text_size = 2131165381;
        public static final int notification_big_circle_margin = 2131165382;
        public static final int notification_content_margin_start = 2131165383;
        public static final int notification_large_icon_height = 2131165384;
        public static final int notification_large_icon_width = 2131165385;
        public static final int notification_main_column_padding_top = 2131165386;
        public static final int notification_media_narrow_margin = 2131165387;
        public static final int notification_right_icon_size = 2131165388;
        public static final int notification_right_side_padding_top = 2131165389;
        public static final int notification_small_icon_background_padding = 2131165390;
        public static final int notification_small_icon_size_as_large = 2131165391;
        public static final int notification_subtext_size = 2131165392;
        public static final int notification_top_pad = 2131165393;
        public static final int notification_top_pad_large_text = 2131165394;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099917;
        public static final int notification_icon_bg_color = 2131099918;
        public static final int notification_material_background_media_default_color = 2131099919;
        public static final int primary_text_default_material_dark = 2131099945;
        public static final int ripple_material_light = 2131099953;
        public static final int secondary_text_default_material_dark = 2131099963;
        public static final int secondary_text_default_material_light = 2131099964;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }
}
