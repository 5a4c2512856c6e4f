/*
 * Static aliases for generated R.id values. Each field holds an id from R.id that names a view
 * inside an inflated layout, not a layout itself.
 */
package resources;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's id resources, one field per name the code reads.
 */
public final class Ids {
    /**
     * The values are copied from R when the class is initialized. The fields are not final, so any
     * assignment is seen by all later readers.
     */
    public static int app_translate_empty_list = R.id.app_translate_empty_list;
    public static int app_translate_imgFlag = R.id.app_translate_imgFlag;
    public static int app_translate_info = R.id.app_translate_info;
    public static int app_translate_language = R.id.app_translate_language;
    public static int app_translate_list = R.id.app_translate_list;
    public static int app_translate_progress = R.id.app_translate_progress;
    public static int app_translate_progressText = R.id.app_translate_progressText;
    public static int calendar_imgBack = R.id.calendar_imgBack;
    public static int calendar_imgForward = R.id.calendar_imgForward;
    public static int calendar_layCalendar = R.id.calendar_layCalendar;
    public static int calendar_txtMonth = R.id.calendar_txtMonth;
    public static int listProgressLayout = R.id.listProgressLayout;
}
