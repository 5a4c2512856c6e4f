/*
 * Dimension resource identifiers, held as public static int fields that can be reassigned rather
 * than as final constants.
 */
package app.resources;

public final class Dimens {

    public static int single_padding = 2131166001;

    public static int double_padding = 2131165353;

    public static int card_margin = 2131165266;

    public static int header_gap = 2131165358;

    public static int row_gap = 2131166000;

    public static int max_padding = 2131165787;

}
