/*
 * Holds a package-wide static paused flag, false until something sets it.
 */
package app.ads;

class AdRefreshManager {
    static boolean paused;
}
