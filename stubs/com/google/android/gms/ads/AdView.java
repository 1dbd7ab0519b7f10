// Stand-in for the AdMob ad service (not the real SDK): a banner view whose load answers later on
// the main looper and prints the banner it shows when the ad unit id is not empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String adUnitId = "";

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!adUnitId.isEmpty()) {
                System.out.println("AdMob banner shown: " + adUnitId);
            }
        });
    }
}
