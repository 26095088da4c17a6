/*
 * Maps names to int values for other code to read, with no methods and no state beyond constants
 * fixed when the class initializes. Nearly every field is an inline compile-time constant, which
 * the Java compiler copies into each class that reads it. The six swipeselector fields are
 * declared blank and assigned together in the static initializer at the bottom. That keeps them
 * out of the inlining, so callers read them from here at run time.
 */
package com.roughike.swipeselector;

/**
 * No constructor is declared, so the default public one exists, and final only stops subclassing.
 */
public final class IdResources {
  /**
   * Values increase strictly down the list, so each is unique; the first is 0x7f08002d and the
   * last, wrap_content, is 0x7f0801e3.
   */
  public static final int action0 = 0x7f08002d;

  public static final int action_bar = 0x7f08002f;

  public static final int action_bar_activity_content = 0x7f080030;

  public static final int action_bar_container = 0x7f080031;

  public static final int action_bar_root = 0x7f080032;

  public static final int action_bar_spinner = 0x7f080033;

  public static final int action_bar_subtitle = 0x7f080034;

  public static final int action_bar_title = 0x7f080035;

  public static final int action_context_bar = 0x7f08003a;

  public static final int action_divider = 0x7f08003b;

  public static final int action_menu_divider = 0x7f080040;

  public static final int action_menu_presenter = 0x7f080041;

  public static final int action_mode_bar = 0x7f080042;

  public static final int action_mode_bar_stub = 0x7f080043;

  public static final int action_mode_close_button = 0x7f080044;

  public static final int activity_chooser_view_content = 0x7f080053;

  public static final int alertTitle = 0x7f08005c;

  public static final int always = 0x7f08005e;

  public static final int beginning = 0x7f080065;

  public static final int buttonPanel = 0x7f08008e;

  public static final int cancel_action = 0x7f080090;

  public static final int center = 0x7f080093;

  public static final int checkbox = 0x7f08009b;

  public static final int chronometer = 0x7f0800a1;

  public static final int collapseActionView = 0x7f0800a6;

  public static final int contentPanel = 0x7f0800b6;

  public static final int custom = 0x7f0800b8;

  public static final int customPanel = 0x7f0800b9;

  public static final int decor_content_parent = 0x7f0800be;

  public static final int default_activity_button = 0x7f0800bf;

  public static final int disableHome = 0x7f0800ca;

  public static final int edit_query = 0x7f0800ce;

  public static final int end = 0x7f0800cf;

  public static final int end_padder = 0x7f0800d0;

  public static final int expand_activities_button = 0x7f0800d4;

  public static final int expanded_menu = 0x7f0800d5;

  public static final int home = 0x7f0800e6;

  public static final int homeAsUp = 0x7f0800e7;

  public static final int icon = 0x7f0800e8;

  public static final int ifRoom = 0x7f0800eb;

  public static final int image = 0x7f0800ec;

  public static final int info = 0x7f0800f1;

  public static final int left = 0x7f0800fb;

  public static final int line1 = 0x7f0800fd;

  public static final int line3 = 0x7f0800fe;

  public static final int listMode = 0x7f080101;

  public static final int list_item = 0x7f080102;

  public static final int media_actions = 0x7f080106;

  public static final int middle = 0x7f08010a;

  public static final int multiply = 0x7f08010e;

  public static final int never = 0x7f080110;

  public static final int none = 0x7f080114;

  public static final int normal = 0x7f080115;

  public static final int parentPanel = 0x7f080131;

  public static final int progress_circular = 0x7f080136;

  public static final int progress_horizontal = 0x7f080137;

  public static final int radio = 0x7f08013e;

  public static final int right = 0x7f08013f;

  public static final int screen = 0x7f080157;

  public static final int scrollIndicatorDown = 0x7f080159;

  public static final int scrollIndicatorUp = 0x7f08015a;

  public static final int scrollView = 0x7f08015b;

  /**
   * The ten search_ fields from here through search_voice_btn hold the unbroken run 0x7f080163 to
   * 0x7f08016c.
   */
  public static final int search_badge = 0x7f080163;

  public static final int search_bar = 0x7f080164;

  public static final int search_button = 0x7f080165;

  public static final int search_close_btn = 0x7f080166;

  public static final int search_edit_frame = 0x7f080167;

  public static final int search_go_btn = 0x7f080168;

  public static final int search_mag_icon = 0x7f080169;

  public static final int search_plate = 0x7f08016a;

  public static final int search_src_text = 0x7f08016b;

  public static final int search_voice_btn = 0x7f08016c;

  public static final int select_dialog_listview = 0x7f08016f;

  /**
   * This field and the three show fields after it fill 0x7f08017a to 0x7f08017d consecutively.
   */
  public static final int shortcut = 0x7f08017a;

  public static final int showCustom = 0x7f08017b;

  public static final int showHome = 0x7f08017c;

  public static final int showTitle = 0x7f08017d;

  public static final int spacer = 0x7f080185;

  public static final int split_action_bar = 0x7f08018c;

  /**
   * The three src_ entries continue straight on from split_action_bar, taking 0x7f08018d through
   * 0x7f08018f.
   */
  public static final int src_atop = 0x7f08018d;

  public static final int src_in = 0x7f08018e;

  public static final int src_over = 0x7f08018f;

  public static final int status_bar_latest_event_content = 0x7f080192;

  public static final int submit_area = 0x7f080195;

  /**
   * This is the first of six blank finals, none of which can be a switch case label or an
   * annotation element value. The first read of any of them from another class runs this class's
   * initializer.
   */
  public static final int swipeselector_content_description;

  public static final int swipeselector_content_title;

  public static final int swipeselector_layout_circleContainer;

  public static final int swipeselector_layout_leftButton;

  public static final int swipeselector_layout_rightButton;

  public static final int swipeselector_layout_swipePager;

  /**
   * This is the first inline field after the blank finals, and its value 0x7f08019d is one above
   * the last swipeselector value.
   */
  public static final int tabMode = 0x7f08019d;

  public static final int text = 0x7f0801a9;

  public static final int text2 = 0x7f0801aa;

  public static final int textSpacerNoButtons = 0x7f0801af;

  public static final int time = 0x7f0801bb;

  public static final int title = 0x7f0801be;

  public static final int title_template = 0x7f0801c0;

  public static final int topPanel = 0x7f0801ca;

  public static final int up = 0x7f0801d8;

  public static final int useLogo = 0x7f0801d9;

  public static final int withText = 0x7f0801e2;

  public static final int wrap_content = 0x7f0801e3;

  static {
    // Assigns the six blank finals the consecutive values 0x7f080197 to 0x7f08019c in declaration
    // order, and each must be assigned exactly once for the class to compile.
    swipeselector_content_description = 0x7f080197;
    swipeselector_content_title = 0x7f080198;
    swipeselector_layout_circleContainer = 0x7f080199;
    swipeselector_layout_leftButton = 0x7f08019a;
    swipeselector_layout_rightButton = 0x7f08019b;
    // A changed number in this block reaches callers without recompiling them, whereas callers
    // hold copies of the inline constants above.
    swipeselector_layout_swipePager = 0x7f08019c;
  }
}
