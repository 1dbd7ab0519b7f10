// Stand-in for the AdMob ad service (not the real SDK): the banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
