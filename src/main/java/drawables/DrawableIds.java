/*
 * Holds a table of named integer values as public static fields of one class, with no methods and
 * no logic of its own. Callers read a field through the class name, such as
 * DrawableIds.mtrl_ic_error, and get back the int it holds; nothing here looks values up,
 * validates them or reacts to their use. Every value is distinct, and the values rise strictly
 * from the first field to the last, so any value maps back to at most one name. The fields are not
 * final, so any code may overwrite one at run time, and every later reader sees the new value.
 */
package drawables;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries no state, and all reads go through the static
 * fields. Names are listed in alphabetical order, and the values rise in that same order.
 */
public final class DrawableIds {
    /**
     * First and smallest value in the first run. Each following line adds exactly one up to
     * abc_vector_test: 2131230760 + 78 = 2131230838, matching the 78 lines between them. Because
     * these fields are static but not final, they are not constant expressions, so they cannot
     * serve as case labels in a switch. A compiled reference also reads the field when it runs
     * rather than inlining a copy, so a reassignment is visible everywhere.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230760;
    public static int abc_action_bar_item_background_material = 2131230761;
    public static int abc_btn_borderless_material = 2131230762;
    public static int abc_btn_check_material = 2131230763;
    public static int abc_btn_check_material_anim = 2131230764;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230765;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230766;
    public static int abc_btn_colored_material = 2131230767;
    public static int abc_btn_default_mtrl_shape = 2131230768;
    public static int abc_btn_radio_material = 2131230769;
    public static int abc_btn_radio_material_anim = 2131230770;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;
    public static int abc_cab_background_internal_bg = 2131230775;
    public static int abc_cab_background_top_material = 2131230776;
    public static int abc_cab_background_top_mtrl_alpha = 2131230777;
    public static int abc_control_background_material = 2131230778;
    public static int abc_dialog_material_background = 2131230779;
    public static int abc_edit_text_material = 2131230780;
    public static int abc_ic_ab_back_material = 2131230781;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;
    public static int abc_ic_clear_material = 2131230783;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;
    public static int abc_ic_go_search_api_material = 2131230785;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;
    public static int abc_ic_menu_overflow_material = 2131230788;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230791;
    public static int abc_ic_search_api_material = 2131230792;
    public static int abc_ic_voice_search_api_material = 2131230793;
    public static int abc_item_background_holo_dark = 2131230794;
    public static int abc_item_background_holo_light = 2131230795;
    public static int abc_list_divider_material = 2131230796;
    public static int abc_list_divider_mtrl_alpha = 2131230797;
    public static int abc_list_focused_holo = 2131230798;
    public static int abc_list_longpressed_holo = 2131230799;
    public static int abc_list_pressed_holo_dark = 2131230800;
    public static int abc_list_pressed_holo_light = 2131230801;
    public static int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static int abc_list_selector_background_transition_holo_light = 2131230803;
    public static int abc_list_selector_disabled_holo_dark = 2131230804;
    public static int abc_list_selector_disabled_holo_light = 2131230805;
    public static int abc_list_selector_holo_dark = 2131230806;
    public static int abc_list_selector_holo_light = 2131230807;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
    public static int abc_popup_background_mtrl_mult = 2131230809;
    public static int abc_ratingbar_indicator_material = 2131230810;
    public static int abc_ratingbar_material = 2131230811;
    public static int abc_ratingbar_small_material = 2131230812;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static int abc_seekbar_thumb_material = 2131230818;
    public static int abc_seekbar_tick_mark_material = 2131230819;
    public static int abc_seekbar_track_material = 2131230820;
    public static int abc_spinner_mtrl_am_alpha = 2131230821;
    public static int abc_spinner_textfield_background_material = 2131230822;
    public static int abc_star_black_48dp = 2131230823;
    public static int abc_star_half_black_48dp = 2131230824;
    public static int abc_switch_thumb_material = 2131230825;
    public static int abc_switch_track_mtrl_alpha = 2131230826;
    public static int abc_tab_indicator_material = 2131230827;
    public static int abc_tab_indicator_mtrl_alpha = 2131230828;
    public static int abc_text_cursor_material = 2131230829;
    public static int abc_text_select_handle_left_mtrl = 2131230830;
    public static int abc_text_select_handle_middle_mtrl = 2131230831;
    public static int abc_text_select_handle_right_mtrl = 2131230832;
    public static int abc_textfield_activated_mtrl_alpha = 2131230833;
    public static int abc_textfield_default_mtrl_alpha = 2131230834;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230836;
    public static int abc_textfield_search_material = 2131230837;
    public static int abc_vector_test = 2131230838;
    /**
     * The sequence breaks here. 2131230838 is followed by 2131230853, a step of 15, so none of the
     * 14 values in between is held by any field of this class. This field and the next hold
     * 2131230853 and 2131230854.
     */
    public static int avd_hide_password = 2131230853;
    public static int avd_show_password = 2131230854;
    /**
     * Eight consecutive values follow, 2131230889 through 2131230896. That is a step of 35 up from
     * 2131230854 on the line above.
     */
    public static int btn_checkbox_checked_mtrl = 2131230889;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230890;
    public static int btn_checkbox_unchecked_mtrl = 2131230891;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230892;
    public static int btn_radio_off_mtrl = 2131230893;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230894;
    public static int btn_radio_on_mtrl = 2131230895;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230896;
    /**
     * Five consecutive values, 2131230950 through 2131230954. Each rises by one per line.
     */
    public static int design_fab_background = 2131230950;
    public static int design_ic_visibility = 2131230951;
    public static int design_ic_visibility_off = 2131230952;
    public static int design_password_eye = 2131230953;
    public static int design_snackbar_background = 2131230954;
    /**
     * The steps between neighbouring fields are uneven here: 2131231006, 2131231009, 2131231010,
     * 2131231017. A field added between two existing names needs a value that no other field
     * already holds, to keep every value distinct. It also needs to fall between its neighbours,
     * to keep the ascending order.
     */
    public static int ic_arrow_back_black_24 = 2131231006;
    public static int ic_clear_black_24 = 2131231009;
    public static int ic_clock_black_24dp = 2131231010;
    public static int ic_keyboard_black_24dp = 2131231017;
    /**
     * Seven consecutive values, 2131231020 through 2131231026. The next field then steps to
     * 2131231030.
     */
    public static int ic_m3_chip_check = 2131231020;
    public static int ic_m3_chip_checked_circle = 2131231021;
    public static int ic_m3_chip_close = 2131231022;
    public static int ic_mtrl_checked_circle = 2131231023;
    public static int ic_mtrl_chip_checked_black = 2131231024;
    public static int ic_mtrl_chip_checked_circle = 2131231025;
    public static int ic_mtrl_chip_close_circle = 2131231026;
    public static int ic_search_black_24 = 2131231030;
    /**
     * Twelve consecutive values, 2131231083 through 2131231094. The step from the field above is
     * 2131231083 - 2131231030 = 53.
     */
    public static int m3_appbar_background = 2131231083;
    public static int m3_avd_hide_password = 2131231084;
    public static int m3_avd_show_password = 2131231085;
    public static int m3_bottom_sheet_drag_handle = 2131231086;
    public static int m3_password_eye = 2131231087;
    public static int m3_popupmenu_background_overlay = 2131231088;
    public static int m3_radiobutton_ripple = 2131231089;
    public static int m3_selection_control_ripple = 2131231090;
    public static int m3_tabs_background = 2131231091;
    public static int m3_tabs_line_indicator = 2131231092;
    public static int m3_tabs_rounded_line_indicator = 2131231093;
    public static int m3_tabs_transparent_background = 2131231094;
    /**
     * This run starts at 2131231096, skipping 2131231095, which no field holds. It continues by
     * one per line to 2131231105 on the material_ic_menu_arrow_up_black_24dp line, ten fields in
     * all.
     */
    public static int material_cursor_drawable = 2131231096;
    public static int material_ic_calendar_black_24dp = 2131231097;
    public static int material_ic_clear_black_24dp = 2131231098;
    public static int material_ic_edit_black_24dp = 2131231099;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231100;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231101;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231102;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231103;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231104;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231105;
    public static int mtrl_bottomsheet_drag_handle = 2131231123;
    public static int mtrl_checkbox_button = 2131231124;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231125;
    public static int mtrl_checkbox_button_icon = 2131231126;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231127;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231128;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231129;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231130;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231131;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231132;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231133;
    public static int mtrl_dialog_background = 2131231134;
    public static int mtrl_dropdown_arrow = 2131231135;
    public static int mtrl_ic_arrow_drop_down = 2131231136;
    public static int mtrl_ic_arrow_drop_up = 2131231137;
    public static int mtrl_ic_cancel = 2131231138;
    public static int mtrl_ic_check_mark = 2131231139;
    public static int mtrl_ic_checkbox_checked = 2131231140;
    public static int mtrl_ic_checkbox_unchecked = 2131231141;
    public static int mtrl_ic_error = 2131231142;
    public static int mtrl_ic_indeterminate = 2131231143;
    public static int mtrl_navigation_bar_item_background = 2131231144;
    public static int mtrl_popupmenu_background = 2131231145;
    public static int mtrl_popupmenu_background_overlay = 2131231146;
    public static int mtrl_switch_thumb = 2131231147;
    public static int mtrl_switch_thumb_checked = 2131231148;
    public static int mtrl_switch_thumb_checked_pressed = 2131231149;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231150;
    public static int mtrl_switch_thumb_pressed = 2131231151;
    public static int mtrl_switch_thumb_pressed_checked = 2131231152;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231153;
    public static int mtrl_switch_thumb_unchecked = 2131231154;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231155;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231156;
    public static int mtrl_switch_track = 2131231157;
    public static int mtrl_switch_track_decoration = 2131231158;
    public static int mtrl_tabs_default_indicator = 2131231159;
    /**
     * A single field, 2131231169, ten above the end of the previous run. It is followed by a step
     * of ten to the next run.
     */
    public static int navigation_empty_icon = 2131231169;
    /**
     * Twelve consecutive values, 2131231179 through 2131231190. The run ends with
     * notify_panel_notification_icon_bg.
     */
    public static int notification_action_background = 2131231179;
    public static int notification_bg = 2131231180;
    public static int notification_bg_low = 2131231181;
    public static int notification_bg_low_normal = 2131231182;
    public static int notification_bg_low_pressed = 2131231183;
    public static int notification_bg_normal = 2131231184;
    public static int notification_bg_normal_pressed = 2131231185;
    public static int notification_icon_background = 2131231186;
    public static int notification_template_icon_bg = 2131231187;
    public static int notification_template_icon_low_bg = 2131231188;
    public static int notification_tile_bg = 2131231189;
    public static int notify_panel_notification_icon_bg = 2131231190;
    /**
     * 2131231285 is a step of 95 up from 2131231190. The values in between are held by no field in
     * this class.
     */
    public static int test_level_drawable = 2131231285;
    /**
     * The last two fields hold 2131231303 and 2131231304. 2131231304 is the largest value in the
     * class and still fits in an int, whose maximum is 2147483647. A field appended after this one
     * with a larger value keeps the ascending order.
     */
    public static int tooltip_frame_dark = 2131231303;
    public static int tooltip_frame_light = 2131231304;
}
