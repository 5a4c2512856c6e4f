/*
 * Holds a table of named int values in static fields, one per name, with no methods and no logic.
 * The names are in lexical order and the values rise with them, so each value is distinct. The
 * fields are static but not final, so any code can reassign them at runtime. They are also not
 * compile-time constants, so the compiler does not inline them and they cannot serve as case
 * labels in a switch.
 */
package app.ui.ids;

public final class ViewIds {
    /**
     * Values are read through the class name, for example ViewIds.text; no instance is needed.
     */
    public static int accessibility_action_clickable_span = 2131361821;
    /**
     * The custom action names sort as strings, so the numbering follows that order rather than the
     * numeric suffix. _0 is 2131361822 and _1 is 2131361823. Then _10 through _19 take 2131361824
     * to 2131361833 before _2 gets 2131361834.
     */
    public static int accessibility_custom_action_0 = 2131361822;
    public static int accessibility_custom_action_1 = 2131361823;
    public static int accessibility_custom_action_10 = 2131361824;
    public static int accessibility_custom_action_11 = 2131361825;
    public static int accessibility_custom_action_12 = 2131361826;
    public static int accessibility_custom_action_13 = 2131361827;
    public static int accessibility_custom_action_14 = 2131361828;
    public static int accessibility_custom_action_15 = 2131361829;
    public static int accessibility_custom_action_16 = 2131361830;
    public static int accessibility_custom_action_17 = 2131361831;
    public static int accessibility_custom_action_18 = 2131361832;
    public static int accessibility_custom_action_19 = 2131361833;
    public static int accessibility_custom_action_2 = 2131361834;
    public static int accessibility_custom_action_20 = 2131361835;
    public static int accessibility_custom_action_21 = 2131361836;
    public static int accessibility_custom_action_22 = 2131361837;
    public static int accessibility_custom_action_23 = 2131361838;
    public static int accessibility_custom_action_24 = 2131361839;
    public static int accessibility_custom_action_25 = 2131361840;
    public static int accessibility_custom_action_26 = 2131361841;
    public static int accessibility_custom_action_27 = 2131361842;
    public static int accessibility_custom_action_28 = 2131361843;
    public static int accessibility_custom_action_29 = 2131361844;
    public static int accessibility_custom_action_3 = 2131361845;
    public static int accessibility_custom_action_30 = 2131361846;
    /**
     * _31 holds 2131361847, and _4 through _9 follow in the next six values, ending at 2131361853.
     */
    public static int accessibility_custom_action_31 = 2131361847;
    public static int accessibility_custom_action_4 = 2131361848;
    public static int accessibility_custom_action_5 = 2131361849;
    public static int accessibility_custom_action_6 = 2131361850;
    public static int accessibility_custom_action_7 = 2131361851;
    public static int accessibility_custom_action_8 = 2131361852;
    public static int accessibility_custom_action_9 = 2131361853;
    /**
     * Values are not contiguous: after 2131361853 the next is 2131361861, so a neighbour cannot be
     * found by adding one.
     */
    public static int action_container = 2131361861;
    public static int action_divider = 2131361863;
    public static int action_image = 2131361864;
    public static int action_text = 2131361870;
    public static int actions = 2131361871;
    public static int async = 2131361892;
    public static int blocking = 2131361911;
    public static int chronometer = 2131361962;
    public static int dialog_button = 2131362061;
    public static int forever = 2131362124;
    public static int fragment_container_view_tag = 2131362125;
    public static int icon = 2131362147;
    public static int icon_group = 2131362148;
    public static int info = 2131362159;
    public static int italic = 2131362163;
    public static int line1 = 2131362214;
    public static int line3 = 2131362215;
    public static int normal = 2131362293;
    public static int notification_background = 2131362295;
    public static int notification_main_column = 2131362296;
    public static int notification_main_column_container = 2131362297;
    public static int right_icon = 2131362391;
    public static int right_side = 2131362392;
    public static int special_effects_controller_view_tag = 2131362487;
    /**
     * The four tag_accessibility names take the consecutive values 2131362525 through 2131362528.
     */
    public static int tag_accessibility_actions = 2131362525;
    public static int tag_accessibility_clickable_spans = 2131362526;
    public static int tag_accessibility_heading = 2131362527;
    public static int tag_accessibility_pane_title = 2131362528;
    public static int tag_screen_reader_focusable = 2131362532;
    public static int tag_transition_group = 2131362534;
    public static int tag_unhandled_key_event_manager = 2131362535;
    public static int tag_unhandled_key_listeners = 2131362536;
    /**
     * text and text2 sit one apart, at 2131362549 and 2131362550.
     */
    public static int text = 2131362549;
    public static int text2 = 2131362550;
    public static int time = 2131362566;
    public static int title = 2131362587;
    /**
     * The last four entries keep increasing and end at 2131362768, the largest value in the table.
     */
    public static int view_tree_lifecycle_owner = 2131362763;
    public static int view_tree_saved_state_registry_owner = 2131362765;
    public static int view_tree_view_model_store_owner = 2131362766;
    public static int visible_removing_fragment_view_tag = 2131362768;
}
