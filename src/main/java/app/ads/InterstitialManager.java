/*
 * Per-placement interstitial holder for AdMob or Audience Network, chosen by networkType. update
 * sets the unit and network from a placement object and may load; loadAds creates a fresh ad of
 * the matching network with this object as its listener. showAds shows a loaded ad, or sets ready
 * and reloads so the load callback shows it. Failures from either network go through failed to the
 * debug log and to the static AdsListener that every instance shares.
 */
package app.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

// Keeps one placement's interstitial: loadAds preloads it, showAds shows it once it is loaded.
class InterstitialManager extends AdListener implements InterstitialAdListener {
    /**
     * Static, so all managers report to whichever listener was set last, by a constructor or by
     * setAdsListener.
     */
    private static AdsListener adsListener;
    /**
     * Empty defaults keep the equalsIgnoreCase checks in loadAds from meeting null; an empty
     * network loads nothing.
     */
    private String adUnitId = "";
    private String networkType = "";
    private String placementName;
    private JSONObject config;
    // Show the interstitial as soon as it loads.
    private boolean ready;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    InterstitialManager(JSONObject placement, Activity activity, AdsListener listener) {
        adsListener = listener;
        update(placement, activity, false);
    }

    static void setAdsListener(AdsListener listener) {
        adsListener = listener;
    }

    /**
     * A null placement keeps the current unit and network; keys absent from the placement reset
     * them to empty.
     */
    void update(JSONObject placement, Activity activity, boolean load) {
        if (placement != null) {
            adUnitId = JsonReader.optString(placement, Constants.decode(Constants.UNIT_KEY), "");
            networkType = JsonReader.optString(placement, Constants.decode(Constants.NETWORK_KEY), "");
        }
        if (load) {
            loadAds(activity);
        }
    }

    void setConfig(JSONObject config) {
        this.config = config;
    }

    void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    String getPlacementName() {
        return placementName;
    }

    String getAdUnitId() {
        return adUnitId;
    }

    String getNetworkType() {
        return networkType;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    void loadAds(Activity activity) {
        // Both are dropped first so showAds only sees the ad of the latest load; a network other
        // than admob or facebook, such as none, leaves both null.
        admobInterstitial = null;
        facebookInterstitial = null;
        if (networkType.equalsIgnoreCase(Constants.decode(Constants.ADMOB))) {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adUnitId);
            admobInterstitial.setAdListener(this);
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (networkType.equalsIgnoreCase(Constants.decode(Constants.FACEBOOK))) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();
        }
    }

    void showAds(Activity activity) {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else {
            // Nothing has loaded yet: ready makes the next successful load callback show the ad at
            // once.
            ready = true;
            loadAds(activity);
        }
    }

    @Override
    public void onAdLoaded() {
        if (ready) {
            // Cleared before showing so that a later preload through loadAds does not show by
            // itself.
            ready = false;
            admobInterstitial.show();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        failed("AdMob error " + errorCode);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ready) {
            ready = false;
            facebookInterstitial.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        failed(adError.getErrorMessage());
    }

    /**
     * Messages carry the placement name, which stays null unless setPlacementName was called.
     */
    private void failed(String message) {
        DeviceUtils.log(placementName + ": " + message);
        if (adsListener != null) {
            adsListener.onError(placementName, message);
        }
    }
}
