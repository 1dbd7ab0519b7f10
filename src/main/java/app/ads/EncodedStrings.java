package app.ads;

// Names and messages of the config sync.
class EncodedStrings {
    static final String KEY_VALUE = "value";
    static final String KEY_MISSING = "config node missing";
    static final String KEY_ERROR = "config value empty";

    // The strings are kept as they are: there is nothing to decrypt.
    static String decrypt(String value) {
        return value;
    }
}
