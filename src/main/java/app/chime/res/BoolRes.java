/*
 * Static, non-final int fields hold the ids of boolean resources, one per flag, for other code to
 * look up.
 */
package app.chime.res;

public final class BoolRes {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
    public static int cx_UseHuaweiMlTtsKit = 2131034114;
    public static int is10InchTablet = 2131034115;
    public static int mtrl_btn_textappearance_all_caps = 2131034116;

}
