/*
 * String resource identifiers, held as public static int fields, not final constants.
 */
package app.resources;

public final class Strings {

    public static int afk_gsa_cgsdgsdg = 2131558428;
    public static int afk_gsa_jfasw = 2131558429;
    public static int afk_gsa_jfasw_hafva = 2131558430;

    public static int df_ffisbnnb_gasdw = 2131558486;

}
