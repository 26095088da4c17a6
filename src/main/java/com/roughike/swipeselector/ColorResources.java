/*
 * Supplies a fixed table of int constants, one per name, with no methods and no state that changes
 * after the class initializes. Most fields get their value inline, so they are compile-time
 * constants and the Java compiler copies them into any class that reads them. The two
 * swipeselector indicator fields are blank finals filled in by the static initializer at the end,
 * so callers read them from this class at run time.
 */
package com.roughike.swipeselector;

/**
 * Final stops subclassing, but no constructor is declared, so the compiler's default public one
 * still allows instances even though every member is static.
 */
public final class ColorResources {
  /**
   * Values increase in declaration order with gaps, and no two fields share one. Names ending in
   * _dark and _light come in adjacent pairs, with the dark value one below the light value, as
   * 0x7f050000 and 0x7f050001 show here.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f050000;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f050001;

  public static final int abc_color_highlight_material = 0x7f050004;

  public static final int abc_input_method_navigation_guard = 0x7f050007;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f050008;

  public static final int abc_primary_text_disable_only_material_light = 0x7f050009;

  public static final int abc_primary_text_material_dark = 0x7f05000a;

  public static final int abc_primary_text_material_light = 0x7f05000b;

  public static final int abc_search_url_text = 0x7f05000c;

  public static final int abc_search_url_text_normal = 0x7f05000d;

  public static final int abc_search_url_text_pressed = 0x7f05000e;

  public static final int abc_search_url_text_selected = 0x7f05000f;

  public static final int abc_secondary_text_material_dark = 0x7f050010;

  public static final int abc_secondary_text_material_light = 0x7f050011;

  public static final int accent_material_dark = 0x7f050018;

  public static final int accent_material_light = 0x7f050019;

  public static final int background_floating_material_dark = 0x7f05001c;

  public static final int background_floating_material_light = 0x7f05001d;

  public static final int background_material_dark = 0x7f05001e;

  public static final int background_material_light = 0x7f05001f;

  public static final int bright_foreground_disabled_material_dark = 0x7f05002c;

  public static final int bright_foreground_disabled_material_light = 0x7f05002d;

  public static final int bright_foreground_inverse_material_dark = 0x7f05002e;

  public static final int bright_foreground_inverse_material_light = 0x7f05002f;

  public static final int bright_foreground_material_dark = 0x7f050030;

  public static final int bright_foreground_material_light = 0x7f050031;

  public static final int button_material_dark = 0x7f050036;

  public static final int button_material_light = 0x7f050037;

  public static final int dim_foreground_disabled_material_dark = 0x7f050066;

  public static final int dim_foreground_disabled_material_light = 0x7f050067;

  public static final int dim_foreground_material_dark = 0x7f050068;

  public static final int dim_foreground_material_light = 0x7f050069;

  public static final int foreground_material_dark = 0x7f05006c;

  public static final int foreground_material_light = 0x7f05006d;

  public static final int highlighted_text_material_dark = 0x7f05006e;

  public static final int highlighted_text_material_light = 0x7f05006f;

  public static final int material_blue_grey_800 = 0x7f050070;

  public static final int material_blue_grey_900 = 0x7f050071;

  public static final int material_blue_grey_950 = 0x7f050072;

  public static final int material_deep_teal_200 = 0x7f050073;

  public static final int material_deep_teal_500 = 0x7f050074;

  public static final int material_grey_100 = 0x7f050075;

  public static final int material_grey_300 = 0x7f050076;

  public static final int material_grey_50 = 0x7f050077;

  public static final int material_grey_600 = 0x7f050078;

  public static final int material_grey_800 = 0x7f050079;

  public static final int material_grey_850 = 0x7f05007a;

  public static final int material_grey_900 = 0x7f05007b;

  public static final int primary_dark_material_dark = 0x7f050099;

  public static final int primary_dark_material_light = 0x7f05009a;

  public static final int primary_material_dark = 0x7f05009b;

  public static final int primary_material_light = 0x7f05009c;

  public static final int primary_text_default_material_dark = 0x7f05009d;

  public static final int primary_text_default_material_light = 0x7f05009e;

  public static final int primary_text_disabled_material_dark = 0x7f05009f;

  public static final int primary_text_disabled_material_light = 0x7f0500a0;

  public static final int ripple_material_dark = 0x7f0500a1;

  public static final int ripple_material_light = 0x7f0500a2;

  public static final int secondary_text_default_material_dark = 0x7f0500a3;

  public static final int secondary_text_default_material_light = 0x7f0500a4;

  public static final int secondary_text_disabled_material_dark = 0x7f0500a5;

  public static final int secondary_text_disabled_material_light = 0x7f0500a6;

  /**
   * Having no initializer, this is not a constant variable, so it cannot be a switch case label or
   * an annotation element value. Reading it from another class first triggers initialization of
   * this class. Its assigned value, 0x7f0500a8, keeps the ascending order between the
   * secondary_text and switch_thumb entries.
   */
  public static final int swipeselector_color_indicator_active;

  /**
   * Gets the same blank-final treatment as the active field, and is assigned the next value up,
   * 0x7f0500a9.
   */
  public static final int swipeselector_color_indicator_inactive;

  public static final int switch_thumb_disabled_material_dark = 0x7f0500aa;

  public static final int switch_thumb_disabled_material_light = 0x7f0500ab;

  public static final int switch_thumb_material_dark = 0x7f0500ac;

  public static final int switch_thumb_material_light = 0x7f0500ad;

  public static final int switch_thumb_normal_material_dark = 0x7f0500ae;

  public static final int switch_thumb_normal_material_light = 0x7f0500af;

  static {
    // Each blank final must be assigned exactly once here, or the class will not compile. A new
    // number here reaches callers without recompiling them, unlike the inline fields.
    swipeselector_color_indicator_active = 0x7f0500a8;
    // Nothing earlier in the class reads either field, so none of it sees the default zero before
    // this runs.
    swipeselector_color_indicator_inactive = 0x7f0500a9;
  }
}
