// Stand-in for the Audience Network ad service (not the real SDK): hears how a load ended.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
