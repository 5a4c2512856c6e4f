package app.promodata;

import app.localized.TextSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of promoted apps: {"titles": [...], "apps": [...]}. server is the list it came with.
 */
public final class PromoGroup {
    public final PromoList server;
    public final TextSet titles;
    public final List<PromoApp> apps = new ArrayList<>();

    public PromoGroup(PromoList server, JSONObject json) throws JSONException {
        this.server = server;
        this.titles = new TextSet(json.getJSONArray("titles"));
        JSONArray array = json.getJSONArray("apps");
        for (int i = 0; i < array.length(); i++) {
            apps.add(new PromoApp(this, array.getJSONObject(i)));
        }
    }

    /**
     * Whether an app of this group has the package name, ignoring case.
     */
    public boolean containsPackage(String packageName) {
        for (PromoApp app : apps) {
            if (app.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
}
