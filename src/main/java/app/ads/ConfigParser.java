/*
 * Applies a synced JSON config to the placements already kept in AdConfig.adHandlers; placements
 * in the config without a kept manager are ignored.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigParser {

    // Hands each synced placement to the InterstitialManager already kept for it.
    static void parse(String json) throws JSONException {
        // Throws JSONException if the text is not an object or has no ads object.
        JSONObject placements = new JSONObject(json).getJSONObject(Constants.decode(Constants.ROOT_KEY));
        for (AdEntry entry : AdConfig.adHandlers) {
            JSONObject placement = placements.optJSONObject(entry.getKey());
            if (placement != null) {
                // A null activity with load false only refreshes the unit and network; nothing
                // loads here.
                entry.getManager().update(placement, null, false);
            }
        }
    }
}
