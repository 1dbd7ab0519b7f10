/*
 * Robolectric tests of the banner calls. Each show yields one window at a gravity set by its
 * position number, a second show replaces the window rather than adding one, hideBanner removes
 * it, and a config with no banner entry shows nothing. Windows are counted through the shadow
 * window manager after the main looper idles.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void noBanner() {
        // bannerLayout is static; resetting it keeps a banner from an earlier test from being
        // removed or counted here.
        AdConfig.bannerLayout = null;
    }

    private List<View> windows() {
        // Idling first runs the posted banner work, so the count sees its result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private int gravity() {
        return ((WindowManager.LayoutParams) AdConfig.bannerLayout.getLayoutParams()).gravity;
    }

    @Test
    public void bannerShowsAtItsPositionAndHides() {
        TestAds.store(activity, "{\"ads\":{\"banner\":{\"id\":\"b1\",\"sub_id\":\"s1\"}}}");
        int before = windows().size();
        // Position 0 maps to TOP|LEFT, 9 to BOTTOM|RIGHT and 4 to BOTTOM|CENTER_HORIZONTAL, as the
        // gravity asserts below check.
        String shown = TestAds.printed(() -> AdConfig.showBanner(activity, 0));
        assertEquals(before + 1, windows().size());
        assertEquals(Gravity.TOP | Gravity.LEFT, gravity());
        // The second line comes from AdView's load on the main looper, with the unit b1/s1 built
        // from id and sub_id.
        assertEquals("banner b1/s1\nAdMob banner shown: b1/s1\n", shown);
        AdConfig.showBanner(activity, 9);
        assertEquals(before + 1, windows().size());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity());
        AdConfig.hideBanner(activity);
        assertEquals(before, windows().size());
        AdConfig.showBannerAtPosition(activity, 4);
        assertEquals(before + 1, windows().size());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
    }

    @Test
    public void noBannerInConfigShowsNothing() {
        // Only a menu placement is stored, with no banner entry.
        TestAds.store(activity, "{\"ads\":{\"menu\":{\"unit\":\"m1\"}}}");
        int before = windows().size();
        AdConfig.showBanner(activity, 0);
        AdConfig.showBannerAtPosition(activity, 0);
        assertEquals(before, windows().size());
    }
}
