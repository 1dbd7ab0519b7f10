/*
 * AdListener bound to one AdMob interstitial: it shows that ad when the load succeeds and only
 * logs the error code when the load fails.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

// Shows the AdMob interstitial once it has loaded.
class AdMobListener extends AdListener {
    private final InterstitialAd interstitial;

    AdMobListener(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        interstitial.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load shows nothing and is not retried; the code reaches only the debug log.
        DeviceUtils.log("AdMob error " + errorCode);
    }
}
