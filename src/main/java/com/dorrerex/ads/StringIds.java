/*
 * Maps 99 names to int values between 2131623936 and 2131624105 as compile-time constants. Each
 * reading class gets the value copied in when it is compiled, so a changed number takes effect in
 * other classes only after they are recompiled. All values are distinct, so they can serve
 * together as switch case labels, and a value maps back to at most one name. Values mostly rise by
 * one per entry, with gaps in several places, and one adjacent pair listed in reverse order.
 */
package com.dorrerex.ads;

/**
 * No constructor is declared, so Java adds a public no-argument one; instances carry no state, and
 * the constants are read through the class name.
 */
public final class StringIds {
  /**
   * From here through abc_toolbar_collapse_description the values run unbroken from 2131623936 to
   * 2131623962, 27 names on 27 consecutive values, so a new value inside that range would clash
   * with an existing one.
   */
  public static final int abc_action_bar_home_description = 2131623936;

  public static final int abc_action_bar_up_description = 2131623937;

  public static final int abc_action_menu_overflow_description = 2131623938;

  public static final int abc_action_mode_done = 2131623939;

  public static final int abc_activity_chooser_view_see_all = 2131623940;

  public static final int abc_activitychooserview_choose_application = 2131623941;

  public static final int abc_capital_off = 2131623942;

  public static final int abc_capital_on = 2131623943;

  public static final int abc_menu_alt_shortcut_label = 2131623944;

  public static final int abc_menu_ctrl_shortcut_label = 2131623945;

  public static final int abc_menu_delete_shortcut_label = 2131623946;

  public static final int abc_menu_enter_shortcut_label = 2131623947;

  public static final int abc_menu_function_shortcut_label = 2131623948;

  public static final int abc_menu_meta_shortcut_label = 2131623949;

  public static final int abc_menu_shift_shortcut_label = 2131623950;

  public static final int abc_menu_space_shortcut_label = 2131623951;

  public static final int abc_menu_sym_shortcut_label = 2131623952;

  public static final int abc_prepend_shortcut_label = 2131623953;

  public static final int abc_search_hint = 2131623954;

  public static final int abc_searchview_description_clear = 2131623955;

  public static final int abc_searchview_description_query = 2131623956;

  public static final int abc_searchview_description_search = 2131623957;

  public static final int abc_searchview_description_submit = 2131623958;

  public static final int abc_searchview_description_voice = 2131623959;

  public static final int abc_shareactionprovider_share_with = 2131623960;

  public static final int abc_shareactionprovider_share_with_application = 2131623961;

  public static final int abc_toolbar_collapse_description = 2131623962;

  /**
   * Jumps from 2131623962 to 2131623978, leaving 15 values without a name here.
   */
  public static final int action_settings = 2131623978;

  /**
   * Listed before ad_unit_id but one higher in value, 2131623983 against 2131623982, so the list
   * is not sorted by value at this point; 2131623979 to 2131623981 have no name.
   */
  public static final int ads_local_ad_url = 2131623983;

  public static final int ad_unit_id = 2131623982;

  /**
   * Five values, 2131623984 to 2131623988, are skipped before this entry, and 2131623990 is
   * skipped right after it.
   */
  public static final int app_name = 2131623989;

  public static final int appbar_scrolling_view_behavior = 2131623991;

  public static final int bc_server_url = 2131623992;

  public static final int bottom_sheet_behavior = 2131623993;

  public static final int character_counter_content_description = 2131623994;

  public static final int character_counter_pattern = 2131623995;

  /**
   * 2131623996 is skipped here; from this entry the values rise by one through 2131624037, 41
   * entries in all.
   */
  public static final int com_facebook_device_auth_instructions = 2131623997;

  public static final int com_facebook_image_download_unknown_error = 2131623998;

  public static final int com_facebook_internet_permission_error_message = 2131623999;

  public static final int com_facebook_internet_permission_error_title = 2131624000;

  public static final int com_facebook_like_button_liked = 2131624001;

  public static final int com_facebook_like_button_not_liked = 2131624002;

  public static final int com_facebook_loading = 2131624003;

