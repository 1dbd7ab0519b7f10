/*
 * Robolectric tests of three AdConfig entry points: test devices reaching AdSettings, onBackPress
 * with and without a stored config, and showTest raising a toast.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void addTestDeviceReachesAdSettings() {
        AdConfig.addTestDevice("device-1");
        // AdSettings here keeps each device id in testDevices, so the assert sees the id AdConfig
        // passed on.
        assertTrue(AdSettings.testDevices.contains("device-1"));
    }

    @Test
    public void onBackPressReadsEmptyAndStoredConfig() {
        // No config is stored yet; the test passes as long as neither call throws.
        AdConfig.onBackPress(activity);
        TestAds.store(activity, "{\"ads\":{},\"settings\":{\"sub_id\":\"s1\"}}");
        AdConfig.onBackPress(activity);
    }

    @Test
    public void showTestShowsItsText() {
        AdConfig.showTest(activity, "hello");
        // The toast appears only after the main looper runs the work that was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
