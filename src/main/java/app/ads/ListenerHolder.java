package app.ads;

class ListenerHolder {
    static AdsListener listener;
    // Set by AdConfig.init; cleared once the listener has heard how the sync ended.
    static boolean active;

    static AdsListener getListener() {
        return listener;
    }
}
