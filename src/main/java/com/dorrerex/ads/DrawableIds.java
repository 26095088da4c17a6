/*
 * Maps 178 names to int values, all between 2131165190 and 2131165439, as compile-time constants.
 * Each reading class gets the value copied in when it is compiled, so editing a number here
 * changes nothing in other classes until they are recompiled too. Every value is distinct, so the
 * constants can share one switch as case labels and a reverse lookup from value to name is
 * unambiguous. Most entries rise by one, but the list has gaps, and its last two entries are out
 * of value order.
 */
package com.dorrerex.ads;

/**
 * With no constructor declared, Java supplies a public no-argument one; an instance holds no
 * state, and the constants are read through the class name.
 */
public final class DrawableIds {
  /**
   * From here down to abc_vector_test the values form one unbroken run, 2131165190 through
   * 2131165275, which is 86 names on 86 consecutive values, so a new value placed inside this
   * range would collide with an existing one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  public static final int abc_vector_test = 2131165275;

  /**
   * This pair continues the run just above at 2131165276 and 2131165277 without a gap.
   */
  public static final int avd_hide_password = 2131165276;

  public static final int avd_show_password = 2131165277;

  /**
   * Three values, 2131165278 to 2131165280, are skipped before this entry, so a lookup by value
   * over this class finds no name for them.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165281;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165282;

  public static final int btn_checkbox_unchecked_mtrl = 2131165283;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165284;

  public static final int btn_radio_off_mtrl = 2131165285;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165286;

  public static final int btn_radio_on_mtrl = 2131165287;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165288;

  /**
   * Two values, 2131165289 and 2131165290, are skipped here; from this entry the values rise by
   * one with no gap through 2131165333, 43 entries in all.
   */
  public static final int close = 2131165291;

  public static final int com_facebook_auth_dialog_background = 2131165292;

  public static final int com_facebook_auth_dialog_cancel_background = 2131165293;

  public static final int com_facebook_auth_dialog_header_background = 2131165294;

  public static final int com_facebook_button_background = 2131165295;

  public static final int com_facebook_button_icon = 2131165296;

  public static final int com_facebook_button_like_background = 2131165297;

  public static final int com_facebook_button_like_icon_selected = 2131165298;

  public static final int com_facebook_button_send_background = 2131165299;

  public static final int com_facebook_button_send_icon_blue = 2131165300;

  public static final int com_facebook_button_send_icon_white = 2131165301;

  public static final int com_facebook_close = 2131165302;

  public static final int com_facebook_favicon_blue = 2131165303;

  public static final int com_facebook_profile_picture_blank_portrait = 2131165304;

  public static final int com_facebook_profile_picture_blank_square = 2131165305;

  public static final int com_facebook_send_button_icon = 2131165306;

  public static final int com_facebook_tooltip_black_background = 2131165307;

  public static final int com_facebook_tooltip_black_bottomnub = 2131165308;

  public static final int com_facebook_tooltip_black_topnub = 2131165309;

  public static final int com_facebook_tooltip_black_xout = 2131165310;

  public static final int com_facebook_tooltip_blue_background = 2131165311;

  public static final int com_facebook_tooltip_blue_bottomnub = 2131165312;

  public static final int com_facebook_tooltip_blue_topnub = 2131165313;

  public static final int com_facebook_tooltip_blue_xout = 2131165314;

  public static final int common_full_open_on_phone = 2131165315;

  public static final int common_google_signin_btn_icon_dark = 2131165316;

  public static final int common_google_signin_btn_icon_dark_focused = 2131165317;

  public static final int common_google_signin_btn_icon_dark_normal = 2131165318;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131165319;

  public static final int common_google_signin_btn_icon_disabled = 2131165320;

  public static final int common_google_signin_btn_icon_light = 2131165321;

  public static final int common_google_signin_btn_icon_light_focused = 2131165322;

  public static final int common_google_signin_btn_icon_light_normal = 2131165323;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131165324;

