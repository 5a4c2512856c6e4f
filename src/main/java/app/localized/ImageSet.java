package app.localized;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One banner image in several widths and languages, read from a JSON array of {"width",
 * "language", "fileName"} objects.
 */
public final class ImageSet {
    public final ArrayList<ImageVariant> variants = new ArrayList<>();

    public ImageSet(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            variants.add(new ImageVariant(item.getInt("width"), item.optString("language", ""), item.getString("fileName")));
        }
    }

    /**
     * Variants sort by width, narrowest first.
     */
    public static final class ImageVariant implements Comparable<ImageVariant> {
        public final int width;
        public final String language;
        public final String fileName;

        public ImageVariant(int width, String language, String fileName) {
            this.width = width;
            this.language = language;
            this.fileName = fileName;
        }

        @Override
        public int compareTo(ImageVariant another) {
            return Integer.compare(width, another.width);
        }
    }
}
