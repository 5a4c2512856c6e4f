/*
 * Parses one promoted app from JSON and keeps a link back to its group.
 */
package app.promodata;

import app.localized.ImageSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One promoted app: {"packageName", "images" (optional banner variants)}.
 */
public final class PromoApp {
    public final PromoGroup parent;
    public final String packageName;
    public final ImageSet images;

    public PromoApp(PromoGroup parent, JSONObject json) throws JSONException {
        this.parent = parent;
        this.packageName = json.getString("packageName");
        // Absent images leave the field null; an images value that is not an array throws
        // JSONException.
        this.images = json.has("images") ? new ImageSet(json.getJSONArray("images")) : null;
    }
}
