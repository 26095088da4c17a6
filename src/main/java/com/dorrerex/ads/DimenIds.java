/*
 * Maps names to int values as compile-time constants: a class that reads one gets the value copied
 * in when it is compiled, so a changed value reaches it only after that class is recompiled as
 * well. The seventeen values are all distinct, so any of them can sit together as case labels in
 * one switch.
 */
package com.dorrerex.ads;

public final class DimenIds {
  public static final int abc_config_activityDefaultDur = 2131296256;

  public static final int abc_config_activityShortDur = 2131296257;

  public static final int app_bar_elevation_anim_duration = 2131296259;

  /**
   * Jumps from 2131296259 to 2131296262, so 2131296260 and 2131296261 have no name in this class.
   */
  public static final int bottom_sheet_slide_duration = 2131296262;

  public static final int cancel_button_image_alpha = 2131296263;

  public static final int config_tooltipAnimTime = 2131296264;

  public static final int design_snackbar_text_max_lines = 2131296265;

  public static final int design_tab_indicator_anim_duration_ms = 2131296266;

  public static final int google_play_services_version = 2131296267;

  public static final int hide_password_duration = 2131296268;

  public static final int mtrl_btn_anim_delay_ms = 2131296269;

  public static final int mtrl_btn_anim_duration_ms = 2131296270;

  public static final int mtrl_chip_anim_duration = 2131296271;

  public static final int mtrl_tab_indicator_anim_duration_ms = 2131296272;

  public static final int show_password_duration = 2131296273;

  public static final int status_bar_notification_info_maxnum = 2131296274;

  /**
   * Listed last, yet its value 2131296258 lies between abc_config_activityShortDur (2131296257)
   * and app_bar_elevation_anim_duration (2131296259), so the entries are not in value order and a
   * search by value must not assume they are sorted.
   */
  public static final int ads_resfresh_rate = 2131296258;
}
