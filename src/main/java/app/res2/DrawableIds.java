/*
 * Holds a flat table of named int values, one public static field per name, for other code to read
 * by field name. Every value shares the upper half 0x7F08, so entries differ only in their low 16
 * bits, which run from 0x0028 to 0x024B and rise strictly in declaration order while the names run
 * alphabetically. The class keeps no other state and has no methods, so there is no call order to
 * respect: callers simply read a field.
 */
package app.res2;

/**
 * The class is final and all 222 fields are static, so values are read straight off the class
 * without an instance. None of the fields is final, so javac treats them as ordinary variables
 * rather than compile-time constants. Each read loads the current field value at run time, any
 * code can assign a new value, and no field can serve as a case label in a switch statement.
 * Callers that branch on these values need if/else chains or a map instead.
 */
public final class DrawableIds {

    /**
     * This first run of 79 fields has no holes: values start at 0x7F080028 and step by one through
     * 0x7F080076, since 0x76 minus 0x28 is 78, plus the first entry gives 79. Inserting a name
     * inside a run without shifting every later value in that run would duplicate a neighbour's
     * value. All values stay below 0x80000000, so they are positive ints; the lowest, 0x7F080028,
     * is 2131230760 in decimal.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7F080028;
    public static int abc_action_bar_item_background_material = 0x7F080029;
    public static int abc_btn_borderless_material = 0x7F08002A;
    public static int abc_btn_check_material = 0x7F08002B;
    public static int abc_btn_check_material_anim = 0x7F08002C;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7F08002D;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7F08002E;
    public static int abc_btn_colored_material = 0x7F08002F;
    public static int abc_btn_default_mtrl_shape = 0x7F080030;
    public static int abc_btn_radio_material = 0x7F080031;
    public static int abc_btn_radio_material_anim = 0x7F080032;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7F080033;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7F080034;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7F080035;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7F080036;
    public static int abc_cab_background_internal_bg = 0x7F080037;
    public static int abc_cab_background_top_material = 0x7F080038;
    public static int abc_cab_background_top_mtrl_alpha = 0x7F080039;
    public static int abc_control_background_material = 0x7F08003A;
    public static int abc_dialog_material_background = 0x7F08003B;
    public static int abc_edit_text_material = 0x7F08003C;
    public static int abc_ic_ab_back_material = 0x7F08003D;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7F08003E;
    public static int abc_ic_clear_material = 0x7F08003F;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7F080040;
    public static int abc_ic_go_search_api_material = 0x7F080041;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7F080042;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7F080043;
    public static int abc_ic_menu_overflow_material = 0x7F080044;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7F080045;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7F080046;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7F080047;
    public static int abc_ic_search_api_material = 0x7F080048;
    public static int abc_ic_voice_search_api_material = 0x7F080049;
    public static int abc_item_background_holo_dark = 0x7F08004A;
    public static int abc_item_background_holo_light = 0x7F08004B;
    public static int abc_list_divider_material = 0x7F08004C;
    public static int abc_list_divider_mtrl_alpha = 0x7F08004D;
    public static int abc_list_focused_holo = 0x7F08004E;
    public static int abc_list_longpressed_holo = 0x7F08004F;
    public static int abc_list_pressed_holo_dark = 0x7F080050;
    public static int abc_list_pressed_holo_light = 0x7F080051;
    public static int abc_list_selector_background_transition_holo_dark = 0x7F080052;
    public static int abc_list_selector_background_transition_holo_light = 0x7F080053;
    public static int abc_list_selector_disabled_holo_dark = 0x7F080054;
    public static int abc_list_selector_disabled_holo_light = 0x7F080055;
    public static int abc_list_selector_holo_dark = 0x7F080056;
    public static int abc_list_selector_holo_light = 0x7F080057;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7F080058;
    public static int abc_popup_background_mtrl_mult = 0x7F080059;
    public static int abc_ratingbar_indicator_material = 0x7F08005A;
    public static int abc_ratingbar_material = 0x7F08005B;
    public static int abc_ratingbar_small_material = 0x7F08005C;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7F08005D;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F08005E;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F08005F;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7F080060;
    public static int abc_scrubber_track_mtrl_alpha = 0x7F080061;
    public static int abc_seekbar_thumb_material = 0x7F080062;
    public static int abc_seekbar_tick_mark_material = 0x7F080063;
    public static int abc_seekbar_track_material = 0x7F080064;
    public static int abc_spinner_mtrl_am_alpha = 0x7F080065;
    public static int abc_spinner_textfield_background_material = 0x7F080066;
    public static int abc_star_black_48dp = 0x7F080067;
    public static int abc_star_half_black_48dp = 0x7F080068;
    public static int abc_switch_thumb_material = 0x7F080069;
    public static int abc_switch_track_mtrl_alpha = 0x7F08006A;
    public static int abc_tab_indicator_material = 0x7F08006B;
    public static int abc_tab_indicator_mtrl_alpha = 0x7F08006C;
    public static int abc_text_cursor_material = 0x7F08006D;
    public static int abc_text_select_handle_left_mtrl = 0x7F08006E;
    public static int abc_text_select_handle_middle_mtrl = 0x7F08006F;
    public static int abc_text_select_handle_right_mtrl = 0x7F080070;
    public static int abc_textfield_activated_mtrl_alpha = 0x7F080071;
    public static int abc_textfield_default_mtrl_alpha = 0x7F080072;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7F080073;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7F080074;
    public static int abc_textfield_search_material = 0x7F080075;
    /**
     * Last entry of the first run. The next value, 0x7F080085, skips the 14 values 0x77 through
     * 0x84, so no field in this class uses those low halves.
     */
    public static int abc_vector_test = 0x7F080076;

