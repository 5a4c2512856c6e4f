/*
 * Binds names to int ids in public static fields, read by name elsewhere in the program. As in
 * Drawable2, the values rise strictly with declaration order, in runs of consecutive numbers
 * separated by gaps. The fields are static but not final, so each read sees the current value, and
 * none can be used where Java demands a compile-time constant.
 */
package app.resources2;

/**
 * All values here, 2131558400 to 2131558621, lie above Drawable2's highest value of 2131231307, so
 * no int appears in both tables. The gap between the two tables is 2131558400 − 2131231307 =
 * 327093.
 */
public final class Layout {
  /**
   * Consecutive run of 28 values: 2131558400 here through 2131558427 at abc_tooltip, since
   * 2131558427 − 2131558400 + 1 = 28.
   */
  public static int abc_action_bar_title_item = 2131558400;

  public static int abc_action_bar_up_container = 2131558401;

  public static int abc_action_menu_item_layout = 2131558402;

  public static int abc_action_menu_layout = 2131558403;

  public static int abc_action_mode_bar = 2131558404;

  public static int abc_action_mode_close_item_material = 2131558405;

  public static int abc_activity_chooser_view = 2131558406;

  public static int abc_activity_chooser_view_list_item = 2131558407;

  public static int abc_alert_dialog_button_bar_material = 2131558408;

  public static int abc_alert_dialog_material = 2131558409;

  public static int abc_alert_dialog_title_material = 2131558410;

  public static int abc_cascading_menu_item_layout = 2131558411;

  public static int abc_dialog_title_material = 2131558412;

  public static int abc_expanded_menu_layout = 2131558413;

  public static int abc_list_menu_item_checkbox = 2131558414;

  public static int abc_list_menu_item_icon = 2131558415;

  public static int abc_list_menu_item_layout = 2131558416;

  public static int abc_list_menu_item_radio = 2131558417;

  public static int abc_popup_menu_header_item_layout = 2131558418;

  public static int abc_popup_menu_item_layout = 2131558419;

  public static int abc_screen_content_include = 2131558420;

  public static int abc_screen_simple = 2131558421;

  public static int abc_screen_simple_overlay_action_mode = 2131558422;

  public static int abc_screen_toolbar = 2131558423;

  public static int abc_search_dropdown_item_icons_2line = 2131558424;

  public static int abc_search_view = 2131558425;

  public static int abc_select_dialog_material = 2131558426;

  public static int abc_tooltip = 2131558427;

  /**
   * Steps 4 from abc_tooltip (2131558427) to 2131558431, then runs by one for five fields up to
   * 2131558435.
   */
  public static int drabedex_battery_settings_list = 2131558431;

  public static int drabedex_battery_settings_list_item = 2131558432;

  public static int drabedex_battery_settings_list_item_divider = 2131558433;

  public static int drabedex_battery_warning_dialog = 2131558434;

  public static int drabedex_custom_dialog_material = 2131558435;

  public static int custom_dialog = 2131558437;

  public static int cx_ads_consent_activity = 2131558438;

  public static int cx_ads_consent_fragment = 2131558439;

  public static int cx_material_loading_button = 2131558445;

  public static int cx_picker_keyboard = 2131558446;

  public static int cx_picker_keyboard_small = 2131558447;

  public static int cx_value_label_view = 2131558454;

  public static int cx_view_changelog = 2131558455;

  public static int cx_view_text_timetextview = 2131558457;

  /**
   * Steps 14 from cx_view_text_timetextview (2131558457). It then runs by one for 15 fields up to
   * design_text_input_start_icon at 2131558485.
   */
  public static int design_bottom_navigation_item = 2131558471;

  public static int design_bottom_sheet_dialog = 2131558472;

  public static int design_layout_snackbar = 2131558473;

  public static int design_layout_snackbar_include = 2131558474;

  public static int design_layout_tab_icon = 2131558475;

  public static int design_layout_tab_text = 2131558476;

  public static int design_menu_item_action_area = 2131558477;

  public static int design_navigation_item = 2131558478;

  public static int design_navigation_item_header = 2131558479;

  public static int design_navigation_item_separator = 2131558480;

  public static int design_navigation_item_subheader = 2131558481;

  public static int design_navigation_menu = 2131558482;

  public static int design_navigation_menu_item = 2131558483;

  public static int design_text_input_end_icon = 2131558484;

  public static int design_text_input_start_icon = 2131558485;

  /**
   * Longest run in this class: 2131558487 here through mtrl_search_view at 2131558545, which is
   * 2131558545 − 2131558487 + 1 = 59 consecutive values.
   */
  public static int expandable_list_childitem = 2131558487;

  public static int expandable_list_groupitem = 2131558488;

  public static int fragment_forum = 2131558489;

  public static int fragment_more_drabedex = 2131558490;

