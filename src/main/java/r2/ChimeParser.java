package r2;

import android.content.Context;

import org.w3c.dom.Element;

import java.util.HashMap;

import resources.StringIds;
import util.ResourceStrings;
import x5.ChimeParseException;
import y5.XmlHelper;

/**
 * Reads the values of an imported chime file. Each import replaces categoryIdMap (category id in
 * the file to the id of the row inserted for it) and errors (one line per chime that failed).
 */
public final class ChimeParser {
    public static HashMap<Long, Long> categoryIdMap = new HashMap<>();
    public static StringBuilder errors = new StringBuilder();

    /** The element's text; a missing element throws. */
    public static String readString(Element element, String label, Context context) throws ChimeParseException {
        String text = XmlHelper.getText(element);
        if (text == null) {
            throw new ChimeParseException(ResourceStrings.getString(context, StringIds.importParseError) + " (" + label + ")");
        }
        return text;
    }

    /** The element's number; a missing element, a non-number or a value outside min..max throws. */
    public static int readInt(Element element, String label, int min, int max, Context context) throws ChimeParseException {
        String text = readString(element, label, context);
        int value;
        try {
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ChimeParseException(ResourceStrings.getString(context, StringIds.importParseError) + " (" + label + "): " + text);
        }
        if (value < min || value > max) {
            throw new ChimeParseException(ResourceStrings.getString(context, StringIds.importParseError) + " (" + label + "): " + text);
        }
        return value;
    }

    /** The element's number; a missing element or a non-number throws. */
    public static long readLong(Element element, String label, Context context) throws ChimeParseException {
        String text = readString(element, label, context);
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new ChimeParseException(ResourceStrings.getString(context, StringIds.importParseError) + " (" + label + "): " + text);
        }
    }
}
