/*
 * Static entry point that turns a stored placement config into interstitial loads and shows and
 * into banner windows. The config is Base64 JSON kept in the strings[0] preferences under
 * strings[15], with its root under ROOT_KEY; when it is missing, several load paths rebuild an
 * equivalent object through loadConfigFor from defaults saved by setDefaultAds. The load and show
 * methods scan that root for the placement and its strings[17] defaults, gate on a per-placement
 * call counter, and drive InterstitialManager instances. loadAds caches those managers in
 * adHandlers, so showAds for a placement works only after loadAds. Banner methods post window
 * hosts to the main looper.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Text table filled once by the static block. Many preference file names, JSON keys and log or
     * error messages in this class come from here by index, so each index used below depends on
     * the decode order.
     */
    private static final String[] strings;
    /**
     * Receives onError for placements that cannot be loaded or shown. It may be null, and each
     * call site checks for that. Only setAdListener sets it; init stores its listener elsewhere.
     */
    private static AdsListener listener;
    /**
     * Zero selects the full placement lookup in loadAds. Any other value makes loadAds skip the
     * placement match and the offset/interval check. loadAds raises it by one after a refused call
     * while AdRefreshManager.paused is set.
     */
    public static int serverVersion;
    static int depth;
    /**
     * Cached managers paired with a placement key, matched case-insensitively. loadAds appends to
     * the list and refreshes entries in place; showAds only reads it.
     */
    static ArrayList<AdEntry> adHandlers;
    /**
     * Set true once a scanned root contains the strings[17] defaults key; nothing in this class
     * resets it.
     */
    static boolean defaultSet;
    static boolean enabled;
    static RelativeLayout bannerLayout;


    // Decodes the string table used throughout this class.
    static {
        strings = new String[34];
        // The data is a run of chunks, each preceded by one char that gives the next chunk's
        // length. The first chunk has no prefix, and its length is the 13 set below.
        int dataLength = "@-{nn3D~-yTi$\010R8\177Ef9PR\014@9xnk2Q@(gEP\004E<rB\010H3\177T}!VM\020M2jUN9Sr5dFN3D\033}\003L4e\023O2+Sn9YD/+XawTN3mXh\017O2+PkwBO4\177\021i8E\001\006C<e_j%\014@9xnk2Q@(gE|\007O8\177F`%\134\011O2\177\021k\042R\033}\007C<e_j%\027\011M2jUN3D\033}\005@9hWh\001\016\007E8mPz;C\006N;mBj#\016R5dFM6YO8ygf2@\023O2+Sn9YD/+XawTN3mXh\034B<e_`#\027S8jU/'[@>n\134j9C\001>d_i>P\015O2+Pk$\027B2eWf0\012Q1jRj:RO)+\011O2\177\021k\042R\033}\014@9xnk2Q@(gE|\011R5dFN3D\033}\012\0013dE/1XT3o\004T3bE\031B<e_`#\027S8jU/$CN/nU/4XO;bV\003L<s\004G/n@".length();
        String data = "@-{nn3D~-yTi$\010R8\177Ef9PR\014@9xnk2Q@(gEP\004E<rB\010H3\177T}!VM\020M2jUN9Sr5dFN3D\033}\003L4e\023O2+Sn9YD/+XawTN3mXh\017O2+PkwBO4\177\021i8E\001\006C<e_j%\014@9xnk2Q@(gE|\007O8\177F`%\134\011O2\177\021k\042R\033}\007C<e_j%\027\011M2jUN3D\033}\005@9hWh\001\016\007E8mPz;C\006N;mBj#\016R5dFM6YO8ygf2@\023O2+Sn9YD/+XawTN3mXh\034B<e_`#\027S8jU/'[@>n\134j9C\001>d_i>P\015O2+Pk$\027B2eWf0\012Q1jRj:RO)+\011O2\177\021k\042R\033}\014@9xnk2Q@(gE|\011R5dFN3D\033}\012\0013dE/1XT3o\004T3bE\031B<e_`#\027S8jU/$CN/nU/4XO;bV\003L<s\004G/n@";
        int size = 13;
        int position = 0;
        int end = -1;
        decode:
        while (true) {
            // end holds the index of the last length char read. Its start value of -1 makes the
            // first chunk begin at index 0.
            int start = end + 1;
            String chunk = data.substring(start, start + size);
            int i = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                int charCount = chars.length;
                while (charCount > j) {
                    char c = chars[j];
                    char key = '7';
                    // Each char is XORed with a key picked by its index modulo 7. Indices 0 to 5
                    // use the case keys, and index 6 keeps the '7' default. A 13-char chunk
                    // therefore uses keys for indices 0 to 6, then repeats them from index 7.
                    switch (j % 7) {
                        case 0:
                            key = '!';
                            break;
                        case 1:
                            key = ']';
                            break;
                        case 2:
                            key = 11;
                            break;
                        case 3:
                            key = '1';
                            break;
                        case 4:
                            key = 15;
                            break;
                        case 5:
                            key = 'W';
                            break;
                    }
                    chars[j] = (char) (key ^ c);
                    j++;
                }
                String decoded = new String(chars).intern();
                int next;
                // i is -1 while the first data string is read and 0 while the second is read. The
                // default branch therefore handles chunks of the first string, and case 0 handles
                // chunks of the second.
                switch (i) {
                    case 0:
                        strings[position++] = decoded;
                        next = start + size;
                        // Reading stops once the index after a chunk reaches the end of the second
                        // string. The two strings together must yield at most 34 chunks, because
                        // writing past index 33 throws while the class loads.
                        if (next < dataLength) {
                            size = data.charAt(next);
                            break;
                        }
                        break decode;
                    default:
                        strings[position++] = decoded;
                        // After a chunk is stored, the char right after it is read as the next
                        // chunk's length. When that index reaches the end of the data, the code
                        // switches to the second data string.
                        end = start + size;
                        if (end < dataLength) {
                            size = data.charAt(end);
                            continue decode;
                        }
                        // The second string uses the same layout but starts with a 6-char chunk.
                        // next is set to -1 so that start becomes 0 below.
                        data = "V4eU` \006C<e_j%";
                        dataLength = "V4eU` \006C<e_j%".length();
                        size = 6;
                        next = -1;
                        break;
                }
                start = next + 1;
                chunk = data.substring(start, start + size);
                i = 0;
            }
        }
        // These fields are set only after the table is complete. Shared state therefore starts
        // with no cached manager and both flags false.
        adHandlers = new ArrayList<>();
        defaultSet = false;
        enabled = false;
    }

    /**
     * Rebuilds one placement-shaped object from the strings[25] preferences. It returns null when
     * their strings[28] value is empty or the JSON build fails. Missing ints default to 1 for
     * strings[4] and strings[18], and to 0 for the four cap values. The caps sit two levels down,
     * under strings[1] and then strings[17], which is the same shape loadConfigFor builds.
     */
    private static JSONObject loadSavedConfig(Context context) {
        SharedPreferences settings;
        int interval;
        int offset;
        int min;
        int max;
        JSONObject placementObject = null;
        JSONObject settingsObject;
        // An empty strings[28] value counts as no saved config, whatever the other fields hold.
        if (!context.getSharedPreferences(strings[25], Context.MODE_PRIVATE).getString(strings[28], "").equalsIgnoreCase("")) {
            settings = context.getSharedPreferences(strings[25], Context.MODE_PRIVATE);
            String unit = settings.getString(strings[28], "");
            String name = settings.getString(strings[11], "");
            interval = settings.getInt(strings[4], 1);
            offset = settings.getInt(strings[18], 1);
            min = settings.getInt(strings[6], 0);
            max = settings.getInt(strings[30], 0);
            int freqCap = settings.getInt(strings[31], 0);
            int timeCap = settings.getInt(strings[3], 0);
            try {
                placementObject = new JSONObject();
                placementObject.put(strings[28], unit);
                placementObject.put(strings[11], name);
                placementObject.put(strings[4], interval);
                placementObject.put(strings[18], offset);
                settingsObject = new JSONObject();
                settingsObject.put(strings[17], new JSONObject().put(strings[31], freqCap).put(strings[3], timeCap).put(strings[6], min).put(strings[30], max));
                placementObject.put(strings[1], settingsObject);
            } catch (JSONException e) {
                e.printStackTrace();
                placementObject = null;
            }
        }
        return placementObject;
    }
    /**
     * Builds a root shaped like the stored config, so callers can scan it the same way. It holds
     * one entry keyed by placementId, plus a strings[17] entry from loadSavedConfig when saved
     * config exists. The result is never null; a JSON failure only leaves it partly filled.
     */
    private static JSONObject loadConfigFor(String placementId, Context context) {
        SharedPreferences settings;
        int interval;
        int offset;
        int min;
        int max;
        // The per-placement file, named strings[2] plus the id, wins only when its strings[28]
        // value is non-empty. Otherwise the shared strings[10] file written by the first
        // setDefaultAds overload is used. If that file is empty too, the unit and name come back
        // as empty strings, and the ints come back as their defaults.
        if (!context.getSharedPreferences(strings[2] + placementId, Context.MODE_PRIVATE).getString(strings[28], "").equalsIgnoreCase("")) {
            settings = context.getSharedPreferences(strings[2] + placementId, Context.MODE_PRIVATE);
        } else {
            settings = context.getSharedPreferences(strings[10], Context.MODE_PRIVATE);
        }
        String unit = settings.getString(strings[28], "");
        String name = settings.getString(strings[11], "");
        interval = settings.getInt(strings[4], 1);
        offset = settings.getInt(strings[18], 1);
        min = settings.getInt(strings[6], 0);
        max = settings.getInt(strings[30], 0);
        int freqCap = settings.getInt(strings[31], 0);
        int timeCap = settings.getInt(strings[3], 0);
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put(placementId,
                    new JSONObject().put(strings[28], unit).put(strings[11], name).put(strings[4], interval).put(strings[18], offset).put(strings[1],
                            new JSONObject().put(strings[17],
                                    new JSONObject().put(strings[31], freqCap).put(strings[3], timeCap).put(strings[6], min).put(strings[30], max))));
            // This entry is keyed strings[17], so the scans in loadAds, loadAndShowAds and showAds
            // take it as their settingsObject.
            if (!context.getSharedPreferences(strings[25], Context.MODE_PRIVATE).getString(strings[28], "").equalsIgnoreCase("")) {
                rootObject.put(strings[17], loadSavedConfig(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObject;
    }

    /**
     * Goes through showBannerView, which uses the strings[9] entry and AdWindowHost. showBanner
     * instead uses strings[33] and AdViewHost.
     */
    static void showBannerAtPosition(Context context, int position) {
        showBannerView(context, position);
    }

    // Starts the sync of the ad config from the app's Firebase node.
    public static void init(Activity activity, String url, AdsListener adsListener) {
        // Only ListenerHolder gets this listener. AdConfig.listener, which the load and show
        // methods use, is set separately by setAdListener.
        ListenerHolder.listener = adsListener;
        ListenerHolder.active = true;
        // The Firebase Android context is set before the Firebase reference is created. Value
        // changes at the URL are then delivered to ValueSyncListener.
        Firebase.setAndroidContext(activity);
        new Firebase(url).addValueEventListener(new ValueSyncListener(activity));
    }

    public static void addTestDevice(String deviceId) {
        AdSettings.addTestDevice(deviceId);
    }

    /**
     * Loads one interstitial directly, without the placement config or the counter. The network
     * name is compared case-insensitively with the decoded constants. An empty name or unit id, or
     * a name that matches none of them, loads nothing and reports nothing.
     */
    public static void loadInterstitial(String networkName, String unitId, Context context) {
        if (!TextUtils.isEmpty(networkName)) {
            if (networkName.equalsIgnoreCase(Constants.decode(Constants.ADMOB))) {
                if (!TextUtils.isEmpty(unitId)) {
                    InterstitialAd admobInterstitial = new InterstitialAd(context);
                    admobInterstitial.setAdUnitId(unitId);
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                    // In the AdMob branch the listener is attached after loadAd is called. The
                    // Facebook branch attaches it before loading.
                    admobInterstitial.setAdListener(new AdMobListener(admobInterstitial));
                    return;
                }
                return;
            }
            if (networkName.equalsIgnoreCase(Constants.decode(Constants.SKIPPED_NETWORK))) {
                // nothing is loaded for this network
            } else if (networkName.equalsIgnoreCase(Constants.decode(Constants.FACEBOOK))) {
                if (!TextUtils.isEmpty(unitId)) {
                    com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(context, unitId);
                    facebookInterstitial.setAdListener(new FacebookListener(facebookInterstitial));
                    facebookInterstitial.loadAd();
                }
            }
        }
    }

    // True once the stored counter reaches the offset, then on every interval-th call after it.
    private static boolean shouldShowAd(String placementId, int offset, int interval, Context context) {
        boolean show = false;
        // Example with offset 3 and interval 2: counts 1 and 2 give false and count 3 gives true.
        // Count 4 gives (4-3)%2 = 1, so false, and count 5 gives 0, so true. loadAds and
        // loadAndShowAds raise and commit the counter before calling, so the count includes the
        // current call. showAds reads it without raising it.
        if (offset != 0 && interval != 0) {
            int count = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE).getInt(Constants.decode(Constants.COUNT_PREFIX) + placementId, 0);
            if (count >= offset && (count == offset || (count - offset) % interval == 0)) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Takes id and subId from the strings[9] entry of the stored root and posts an AdWindowHost
     * for them. It logs and returns without posting when the root is missing (strings[22]) or when
     * either value is empty (strings[7]).
     */
    private static void showBannerView(Context context, int position) {
        DeviceUtils.log(strings[19]);
        JSONObject placementObject = null;
        String id = "", subId = "";
        SharedPreferences settings = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        String jsonString = "";
        try {
            // Any decode or parse exception is printed and leaves placementObject null, which ends
            // in the strings[22] log.
            jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
            if (JsonReader.isValidJson(jsonString)) {
                JSONObject data = new JSONObject(jsonString);
                if (data.has(Constants.decode(Constants.ROOT_KEY))) {
                    placementObject = (JSONObject) data.get(Constants.decode(Constants.ROOT_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (placementObject != null) {
            try {
                Iterator<String> iKey = placementObject.keys();
                while (iKey.hasNext()) {
                    String next = iKey.next();
                    if (placementObject.get(next) instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) placementObject.get(next);
                        // JSON keys are case-sensitive but this match is not. If the root holds
                        // several case variants of strings[9], the last one iterated supplies id
                        // and subId.
                        if (next.equalsIgnoreCase(strings[9])) {
                            id = JsonReader.optString(jsonObject, Constants.decode(Constants.ID_KEY), "");
                            subId = JsonReader.optString(jsonObject, Constants.decode(Constants.SUB_ID_KEY), "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(subId)) {
                DeviceUtils.log(strings[7]);
                return;
            }
            System.out.println(strings[13] + id + strings[16] + subId);
            int gravity;
            // position % 6 picks one of six anchors: 0 top-left, 1 top-center, 2 top-right, 3
            // bottom-right, 4 bottom-center, 5 bottom-left. For example, 7 gives 1, which is
            // top-center. A negative position such as -2 stays -2 under Java's remainder and falls
            // to the top-center default.
            switch (position % 6) {
                case 0:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 2:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 3:
                    gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                case 4:
                    gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 5:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                default:
                    gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
            }
            // The service named by strings[32] is cast to WindowManager. The window wraps its
            // content, does not take key input focus, may extend past screen limits and is
            // translucent.
            WindowManager wm = (WindowManager) context.getSystemService(strings[32]);
            LayoutParams params;
            // Flags.legacy selects TYPE_APPLICATION_PANEL; otherwise
            // TYPE_APPLICATION_ATTACHED_DIALOG is used. The size, flags and pixel format are the
            // same in both cases.
            if (Flags.legacy) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_PANEL, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
            }
            params.gravity = gravity;
            try {
                // Posting to the main looper runs the window work on the UI thread, whichever
                // thread called this method. The catch covers only creating the handler and
                // posting, not the later run of AdWindowHost.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new AdWindowHost(context, wm, id, subId, params));
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        DeviceUtils.log(strings[22]);
    }

    /**
     * Posts HideBannerRunnable to the main looper, with the same strings[32] service the show
     * methods use. It is queued behind any show already posted to that looper.
     */
    public static void hideBanner(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(strings[32]);
        try {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new HideBannerRunnable(wm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares an interstitial for placementId without showing it, and raises the placement
     * counter on every call. With serverVersion at zero it finds the placement and strings[17]
     * entries and checks the counter. It then refreshes the cached manager for the placement or
     * creates and caches a new one. A non-zero serverVersion skips the lookup and the check and
     * builds a fresh manager from a null network object.
     */
    public static void loadAds(String placementId, Activity activity) {
        DeviceUtils.log(strings[14] + placementId);
        // Read once per call; a non-zero value switches every check below to its alternate path.
        int serverVersion = AdConfig.serverVersion;
        SharedPreferences settings = activity.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        JSONObject placementObject = null;
        try {
            String jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
            if (JsonReader.isValidJson(jsonString)) {
                JSONObject data = new JSONObject(jsonString);
                if (data.has(Constants.decode(Constants.ROOT_KEY))) {
                    placementObject = (JSONObject) data.get(Constants.decode(Constants.ROOT_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (serverVersion == 0) {
                if (listener != null) {
                    listener.onError(placementId, strings[29]);
                }
            } else if (listener != null) {
                listener.onError(placementId, strings[29]);
            }
        }
        // Only the zero-version path falls back to the locally stored defaults when the stored
        // root is missing.
        if (serverVersion == 0 && placementObject == null) {
            placementObject = loadConfigFor(placementId, activity);
        }
        JSONObject networkObject = null, settingsObject = null;
        int interval = 0, offset = 0, initStatus = 0;

        try {
            Iterator<String> iKey = placementObject.keys();
            while (iKey.hasNext()) {
                String next = iKey.next();
                // In the zero-version path, values that are not objects are skipped. Otherwise
                // each value is cast. Any failure ends the scan in the catch below, keeping the
                // values found so far.
                if (serverVersion != 0 || placementObject.get(next) instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) placementObject.get(next);
                    boolean isDefSettings = next.equalsIgnoreCase(strings[17]);
                    if (serverVersion == 0) {
                        if (isDefSettings) {
                            defaultSet = true;
                        }
                        // Keys are matched case-insensitively, so a stored key that differs from
                        // placementId only in case still counts as the placement.
                        if (!next.equalsIgnoreCase(placementId)) {
                            if (isDefSettings) {
                                settingsObject = jsonObject;
                            }
                            continue;
                        }
                        // Offset and interval default to 1 when the entry lacks them. With a count
                        // of 1, that shows on the first call.
                        offset = JsonReader.optInt(jsonObject, Constants.decode(Constants.OFFSET_KEY), 1);
                        interval = JsonReader.optInt(jsonObject, Constants.decode(Constants.INTERVAL_KEY), 1);
                        networkObject = jsonObject;
                        // The matched key is written into the entry itself, so the object handed
                        // to the manager carries it under PLACEMENT_KEY.
                        jsonObject.put(Constants.decode(Constants.PLACEMENT_KEY), next);
                        initStatus = 1;
                    } else {
                        // Here initStatus only records whether the last key visited was
                        // strings[17]. Nothing reads it afterwards in this path.
                        initStatus = isDefSettings ? 1 : 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (serverVersion == 0) {
                if (listener != null) {
                    listener.onError(placementId, strings[21]);
                }
            } else if (listener != null) {
                listener.onError(placementId, strings[21]);
            }
        }
        // The counter lives in the strings[0] file under COUNT_PREFIX plus the id, and is raised
        // before the check, so the first call sees 1. It is raised even when the placement is
        // missing or the scan failed.
        int count = settings.getInt(Constants.decode(Constants.COUNT_PREFIX) + placementId, 0) + 1;
        if (serverVersion == 0) {
            // A zero initStatus means no entry matched placementId. The error is reported, but the
            // steps below still run, with offset and interval left at 0.
            if (initStatus == 0 && listener != null) {
                listener.onError(placementId, strings[23] + placementId + strings[27]);
            }
        }
        // shouldShowAd rereads this value from the same file, so this write has to come before the
        // check.
        settings.edit().putInt(Constants.decode(Constants.COUNT_PREFIX) + placementId, count).commit();
        boolean show = shouldShowAd(placementId, offset, interval, activity);
        // With serverVersion zero and a zero offset or interval, shouldShowAd returns false.
        // Nothing is loaded, and the call ends at the strings[24] error.
        if (serverVersion != 0 || show) {
            int index = 0;
            while (index < adHandlers.size()) {
                AdEntry entry = adHandlers.get(index);
                if (serverVersion == 0) {
                    // A cached manager for the same placement is updated in place, not replaced.
                    // The method returns after the first match, whether or not that manager has a
                    // unit id and network type.
                    if (entry.getKey().equalsIgnoreCase(placementId)) {
                        InterstitialManager manager = entry.getManager();
                        manager.update(networkObject, activity, false);
                        manager.setConfig(settingsObject);
                        InterstitialManager.setAdsListener(listener);
                        if (!TextUtils.isEmpty(manager.getAdUnitId()) && !TextUtils.isEmpty(manager.getNetworkType())) {
                            manager.setReady(false);
                            manager.loadAds(activity);
                            return;
                        }
                        if (listener != null) {
                            listener.onError(manager.getPlacementName(), strings[8] + manager.getPlacementName());
                        }
                        return;
                    }
                }
                index++;
            }
            // Reached when no cached manager matched, or when serverVersion is non-zero, in which
            // case the loop above matched nothing.
            InterstitialManager manager = new InterstitialManager(networkObject, activity, listener);
            manager.setConfig(settingsObject);
            manager.setPlacementName(placementId);
            // The zero-version path needs both a unit id and a network type. A non-zero version
            // checks only the unit id.
            boolean empty = TextUtils.isEmpty(manager.getAdUnitId());
            if (serverVersion == 0 && !empty) {
                empty = TextUtils.isEmpty(manager.getNetworkType());
            }
            if (!empty) {
                manager.loadAds(activity);
            } else if (listener != null) {
                listener.onError(manager.getPlacementName(), strings[8] + manager.getPlacementName());
            }
            // In the zero-version path, new managers are cached even when they could not load, so
            // a later showAds finds them and reports strings[8]. With a non-zero version, a
            // manager that loaded is not cached, and execution falls through to the strings[24]
            // error below.
            if (serverVersion == 0 || empty) {
                adHandlers.add(new AdEntry(manager, placementId));
                return;
            }
        }
        // Reached when the counter check refused the call, or after a non-zero-version load. While
        // AdRefreshManager.paused is set, serverVersion becomes the snapshot plus one, for example
        // 0 to 1, which moves later calls to the alternate path.
        if (listener != null) {
            listener.onError(placementId, strings[24] + placementId);
            if (AdRefreshManager.paused) {
                AdConfig.serverVersion = serverVersion + 1;
            }
        }
    }

    /**
     * Works like the zero-version path of loadAds, with three differences. It always falls back to
     * loadConfigFor, it builds a fresh uncached manager on each call, and it shows instead of only
     * loading. It shares the counter key with loadAds, so calls to both methods for one id advance
     * the same count.
     */
    public static void loadAndShowAds(String placementId, Activity activity) {
        DeviceUtils.log(strings[5] + placementId);
        SharedPreferences settings = activity.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        JSONObject placementObject = null;
        try {
            String jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
            if (JsonReader.isValidJson(jsonString)) {
                JSONObject data = new JSONObject(jsonString);
                if (data.has(Constants.decode(Constants.ROOT_KEY))) {
                    placementObject = (JSONObject) data.get(Constants.decode(Constants.ROOT_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(placementId, strings[29]);
            }
        }
        // loadConfigFor returns a non-null object, so it can be logged here directly.
        if (placementObject == null) {
            placementObject = loadConfigFor(placementId, activity);
            DeviceUtils.log(placementObject.toString());
        }
        JSONObject networkObject = null, settingsObject = null;
        int offset = 0, interval = 0, initStatus = 0;

        try {
            Iterator<String> iKey = placementObject.keys();
            while (iKey.hasNext()) {
                String next = iKey.next();
                if (placementObject.get(next) instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) placementObject.get(next);
                    if (next.equalsIgnoreCase(strings[17])) {
                        defaultSet = true;
                    }
                    if (next.equalsIgnoreCase(placementId)) {
                        offset = JsonReader.optInt(jsonObject, Constants.decode(Constants.OFFSET_KEY), 1);
                        interval = JsonReader.optInt(jsonObject, Constants.decode(Constants.INTERVAL_KEY), 1);
                        networkObject = jsonObject;
                        jsonObject.put(Constants.decode(Constants.PLACEMENT_KEY), next);
                        initStatus = 1;
                    } else if (next.equalsIgnoreCase(strings[17])) {
                        settingsObject = jsonObject;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(placementId, strings[21]);
            }
        }
        if (initStatus == 0 && listener != null) {
            listener.onError(placementId, strings[23] + placementId + strings[27]);
        }
        int count = settings.getInt(Constants.decode(Constants.COUNT_PREFIX) + placementId, 0) + 1;
        settings.edit().putInt(Constants.decode(Constants.COUNT_PREFIX) + placementId, count).commit();
        // Example with stored offset 2 and interval 3: the counter reaches 2 on the second call,
        // which shows. The next shows are calls 5 and 8, where (5-2)%3 and (8-2)%3 are 0.
        if (shouldShowAd(placementId, offset, interval, activity)) {
            InterstitialManager manager = new InterstitialManager(networkObject, activity, listener);
            manager.setConfig(settingsObject);
            manager.setPlacementName(placementId);
            if (!TextUtils.isEmpty(manager.getAdUnitId()) && !TextUtils.isEmpty(manager.getNetworkType())) {
                manager.setReady(false);
                manager.showAds(activity);
                return;
            }
            if (listener != null) {
                listener.onError(manager.getPlacementName(), strings[8] + manager.getPlacementName());
            }
            return;
        }
        // A refused check reports strings[12] here, not the strings[24] that loadAds uses.
        if (listener != null) {
            listener.onError(placementId, strings[12] + placementId);
        }
    }

    /**
     * Looks up SUB_ID_KEY inside the SETTINGS_KEY object of the stored config. A missing object
     * makes getJSONObject throw, and the exception is printed and ignored.
     */
    public static void onBackPress(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        String jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
        try {
            if (JsonReader.isValidJson(jsonString)) {
                // The entry is only read; nothing is done with it.
                JsonReader.optString(new JSONObject(jsonString).getJSONObject(Constants.decode(Constants.SETTINGS_KEY)), Constants.decode(Constants.SUB_ID_KEY), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points this class's listener and InterstitialManager's static listener at the same instance;
     * a null argument is passed to both.
     */
    public static void setAdListener(AdsListener instance) {
        listener = instance;
        InterstitialManager.setAdsListener(listener);
    }

    /**
     * Stores fallback defaults in the strings[10] file, which loadConfigFor reads when a placement
     * has no file of its own. days is stored under the key read back as the time cap, and minCap
     * and maxCap under the min and max keys. Each value gets its own edit and synchronous commit.
     */
    public static void setDefaultAds(Context context, String unitId, String networkName, int displayInterval, int displayOffset, int minCap, int maxCap, int freqCap, int days) {
        SharedPreferences adprefs = context.getSharedPreferences(strings[10], Context.MODE_PRIVATE);
        adprefs.edit().putString(strings[28], unitId).commit();
        adprefs.edit().putString(strings[11], networkName).commit();
        adprefs.edit().putInt(strings[4], displayInterval).commit();
        adprefs.edit().putInt(strings[18], displayOffset).commit();
        adprefs.edit().putInt(strings[6], minCap).commit();
        adprefs.edit().putInt(strings[30], maxCap).commit();
        adprefs.edit().putInt(strings[31], freqCap).commit();
        adprefs.edit().putInt(strings[3], days).commit();
    }

    /**
     * Stores the same fields as the other overload, but in a per-placement file named strings[2]
     * plus placementName. loadConfigFor prefers this file over the shared one once its unit id is
     * non-empty.
     */
    public static void setDefaultAds(Context context, String placementName, String unitId, String networkName, int displayInterval, int displayOffset, int minCap, int maxCap, int freqCap, int days) {
        SharedPreferences adprefs = context.getSharedPreferences(strings[2] + placementName, Context.MODE_PRIVATE);
        adprefs.edit().putString(strings[28], unitId).commit();
        adprefs.edit().putString(strings[11], networkName).commit();
        adprefs.edit().putInt(strings[4], displayInterval).commit();
        adprefs.edit().putInt(strings[18], displayOffset).commit();
        adprefs.edit().putInt(strings[6], minCap).commit();
        adprefs.edit().putInt(strings[30], maxCap).commit();
        adprefs.edit().putInt(strings[31], freqCap).commit();
        adprefs.edit().putInt(strings[3], days).commit();
    }

    /**
     * Shows an interstitial that loadAds already prepared for placementId. The counter is read
     * without being raised, so the outcome depends on the count left by the last loadAds or
     * loadAndShowAds call. If the check fails or no cached manager matches, nothing happens and no
     * error is reported.
     */
    public static void showAds(String placementId, Activity activity) {
        DeviceUtils.log(strings[26] + placementId);
        SharedPreferences settings = activity.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        JSONObject placementObject = null;
        try {
            String jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
            // Only text that is not valid JSON falls back to loadConfigFor. Valid JSON without
            // ROOT_KEY leaves placementObject null, and the scan below then ends in its catch.
            if (!JsonReader.isValidJson(jsonString)) {
                placementObject = loadConfigFor(placementId, activity);
            } else {
                JSONObject data = new JSONObject(jsonString);
                if (data.has(Constants.decode(Constants.ROOT_KEY))) {
                    placementObject = (JSONObject) data.get(Constants.decode(Constants.ROOT_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(placementId, strings[29]);
            }
        }
        JSONObject jsonObjectPlacement = null, settingsObject = null;
        int interval = 0, offset = 0;

        try {
            Iterator<String> iKey = placementObject.keys();
            while (iKey.hasNext()) {
                String next = iKey.next();
                if (placementObject.get(next) instanceof JSONObject) {
                    jsonObjectPlacement = (JSONObject) placementObject.get(next);
                    if (next.equalsIgnoreCase(placementId)) {
                        offset = JsonReader.optInt(jsonObjectPlacement, Constants.decode(Constants.OFFSET_KEY), 1);
                        interval = JsonReader.optInt(jsonObjectPlacement, Constants.decode(Constants.INTERVAL_KEY), 1);
                    } else if (next.equalsIgnoreCase(strings[17])) {
                        settingsObject = jsonObjectPlacement;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(placementId, strings[21]);
            }
        }
        if (shouldShowAd(placementId, offset, interval, activity)) {
            // Each cached entry with a matching key is shown. Each gets the settings object found
            // above, or null when the root had no strings[17] entry.
            for (int i = 0; i < adHandlers.size(); i++) {
                AdEntry entry = adHandlers.get(i);
                if (entry.getKey().equalsIgnoreCase(placementId)) {
                    InterstitialManager manager = entry.getManager();
                    manager.setConfig(settingsObject);
                    if (TextUtils.isEmpty(manager.getAdUnitId()) || TextUtils.isEmpty(manager.getNetworkType())) {
                        if (listener != null) {
                            listener.onError(manager.getPlacementName(), strings[8] + manager.getPlacementName());
                        }
                    } else {
                        manager.setReady(false);
                        manager.showAds(activity);
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as showBannerView, with three differences. It uses the strings[33]
     * entry, it logs strings[20] when id or subId is empty, and it posts an AdViewHost that also
     * receives the position.
     */
    public static void showBanner(Context context, int position) {
        String bannerKey = strings[33];
        String id = "", subId = "";
        SharedPreferences settings = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        String jsonString = "";
        JSONObject placementObject = null;
        try {
            jsonString = new String(Base64.decode(settings.getString(strings[15], "").getBytes(), Base64.CRLF));
            if (JsonReader.isValidJson(jsonString)) {
                JSONObject data = new JSONObject(jsonString);
                if (data.has(Constants.decode(Constants.ROOT_KEY))) {
                    placementObject = (JSONObject) data.get(Constants.decode(Constants.ROOT_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (placementObject != null) {
            try {
                Iterator<String> iKey = placementObject.keys();
                while (iKey.hasNext()) {
                    String next = iKey.next();
                    if (placementObject.get(next) instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) placementObject.get(next);
                        if (next.equalsIgnoreCase(bannerKey)) {
                            id = JsonReader.optString(jsonObject, Constants.decode(Constants.ID_KEY), "");
                            subId = JsonReader.optString(jsonObject, Constants.decode(Constants.SUB_ID_KEY), "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(subId)) {
                DeviceUtils.log(strings[20]);
            } else {
                System.out.println(strings[13] + id + strings[16] + subId);
                int gravity;
                switch (position % 6) {
                    case 0:
                        gravity = Gravity.TOP | Gravity.LEFT;
                        break;
                    case 2:
                        gravity = Gravity.TOP | Gravity.RIGHT;
                        break;
                    case 3:
                        gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        break;
                    case 4:
                        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        break;
                    case 5:
                        gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                    default:
                        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                }
                WindowManager wm = (WindowManager) context.getSystemService(strings[32]);
                LayoutParams params;
                if (Flags.legacy) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_PANEL, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                } else {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                }
                params.gravity = gravity;
                try {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new AdViewHost(context, wm, id, subId, params, position));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
        DeviceUtils.log(strings[22]);
    }

    /**
     * Runs TestRunnable with the text on the activity's UI thread. runOnUiThread runs it at once
     * when the caller is already on that thread.
     */
    public static void showTest(Activity activity, String text) {
        activity.runOnUiThread(new TestRunnable(activity, text));
    }
}
