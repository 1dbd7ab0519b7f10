/*
 * Pairs a placement key with the InterstitialManager kept for it; ConfigParser walks these pairs
 * to update each manager.
 */
package app.ads;

class AdEntry {
    private final InterstitialManager manager;
    private final String key;

    AdEntry(InterstitialManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    InterstitialManager getManager() {
        return manager;
    }

    String getKey() {
        return key;
    }
}
