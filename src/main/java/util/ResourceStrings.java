package util;

import android.content.Context;

import java.util.Locale;

/**
 * The app's string lookups and the small text helpers that go with them. The same class serves
 * every package that asks for ResourceStrings.
 */
public class ResourceStrings {
    /** The app's mode; 0 is the normal app, the others select a special start and back handling. */
    public static int appMode = 0;
    /** The screen type shown first: the chime category list. */
    public static int startScreen = 6;
    /** The screen type last reported by a screen. */
    public static int analyticsId;

    public ResourceStrings() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String get(Context context, int resId) {
        return getString(context, resId);
    }

    public static String getStringById(Context context, int resId) {
        return getString(context, resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    /** "HH:mm" on a 24-hour clock, else "h:mm AM" / "h:mm PM". */
    public static String formatTime(int hour, int minutes, Boolean is24h) {
        if (is24h == null || is24h) {
            return String.format(Locale.US, "%02d:%02d", hour, minutes);
        }
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%02d %s", h, minutes, hour < 12 ? "AM" : "PM");
    }

    /** Reads the plain form: one '1' or '0' per entry. */
    public static boolean[] parseBoolArray(String s) {
        boolean[] result = new boolean[s.length()];
        for (int i = 0; i < s.length(); i++) {
            result[i] = s.charAt(i) == '1';
        }
        return result;
    }

    /** Reads the '#'-separated form, whose entries are "1"/"0" or "true"/"false". */
    public static boolean[] parseSeparatedBoolArray(String s) {
        String[] parts = s.split("#");
        boolean[] result = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = "1".equals(parts[i].trim()) || "true".equalsIgnoreCase(parts[i].trim());
        }
        return result;
    }

    public static boolean[] parseHours(String s) {
        return parseBoolArray(s);
    }

    public static boolean[] parseHashSeparatedHours(String s) {
        return parseSeparatedBoolArray(s);
    }

    /** Writes the '#'-separated form that parseSeparatedBoolArray reads. */
    public static String booleansToString(boolean[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('#');
            }
            sb.append(values[i] ? '1' : '0');
        }
        return sb.toString();
    }

    public static String encodeBooleans(boolean[] values) {
        return booleansToString(values);
    }
}