  public static int image_compare_view = 2131558491;

  public static int image_loader_view = 2131558492;

  public static int m3_alert_dialog = 2131558493;

  public static int m3_alert_dialog_actions = 2131558494;

  public static int m3_alert_dialog_title = 2131558495;

  public static int m3_auto_complete_simple_item = 2131558496;

  public static int m3_side_sheet_dialog = 2131558497;

  public static int material_chip_input_combo = 2131558498;

  public static int material_clock_display = 2131558499;

  public static int material_clock_display_divider = 2131558500;

  public static int material_clock_period_toggle = 2131558501;

  public static int material_clock_period_toggle_land = 2131558502;

  public static int material_clockface_textview = 2131558503;

  public static int material_clockface_view = 2131558504;

  public static int material_radial_view_group = 2131558505;

  public static int material_textinput_timepicker = 2131558506;

  public static int material_time_chip = 2131558507;

  public static int material_time_input = 2131558508;

  public static int material_timepicker = 2131558509;

  public static int material_timepicker_dialog = 2131558510;

  public static int material_timepicker_textinput_display = 2131558511;

  /**
   * Field names are not alphabetical: selrelin_app sits between
   * material_timepicker_textinput_display and mtrl_alert_dialog, yet its value is still one more
   * than the field before. The ordering follows the values, not the names.
   */
  public static int selrelin_app = 2131558512;

  public static int selrelin_apps_group = 2131558513;

  public static int mtrl_alert_dialog = 2131558514;

  public static int mtrl_alert_dialog_actions = 2131558515;

  public static int mtrl_alert_dialog_title = 2131558516;

  public static int mtrl_alert_select_dialog_item = 2131558517;

  public static int mtrl_alert_select_dialog_multichoice = 2131558518;

  public static int mtrl_alert_select_dialog_singlechoice = 2131558519;

  public static int mtrl_auto_complete_simple_item = 2131558520;

  public static int mtrl_calendar_day = 2131558521;

  public static int mtrl_calendar_day_of_week = 2131558522;

  public static int mtrl_calendar_days_of_week = 2131558523;

  public static int mtrl_calendar_horizontal = 2131558524;

  public static int mtrl_calendar_month = 2131558525;

  public static int mtrl_calendar_month_labeled = 2131558526;

  public static int mtrl_calendar_month_navigation = 2131558527;

  public static int mtrl_calendar_months = 2131558528;

  public static int mtrl_calendar_vertical = 2131558529;

  public static int mtrl_calendar_year = 2131558530;

  public static int mtrl_layout_snackbar = 2131558531;

  public static int mtrl_layout_snackbar_include = 2131558532;

  public static int mtrl_navigation_rail_item = 2131558533;

  public static int mtrl_picker_actions = 2131558534;

  public static int mtrl_picker_dialog = 2131558535;

  public static int mtrl_picker_fullscreen = 2131558536;

  public static int mtrl_picker_header_dialog = 2131558537;

  public static int mtrl_picker_header_fullscreen = 2131558538;

  public static int mtrl_picker_header_selection_text = 2131558539;

  public static int mtrl_picker_header_title_text = 2131558540;

  public static int mtrl_picker_header_toggle = 2131558541;

  public static int mtrl_picker_text_input_date = 2131558542;

  public static int mtrl_picker_text_input_date_range = 2131558543;

  public static int mtrl_search_bar = 2131558544;

  public static int mtrl_search_view = 2131558545;

  public static int notification_action = 2131558547;

  public static int notification_action_tombstone = 2131558548;

  public static int notification_template_custom_big = 2131558549;

  public static int notification_template_icon_group = 2131558550;

  public static int notification_template_part_chronometer = 2131558551;

  public static int notification_template_part_time = 2131558552;

  /**
   * progressable_container at 2131558581 follows notification_template_part_time at 2131558552, a
   * step of 29. A run of 12 values then follows, ending at support_simple_spinner_dropdown_item
   * (2131558592).
   */
  public static int progressable_container = 2131558581;

  public static int progressable_container_wrap = 2131558582;

  public static int promo_separator = 2131558583;

  public static int promo_view_follow = 2131558584;

  public static int row_promo_apps = 2131558585;

  public static int row_promo_divider = 2131558586;

  public static int select_dialog_item_material = 2131558587;

  public static int select_dialog_multichoice_material = 2131558588;

  public static int select_dialog_singlechoice_material = 2131558589;

  public static int st_file_picker = 2131558590;

  public static int st_file_picker_item = 2131558591;

  public static int support_simple_spinner_dropdown_item = 2131558592;

  /**
   * Last and highest value, again 29 above the previous field (2131558592). The table spans
   * 2131558621 − 2131558400 = 221, and all values are positive ints below Integer.MAX_VALUE.
   */
  public static int triple_toggle_button = 2131558621;
}