  public static final int common_google_signin_btn_text_dark = 2131165325;

  public static final int common_google_signin_btn_text_dark_focused = 2131165326;

  public static final int common_google_signin_btn_text_dark_normal = 2131165327;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131165328;

  public static final int common_google_signin_btn_text_disabled = 2131165329;

  public static final int common_google_signin_btn_text_light = 2131165330;

  public static final int common_google_signin_btn_text_light_focused = 2131165331;

  public static final int common_google_signin_btn_text_light_normal = 2131165332;

  public static final int common_google_signin_btn_text_light_normal_background = 2131165333;

  /**
   * Jumps from 2131165333 to 2131165336; the two values in between are the ones given to
   * default_300x250 and default_320x50 at the end of the class.
   */
  public static final int design_bottom_navigation_item_background = 2131165336;

  public static final int design_fab_background = 2131165337;

  public static final int design_ic_visibility = 2131165338;

  public static final int design_ic_visibility_off = 2131165339;

  public static final int design_password_eye = 2131165340;

  public static final int design_snackbar_background = 2131165341;

  /**
   * One value, 2131165342, has no name before this entry.
   */
  public static final int googleg_disabled_color_18 = 2131165343;

  public static final int googleg_standard_color_18 = 2131165344;

  /**
   * A wide jump from 2131165344 to 2131165376 leaves 31 values, 2131165345 to 2131165375, without
   * a name here.
   */
  public static final int ic_mtrl_chip_checked_black = 2131165376;

  public static final int ic_mtrl_chip_checked_circle = 2131165377;

  public static final int ic_mtrl_chip_close_circle = 2131165378;

  /**
   * Another jump, from 2131165378 to 2131165408, skips 29 values; from here the values rise by one
   * per entry through 2131165431, 24 entries in all.
   */
  public static final int messenger_bubble_large_blue = 2131165408;

  public static final int messenger_bubble_large_white = 2131165409;

  public static final int messenger_bubble_small_blue = 2131165410;

  public static final int messenger_bubble_small_white = 2131165411;

  public static final int messenger_button_blue_bg_round = 2131165412;

  public static final int messenger_button_blue_bg_selector = 2131165413;

  public static final int messenger_button_send_round_shadow = 2131165414;

  public static final int messenger_button_white_bg_round = 2131165415;

  public static final int messenger_button_white_bg_selector = 2131165416;

  public static final int mtrl_snackbar_background = 2131165417;

  public static final int mtrl_tabs_default_indicator = 2131165418;

  public static final int navigation_empty_icon = 2131165419;

  public static final int notification_action_background = 2131165420;

  public static final int notification_bg = 2131165421;

  public static final int notification_bg_low = 2131165422;

  public static final int notification_bg_low_normal = 2131165423;

  public static final int notification_bg_low_pressed = 2131165424;

  public static final int notification_bg_normal = 2131165425;

  public static final int notification_bg_normal_pressed = 2131165426;

  public static final int notification_icon_background = 2131165427;

  public static final int notification_template_icon_bg = 2131165428;

  public static final int notification_template_icon_low_bg = 2131165429;

  public static final int notification_tile_bg = 2131165430;

  public static final int notify_panel_notification_icon_bg = 2131165431;

  /**
   * Six values, 2131165432 to 2131165437, are skipped before this pair, which holds the two
   * largest values in the class.
   */
  public static final int tooltip_frame_dark = 2131165438;

  public static final int tooltip_frame_light = 2131165439;

  /**
   * The last two entries break ascending order: 2131165334 is smaller than every value listed
   * above it from design_bottom_navigation_item_background on, so code that walks this list
   * expecting sorted values, such as a binary search, would look for it in the wrong place.
   */
  public static final int default_300x250 = 2131165334;

  /**
   * Exactly one above default_300x250, 2131165335 against 2131165334, so the pair fills the
   * two-value gap left before 2131165336.
   */
  public static final int default_320x50 = 2131165335;
}
