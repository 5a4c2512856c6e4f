/*
 * View identifiers, held as public static int fields that can be reassigned, for looking up views
 * by id. They cover the gauge, the drive and purchase buttons, the list, the card view, the main
 * and wait screens, the title, description and error text, and the state buttons.
 */
package app.resources;

public final class Ids {

    public static int gas_gauge = 2131362128;

    public static int free_or_premium = 2131362126;

    public static int button_drive = 2131361915;

    public static int button_purchase = 2131361916;

    public static int list = 2131362217;

    public static int OnwUFOVhR = 2131361811;

    public static int PtRvmbdkIF = 2131361812;

    public static int bCDuwLhNQ = 2131361897;

    public static int vSKqtzozyf = 2131362758;

    public static int card_view = 2131361924;

    public static int screen_main = 2131362444;

    public static int screen_wait = 2131362445;

    public static int title = 2131362587;

    public static int description = 2131362052;

    public static int moreInfo = 2131362257;

    public static int cagknas = 2131361917;

    public static int error_textview = 2131362103;

    public static int state_button = 2131362516;

    public static int state_btnCancel = 2131362515;

}
