/*
 * Small org.json helpers: a parse check, and reads that fall back to a default when a key is
 * absent.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

class JsonReader {

    static boolean isValidJson(String text) {
        try {
            // Only a JSON object passes; an array or malformed text returns false.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    static String optString(JSONObject object, String key, String fallback) {
        return object.optString(key, fallback);
    }

    static int optInt(JSONObject object, String key, int fallback) {
        return object.optInt(key, fallback);
    }
}
