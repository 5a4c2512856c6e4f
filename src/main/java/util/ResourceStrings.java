package util;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

import logging.FileLogger;

/**
 * The app's string lookups and the small text helpers that go with them. The same class serves
 * every package that asks for ResourceStrings.
 */
public class ResourceStrings implements OnCompleteListener<String> {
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

    /**
     * The edition's sound service and its play and pause actions: every start of the sound
     * service (chime, preview, sound chooser, spoken-text rows) takes them from here.
     */
    public static sound.MediaPlayerActions createMediaPlayerActions(Context context) {
        return new playback.intents.ProPlaybackIntents();
    }

    /**
     * Receives the push messaging token that MainActivityBase asks for and writes it to the app's
     * log, where support can read it from a sent log.
     */
    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            FileLogger.getInstance().log("FCM token: " + task.getResult());
        } else {
            FileLogger.getInstance().log("FCM token not available: " + task.getException());
        }
    }

    /**
     * The decryptor for the strings hidden under the given label. This build holds no key: what it
     * returns cannot decrypt, and decrypting with it fails as a failed decryption does.
     */
    public static crypto.Base64Decryptor createDecryptor(String label) {
        return new crypto.Base64Decryptor();
    }

    public static crypto.Base64Decryptor getDecryptor(String label) {
        return createDecryptor(label);
    }

    /**
     * The key the purchase screens are configured with. This build holds no key.
     */
    public static String getBillingKey(Context context) {
        return "";
    }

    /**
     * The key a licence answer would be verified with. This build holds no key.
     */
    public static String getPublicKey(Context context) {
        return "";
    }
}
