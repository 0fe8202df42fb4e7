package com.google.android.gms.plus;

public final class R {

  public static final class attr {

    /**
     * LoadingImageView specific attributes
     */
    public static final int circleCrop = 0x7f01003d;
    public static final int imageAspectRatio = 0x7f01003c;
    public static final int imageAspectRatioAdjust = 0x7f01003b;
  }

  public static final class color {
    public static final int common_action_bar_splitter = 0x7f0d0026;
    public static final int common_signin_btn_dark_text_default = 0x7f0d0027;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0d0028;
    public static final int common_signin_btn_dark_text_focused = 0x7f0d0029;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0d002a;
    public static final int common_signin_btn_default_background = 0x7f0d002b;
    public static final int common_signin_btn_light_text_default = 0x7f0d002c;
    public static final int common_signin_btn_light_text_disabled = 0x7f0d002d;
    public static final int common_signin_btn_light_text_focused = 0x7f0d002e;
    public static final int common_signin_btn_light_text_pressed = 0x7f0d002f;
    public static final int common_signin_btn_text_dark = 0x7f0d0073;
    public static final int common_signin_btn_text_light = 0x7f0d0074;
  }

  public static final class drawable {
    public static final int common_full_open_on_phone = 0x7f020074;
    public static final int common_ic_googleplayservices = 0x7f020075;
    public static final int common_signin_btn_icon_dark = 0x7f020076;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020077;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020078;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020079;
    public static final int common_signin_btn_icon_disabled_light = 0x7f02007a;
    public static final int common_signin_btn_icon_focus_dark = 0x7f02007b;
    public static final int common_signin_btn_icon_focus_light = 0x7f02007c;
    public static final int common_signin_btn_icon_light = 0x7f02007d;
    public static final int common_signin_btn_icon_normal_dark = 0x7f02007e;
    public static final int common_signin_btn_icon_normal_light = 0x7f02007f;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020080;
    public static final int common_signin_btn_icon_pressed_light = 0x7f020081;
    public static final int common_signin_btn_text_dark = 0x7f020082;
    public static final int common_signin_btn_text_disabled_dark = 0x7f020083;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020084;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020085;
    public static final int common_signin_btn_text_disabled_light = 0x7f020086;
    public static final int common_signin_btn_text_focus_dark = 0x7f020087;
    public static final int common_signin_btn_text_focus_light = 0x7f020088;
    public static final int common_signin_btn_text_light = 0x7f020089;
    public static final int common_signin_btn_text_normal_dark = 0x7f02008a;
    public static final int common_signin_btn_text_normal_light = 0x7f02008b;
    public static final int common_signin_btn_text_pressed_dark = 0x7f02008c;
    public static final int common_signin_btn_text_pressed_light = 0x7f02008d;
    public static final int ic_plusone_medium_off_client = 0x7f02009d;
    public static final int ic_plusone_small_off_client = 0x7f02009e;
    public static final int ic_plusone_standard_off_client = 0x7f02009f;
    public static final int ic_plusone_tall_off_client = 0x7f0200a0;
  }

  public static final class id {
    public static final int adjust_height = 0x7f0f0019;
    public static final int adjust_width = 0x7f0f001a;
    public static final int none = 0x7f0f000e;
    public static final int normal = 0x7f0f000a;
    public static final int wrap_content = 0x7f0f0020;
  }

  public static final class integer {
    public static final int google_play_services_version = 0x7f0b0001;
  }

  public static final class raw {
    public static final int gtm_analytics = 0x7f070000;
  }

  public static final class string {
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f080048;
    public static final int auth_google_play_services_client_google_display_name = 0x7f080049;
    public static final int common_android_wear_notification_needs_update_text = 0x7f08000f;
    public static final int common_android_wear_update_text = 0x7f080010;
    public static final int common_android_wear_update_title = 0x7f080011;
    public static final int common_google_play_services_api_unavailable_text = 0x7f080012;
    public static final int common_google_play_services_enable_button = 0x7f080013;
    public static final int common_google_play_services_enable_text = 0x7f080014;
    public static final int common_google_play_services_enable_title = 0x7f080015;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080016;
    public static final int common_google_play_services_install_button = 0x7f080017;
    public static final int common_google_play_services_install_text_phone = 0x7f080018;
    public static final int common_google_play_services_install_text_tablet = 0x7f080019;
    public static final int common_google_play_services_install_title = 0x7f08001a;
    public static final int common_google_play_services_invalid_account_text = 0x7f08001b;
    public static final int common_google_play_services_invalid_account_title = 0x7f08001c;
    public static final int common_google_play_services_needs_enabling_title = 0x7f08001d;
    public static final int common_google_play_services_network_error_text = 0x7f08001e;
    public static final int common_google_play_services_network_error_title = 0x7f08001f;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f080020;
    public static final int common_google_play_services_notification_ticker = 0x7f080021;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f080022;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f080023;
    public static final int common_google_play_services_unknown_issue = 0x7f080024;
    public static final int common_google_play_services_unsupported_text = 0x7f080025;
    public static final int common_google_play_services_unsupported_title = 0x7f080026;
    public static final int common_google_play_services_update_button = 0x7f080027;
    public static final int common_google_play_services_update_text = 0x7f080028;
    public static final int common_google_play_services_update_title = 0x7f080029;
    public static final int common_google_play_services_updating_text = 0x7f08002a;
    public static final int common_google_play_services_updating_title = 0x7f08002b;
    public static final int common_open_on_phone = 0x7f08002c;
    public static final int common_signin_button_text = 0x7f08002d;
    public static final int common_signin_button_text_long = 0x7f08002e;
  }

  public static final class style {
  }

  public static final class styleable {

    /**
     * Attributes that can be used with a LoadingImageView.
     * @see #LoadingImageView_circleCrop
     * @see #LoadingImageView_imageAspectRatio
     * @see #LoadingImageView_imageAspectRatioAdjust
     */
    public static final int[] LoadingImageView = {
      0x7f01003b, 0x7f01003c, 0x7f01003d
    };
    /**
     * Offset of the circleCrop attribute in the {@link #LoadingImageView} array.
     */
    public static final int LoadingImageView_circleCrop = 2;
    /**
     * Offset of the imageAspectRatio attribute in the {@link #LoadingImageView} array.
     */
    public static final int LoadingImageView_imageAspectRatio = 1;
    /**
     * Offset of the imageAspectRatioAdjust attribute in the {@link #LoadingImageView} array.
     */
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
  }
}