    /**
     * These two fields resume at 0x85 and 0x86. The sequence then jumps to 0xA9, leaving 34 unused
     * values before the next group.
     */
    public static int avd_hide_password = 0x7F080085;
    public static int avd_show_password = 0x7F080086;

    /**
     * Eight consecutive values, 0xA9 to 0xB0, follow. The group after them starts at 0xDA, a gap
     * of 41 unused values.
     */
    public static int btn_checkbox_checked_mtrl = 0x7F0800A9;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F0800AA;
    public static int btn_checkbox_unchecked_mtrl = 0x7F0800AB;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F0800AC;
    public static int btn_radio_off_mtrl = 0x7F0800AD;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7F0800AE;
    public static int btn_radio_on_mtrl = 0x7F0800AF;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7F0800B0;
    /**
     * Values 0xDA to 0xDE are consecutive, and the next field sits at 0xE6, skipping seven.
     */
    public static int cx_ic_privacy = 0x7F0800DA;
    public static int cx_list_divider_material_dark = 0x7F0800DB;
    public static int cx_list_divider_material_dark_inset = 0x7F0800DC;
    public static int cx_list_divider_material_light = 0x7F0800DD;
    public static int cx_list_divider_material_light_inset = 0x7F0800DE;
    /**
     * Runs 0xE6 to 0xEA. The field after it is at 0x115, 42 values further on, the widest gap so
     * far.
     */
    public static int design_fab_background = 0x7F0800E6;
    public static int design_ic_visibility = 0x7F0800E7;
    public static int design_ic_visibility_off = 0x7F0800E8;
    public static int design_password_eye = 0x7F0800E9;
    public static int design_snackbar_background = 0x7F0800EA;
    /**
     * Two adjacent values, 0x115 and 0x116, come next, then 0x11E, leaving seven unused slots.
     */
    public static int hardware_keyboard_holo_dark = 0x7F080115;
    public static int hardware_keyboard_holo_light = 0x7F080116;
    /**
     * From here the low halves are mostly consecutive but not entirely. 0x11F and 0x120 are
     * skipped before 0x121, 0x12B before 0x12C, 0x135 before 0x136, and 0x138 before 0x139, so
     * checking only the first and last values of this group would miss those holes.
     */
    public static int ic_arrow_back_black_24 = 0x7F08011E;
    public static int ic_clear_black_24 = 0x7F080121;
    public static int ic_clock_black_24dp = 0x7F080122;
    public static int ic_done_black_24dp = 0x7F080123;
    public static int ic_group_expander_holo_light = 0x7F080124;
    public static int ic_group_expander_holo_light_collapse = 0x7F080125;
    public static int ic_group_expander_holo_light_expand = 0x7F080126;
    public static int ic_help_black_24dp = 0x7F080127;
    public static int ic_imageloader_no_image = 0x7F080128;
    public static int ic_keyboard_black_24dp = 0x7F080129;
    public static int ic_launcher = 0x7F08012A;
    public static int ic_m3_chip_check = 0x7F08012C;
    public static int ic_m3_chip_checked_circle = 0x7F08012D;
    public static int ic_m3_chip_close = 0x7F08012E;
    public static int ic_mtrl_checked_circle = 0x7F08012F;
    public static int ic_mtrl_chip_checked_black = 0x7F080130;
    public static int ic_mtrl_chip_checked_circle = 0x7F080131;
    public static int ic_mtrl_chip_close_circle = 0x7F080132;
    public static int ic_notification_drabedex = 0x7F080133;
    public static int ic_notification_drabedex_samll = 0x7F080134;
    public static int ic_search_black_24 = 0x7F080136;
    public static int ic_settings_black_24dp = 0x7F080137;
    /**
     * After 0x139 the table jumps to 0x16B, the largest gap in the class at 49 unused values.
     */
    public static int ic_warning_black_24dp = 0x7F080139;
    /**
     * Twelve consecutive values run from 0x16B through 0x176; 0x176 minus 0x16B is 11, so the
     * count is 12 with no holes. The next field is at 0x178, so 0x177 is unused.
     */
    public static int m3_appbar_background = 0x7F08016B;
    public static int m3_avd_hide_password = 0x7F08016C;
    public static int m3_avd_show_password = 0x7F08016D;
    public static int m3_bottom_sheet_drag_handle = 0x7F08016E;
    public static int m3_password_eye = 0x7F08016F;
    public static int m3_popupmenu_background_overlay = 0x7F080170;
    public static int m3_radiobutton_ripple = 0x7F080171;
    public static int m3_selection_control_ripple = 0x7F080172;
    public static int m3_tabs_background = 0x7F080173;
    public static int m3_tabs_line_indicator = 0x7F080174;
    public static int m3_tabs_rounded_line_indicator = 0x7F080175;
    public static int m3_tabs_transparent_background = 0x7F080176;
    /**
     * Ten consecutive values run from 0x178 to 0x181, followed by a 17-value gap before 0x193.
     */
    public static int material_cursor_drawable = 0x7F080178;
    public static int material_ic_calendar_black_24dp = 0x7F080179;
    public static int material_ic_clear_black_24dp = 0x7F08017A;
    public static int material_ic_edit_black_24dp = 0x7F08017B;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7F08017C;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7F08017D;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7F08017E;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7F08017F;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7F080180;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7F080181;
    /**
     * The second long unbroken run holds 37 fields from 0x193 to 0x1B7, since 0x1B7 minus 0x193 is
     * 0x24, or 36, plus one. Several names here differ only in word order, such as
     * checked_unchecked and unchecked_checked. Each of them pairs with a distinct value, so code
     * must pick the exact field rather than treat similar names as interchangeable.
     */
    public static int mtrl_bottomsheet_drag_handle = 0x7F080193;
    public static int mtrl_checkbox_button = 0x7F080194;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7F080195;
    public static int mtrl_checkbox_button_icon = 0x7F080196;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7F080197;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7F080198;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7F080199;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7F08019A;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7F08019B;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7F08019C;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7F08019D;
    public static int mtrl_dialog_background = 0x7F08019E;
    public static int mtrl_dropdown_arrow = 0x7F08019F;
    public static int mtrl_ic_arrow_drop_down = 0x7F0801A0;
    public static int mtrl_ic_arrow_drop_up = 0x7F0801A1;
    public static int mtrl_ic_cancel = 0x7F0801A2;
    public static int mtrl_ic_check_mark = 0x7F0801A3;
    public static int mtrl_ic_checkbox_checked = 0x7F0801A4;
    public static int mtrl_ic_checkbox_unchecked = 0x7F0801A5;
    public static int mtrl_ic_error = 0x7F0801A6;
    public static int mtrl_ic_indeterminate = 0x7F0801A7;
    public static int mtrl_navigation_bar_item_background = 0x7F0801A8;
    public static int mtrl_popupmenu_background = 0x7F0801A9;
    public static int mtrl_popupmenu_background_overlay = 0x7F0801AA;
    public static int mtrl_switch_thumb = 0x7F0801AB;
    public static int mtrl_switch_thumb_checked = 0x7F0801AC;
    public static int mtrl_switch_thumb_checked_pressed = 0x7F0801AD;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7F0801AE;
    public static int mtrl_switch_thumb_pressed = 0x7F0801AF;
    public static int mtrl_switch_thumb_pressed_checked = 0x7F0801B0;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7F0801B1;
    public static int mtrl_switch_thumb_unchecked = 0x7F0801B2;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7F0801B3;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7F0801B4;
    public static int mtrl_switch_track = 0x7F0801B5;
    public static int mtrl_switch_track_decoration = 0x7F0801B6;
    /**
     * The run ends at 0x1B7. The next field is at 0x1C1, skipping nine values.
     */
    public static int mtrl_tabs_default_indicator = 0x7F0801B7;

