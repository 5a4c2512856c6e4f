/*
 * Parses a JSON array of language-and-text objects into TextVariant entries kept in array order;
 * sorting is left to callers, through TextVariant's natural order.
 */
package app.localized;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A text in several languages, read from a JSON array of {"language", "text"} objects.
 */
public final class TextSet {
    public final ArrayList<TextVariant> variants = new ArrayList<>();

    public TextSet(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A missing language becomes an empty string, which sorts before every other code; a
            // missing text throws JSONException and aborts the whole set.
            variants.add(new TextVariant(item.optString("language", ""), item.getString("text")));
        }
    }

    /**
     * Variants sort by language code.
     */
    public static final class TextVariant implements Comparable<TextVariant> {
        public final String language;
        public final String text;

        public TextVariant(String language, String text) {
            this.language = language;
            this.text = text;
        }

        @Override
        public int compareTo(TextVariant another) {
            // Case-sensitive String order, so "de" sorts before "en", and "EN" before "de".
            return language.compareTo(another.language);
        }
    }
}
