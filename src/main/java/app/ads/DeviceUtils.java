/*
 * Writes debug messages to the Android log under the tag app.ads.
 */
package app.ads;

import android.util.Log;

class DeviceUtils {

    static void log(String message) {
        Log.d("app.ads", message);
    }
}