    /**
     * A single value sits at 0x1C1, then 0x1CA follows eight slots later.
     */
    public static int navigation_empty_icon = 0x7F0801C1;
    /**
     * From 0x1CA the values run without a break through 0x1D6, thirteen fields in all, before a
     * 15-value gap to 0x1E6.
     */
    public static int noise_background = 0x7F0801CA;
    public static int notification_action_background = 0x7F0801CB;
    public static int notification_bg = 0x7F0801CC;
    public static int notification_bg_low = 0x7F0801CD;
    public static int notification_bg_low_normal = 0x7F0801CE;
    public static int notification_bg_low_pressed = 0x7F0801CF;
    public static int notification_bg_normal = 0x7F0801D0;
    public static int notification_bg_normal_pressed = 0x7F0801D1;
    public static int notification_icon_background = 0x7F0801D2;
    public static int notification_template_icon_bg = 0x7F0801D3;
    public static int notification_template_icon_low_bg = 0x7F0801D4;
    public static int notification_tile_bg = 0x7F0801D5;
    public static int notify_panel_notification_icon_bg = 0x7F0801D6;

    /**
     * Fifteen consecutive values run from 0x1E6 through 0x1F4, including names that differ only by
     * a numeric suffix. Code should name each field rather than add an offset to a base value: the
     * holes elsewhere in the table show that adjacency is not a rule the class keeps.
     */
    public static int picker_button_normal = 0x7F0801E6;
    public static int picker_horizontal_foreground = 0x7F0801E7;
    public static int picker_keyboard_btn_background = 0x7F0801E8;
    public static int picker_keyboard_btn_center_normal = 0x7F0801E9;
    public static int picker_keyboard_btn_center_pressed = 0x7F0801EA;
    public static int picker_keyboard_btn_left = 0x7F0801EB;
    public static int picker_keyboard_btn_left_normal = 0x7F0801EC;
    public static int picker_keyboard_btn_left_pressed = 0x7F0801ED;
    public static int picker_keyboard_row_center = 0x7F0801EE;
    public static int picker_material_horizontal_foreground = 0x7F0801EF;
    public static int picker_material_horizontal_foreground_2 = 0x7F0801F0;
    public static int picker_material_horizontal_foreground_3 = 0x7F0801F1;
    public static int picker_material_vertical_foreground = 0x7F0801F2;
    public static int picker_material_vertical_foreground_2 = 0x7F0801F3;
    public static int picker_vertical_foreground = 0x7F0801F4;

    /**
     * Two values, 0x1FA and 0x1FB, are reached after skipping five. The next field is 20 values
     * further, at 0x210.
     */
    public static int progress_horizontal_material_dark = 0x7F0801FA;
    public static int progress_horizontal_material_light = 0x7F0801FB;
    /**
     * Three consecutive values run from 0x210 to 0x212, followed by a 34-value gap.
     */
    public static int ripple_circle_mask = 0x7F080210;
    public static int ripple_circle_shadow = 0x7F080211;
    public static int ripple_shadow_rectangle = 0x7F080212;
    /**
     * A lone value sits at 0x235, with 17 unused slots before 0x247.
     */
    public static int test_level_drawable = 0x7F080235;
    public static int tooltip_frame_dark = 0x7F080247;
    public static int tooltip_frame_light = 0x7F080248;
    /**
     * The table ends at 0x24B, with 0x249 skipped before it. 0x7F08024B is the largest value in
     * the class, so keeping the rising order for a name sorting after the last one means giving it
     * a value above that.
     */
    public static int triple_toggle_button_off = 0x7F08024A;
    public static int triple_toggle_button_on = 0x7F08024B;
}
