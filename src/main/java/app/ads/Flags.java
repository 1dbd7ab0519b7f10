/*
 * Holds a package-wide static legacy flag, false until something sets it.
 */
package app.ads;

class Flags {
    static boolean legacy;
}
