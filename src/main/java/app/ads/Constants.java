package app.ads;

// Names the code needs: network names apps pass, and the keys of the ad config.
public class Constants {
    public static final String ADMOB = "admob";
    public static final String FACEBOOK = "facebook";
    static final String SKIPPED_NETWORK = "none";
    static final String COUNT_PREFIX = "count_";
    static final String ROOT_KEY = "ads";
    static final String SETTINGS_KEY = "settings";
    static final String ID_KEY = "id";
    static final String SUB_ID_KEY = "sub_id";
    static final String OFFSET_KEY = "offset";
    static final String INTERVAL_KEY = "interval";
    static final String PLACEMENT_KEY = "placement";
    static final String UNIT_KEY = "unit";
    static final String NETWORK_KEY = "network";

    // The constants are kept as they are: there is nothing to decode.
    static String decode(String value) {
        return value;
    }
}
