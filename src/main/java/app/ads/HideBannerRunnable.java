/*
 * Clears the banner window kept in the shared AdConfig.bannerLayout, when there is one.
 */
package app.ads;

import android.view.WindowManager;

// Removes the banner shown, if any.
class HideBannerRunnable implements Runnable {
    private final WindowManager windowManager;

    HideBannerRunnable(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (AdConfig.bannerLayout != null) {
            windowManager.removeView(AdConfig.bannerLayout);
            // Resetting to null makes a second run do nothing instead of removing a view that is
            // already gone.
            AdConfig.bannerLayout = null;
        }
    }
}
