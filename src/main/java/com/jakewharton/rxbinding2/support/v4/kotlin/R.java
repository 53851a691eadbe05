package com.jakewharton.rxbinding2.support.v4.kotlin;

public final class R {

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131100415;
        public static final int compat_button_inset_vertical_material = 2131100416;
        public static final int compat_button_padding_horizontal_material = 2131100417;
        public static final int compat_button_padding_vertical_material = 2131100418;
        public static final int compat_control_corner_material = 2131100419;
        public static final int notification_action_icon_size = 2131100715;
        public static final int notification_action_text_size = 2131100716;
        public static final int notification_big_circle_margin = 2131100717;
        public static final int notification_content_margin_start = 2131100718;
        public static final int notification_large_icon_height = 2131100719;
        public static final int notification_large_icon_width = 2131100720;
        public static final int notification_main_column_padding_top = 2131100721;
        public static final int notification_media_narrow_margin = 2131100722;
        public static final int notification_right_icon_size = 2131100723;
        public static final int notification_right_side_padding_top = 2131100724;
        public static final int notification_small_icon_background_padding = 2131100725;
        public static final int notification_small_icon_size_as_large = 2131100726;
        public static final int notification_subtext_size = 2131100727;
        public static final int notification_top_pad = 2131100728;
        public static final int notification_top_pad_large_text = 2131100729;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034347;
        public static final int notification_icon_bg_color = 2131034348;
        public static final int ripple_material_light = 2131034365;
        public static final int secondary_text_default_material_light = 2131034367;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130903452;
        public static final int fontProviderAuthority = 2130903454;
        public static final int fontProviderCerts = 2130903455;
        public static final int fontProviderFetchStrategy = 2130903456;
        public static final int fontProviderFetchTimeout = 2130903457;
        public static final int fontProviderPackage = 2130903458;
        public static final int fontProviderQuery = 2130903459;
        public static final int fontStyle = 2130903460;
        public static final int fontWeight = 2130903462;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165426;
        public static final int notification_bg = 2131165427;
        public static final int notification_bg_low = 2131165428;
        public static final int notification_bg_low_normal = 2131165429;
        public static final int notification_bg_low_pressed = 2131165430;
        public static final int notification_bg_normal = 2131165431;
        public static final int notification_bg_normal_pressed = 2131165432;
        public static final int notification_icon_background = 2131165433;
        public static final int notification_template_icon_bg = 2131165434;
        public static final int notification_template_icon_low_bg = 2131165435;
        public static final int notification_tile_bg = 2131165436;
        public static final int notify_panel_notification_icon_bg = 2131165437;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296316;
        public static final int action_divider = 2131296318;
        public static final int action_image = 2131296319;
        public static final int action_text = 2131296325;
        public static final int actions = 2131296326;
        public static final int async = 2131296345;
        public static final int blocking = 2131296365;
        public static final int chronometer = 2131296402;
        public static final int forever = 2131296530;
        public static final int icon = 2131296556;
        public static final int icon_group = 2131296557;
        public static final int info = 2131296576;
        public static final int italic = 2131296579;
        public static final int line1 = 2131296612;
        public static final int line3 = 2131296613;
        public static final int normal = 2131296695;
        public static final int notification_background = 2131296696;
        public static final int notification_main_column = 2131296697;
        public static final int notification_main_column_container = 2131296698;
        public static final int right_icon = 2131296750;
        public static final int right_side = 2131296751;
        public static final int tag_transition_group = 2131296844;
        public static final int text = 2131296854;
        public static final int text2 = 2131296855;
        public static final int time = 2131296872;
        public static final int title = 2131296873;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361813;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493004;
        public static final int notification_action_tombstone = 2131493005;
        public static final int notification_template_custom_big = 2131493015;
        public static final int notification_template_icon_group = 2131493016;
        public static final int notification_template_part_chronometer = 2131493020;
        public static final int notification_template_part_time = 2131493021;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689701;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755395;
        public static final int TextAppearance_Compat_Notification_Info = 2131755396;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755398;
        public static final int TextAppearance_Compat_Notification_Time = 2131755401;
        public static final int TextAppearance_Compat_Notification_Title = 2131755403;
        public static final int Widget_Compat_NotificationActionContainer = 2131755637;
        public static final int Widget_Compat_NotificationActionText = 2131755638;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903454, 2130903455, 2130903456, 2130903457, 2130903458, 2130903459};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903452, 2130903460, 2130903461, 2130903462, 2130903967};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    private R() {
    }
}
