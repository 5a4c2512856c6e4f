/*
 * Parses the promo list JSON and builds each group with this list as its server link.
 */
package app.promodata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The promo list: {"api": 1, "baseUrl": images address, "groups": [...]}.
 */
public final class PromoList {
    public final String baseUrl;
    public final List<PromoGroup> groups = new ArrayList<>();

    public PromoList(JSONObject json) throws JSONException {
        // A missing baseUrl becomes an empty string; a missing groups array, or any bad group,
        // throws and no list is built.
        this.baseUrl = json.optString("baseUrl", "");
        JSONArray array = json.getJSONArray("groups");
        for (int i = 0; i < array.length(); i++) {
            groups.add(new PromoGroup(this, array.getJSONObject(i)));
        }
    }
}