  public static final int com_facebook_loginview_cancel_action = 2131624004;

  public static final int com_facebook_loginview_log_in_button = 2131624005;

  public static final int com_facebook_loginview_log_in_button_continue = 2131624006;

  public static final int com_facebook_loginview_log_in_button_long = 2131624007;

  public static final int com_facebook_loginview_log_out_action = 2131624008;

  public static final int com_facebook_loginview_log_out_button = 2131624009;

  public static final int com_facebook_loginview_logged_in_as = 2131624010;

  public static final int com_facebook_loginview_logged_in_using_facebook = 2131624011;

  public static final int com_facebook_send_button_text = 2131624012;

  public static final int com_facebook_share_button_text = 2131624013;

  public static final int com_facebook_smart_device_instructions = 2131624014;

  public static final int com_facebook_smart_device_instructions_or = 2131624015;

  public static final int com_facebook_smart_login_confirmation_cancel = 2131624016;

  public static final int com_facebook_smart_login_confirmation_continue_as = 2131624017;

  public static final int com_facebook_smart_login_confirmation_title = 2131624018;

  public static final int com_facebook_tooltip_default = 2131624019;

  public static final int common_google_play_services_enable_button = 2131624020;

  public static final int common_google_play_services_enable_text = 2131624021;

  public static final int common_google_play_services_enable_title = 2131624022;

  public static final int common_google_play_services_install_button = 2131624023;

  public static final int common_google_play_services_install_text = 2131624024;

  public static final int common_google_play_services_install_title = 2131624025;

  public static final int common_google_play_services_notification_channel_name = 2131624026;

  public static final int common_google_play_services_notification_ticker = 2131624027;

  public static final int common_google_play_services_unknown_issue = 2131624028;

  public static final int common_google_play_services_unsupported_text = 2131624029;

  public static final int common_google_play_services_update_button = 2131624030;

  public static final int common_google_play_services_update_text = 2131624031;

  public static final int common_google_play_services_update_title = 2131624032;

  public static final int common_google_play_services_updating_text = 2131624033;

  public static final int common_google_play_services_wear_update_text = 2131624034;

  public static final int common_open_on_phone = 2131624035;

  public static final int common_signin_button_text = 2131624036;

  public static final int common_signin_button_text_long = 2131624037;

  /**
   * Seven values, 2131624038 to 2131624044, have no name before this entry.
   */
  public static final int fab_transformation_scrim_behavior = 2131624045;

  public static final int fab_transformation_sheet_behavior = 2131624046;

  /**
   * Ten values, 2131624047 to 2131624056, are skipped here, and 2131624058 is skipped just after.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131624057;

  public static final int kochava_app_guid = 2131624059;

  public static final int messenger_send_button_text = 2131624060;

  /**
   * Two values are skipped on each side of this entry: 2131624061 and 2131624062 before it,
   * 2131624064 and 2131624065 after it.
   */
  public static final int mtrl_chip_close_icon_content_description = 2131624063;

  public static final int password_toggle_content_description = 2131624066;

  public static final int path_password_eye = 2131624067;

  public static final int path_password_eye_mask_strike_through = 2131624068;

  public static final int path_password_eye_mask_visible = 2131624069;

  public static final int path_password_strike_through = 2131624070;

  /**
   * Twelve values, 2131624071 to 2131624082, are skipped before this entry.
   */
  public static final int s1 = 2131624083;

  public static final int s2 = 2131624084;

  public static final int s3 = 2131624085;

  public static final int s4 = 2131624086;

  public static final int s5 = 2131624087;

  public static final int s6 = 2131624088;

  public static final int s7 = 2131624089;

  /**
   * Four values, 2131624090 to 2131624093, are skipped here.
   */
  public static final int search_menu_title = 2131624094;

  public static final int section_format = 2131624095;

  /**
   * Three values, 2131624096 to 2131624098, are skipped before this entry.
   */
  public static final int status_bar_notification_info_overflow = 2131624099;

  /**
   * Holds the largest value in the class, 2131624105, after a gap of five values, 2131624100 to
   * 2131624104.
   */
  public static final int title_activity_test = 2131624105;
}
