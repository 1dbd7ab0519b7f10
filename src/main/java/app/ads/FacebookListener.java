/*
 * InterstitialAdListener bound to one Audience Network interstitial: it shows the ad as soon as it
 * loads, and otherwise sends the error message to the debug log.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

// Shows the Audience Network interstitial once it has loaded.
class FacebookListener implements InterstitialAdListener {
    private final InterstitialAd interstitial;

    FacebookListener(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // No retry and no AdsListener call follow a failed load.
        DeviceUtils.log(adError.getErrorMessage());
    }
}
