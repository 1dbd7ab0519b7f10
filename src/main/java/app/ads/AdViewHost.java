/*
 * Runnable that swaps the banner: it removes the current banner window, builds an AdMob banner
 * view in a new RelativeLayout, starts its load and adds the layout as a window with the given
 * params. The layout is kept in the static AdConfig.bannerLayout, which HideBannerRunnable reads
 * to remove it later.
 */
package app.ads;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// Puts the banner in a window of its own, in place of one already shown.
class AdViewHost implements Runnable {
    private final Context context;
    private final WindowManager windowManager;
    private final String id;
    private final String subId;
    private final WindowManager.LayoutParams params;

    AdViewHost(Context context, WindowManager windowManager, String id, String subId, WindowManager.LayoutParams params, int position) {
        this.context = context;
        this.windowManager = windowManager;
        this.id = id;
        this.subId = subId;
        this.params = params;
    }

    @Override
    public void run() {
        // Runs first so at most one banner window exists before bannerLayout is replaced.
        new HideBannerRunnable(windowManager).run();
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // For example, id b1 and subId s1 give the unit b1/s1.
        adView.setAdUnitId(id + "/" + subId);
        AdConfig.bannerLayout = new RelativeLayout(context);
        AdConfig.bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        windowManager.addView(AdConfig.bannerLayout, params);
    }
}
