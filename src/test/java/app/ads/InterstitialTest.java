/*
 * Robolectric tests of the AdConfig interstitial calls: defaults against stored config, preload
 * then show, errors for empty units and unknown placements, the serverVersion path, and direct
 * loadInterstitial. Whether a call showed an ad is read from what it prints once the main looper
 * idles, because the ad classes used here print when they show.
 */
package app.ads;

import static app.ads.TestAds.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * menu has a unit and the admob network; blank has an empty unit, so its load fails and
     * reports to the listener.
     */
    private static final String CONFIG = "{\"ads\":{"
            + "\"menu\":{\"unit\":\"stored-menu\",\"network\":\"admob\",\"offset\":1,\"interval\":2},"
            + "\"blank\":{\"unit\":\"\",\"network\":\"admob\",\"offset\":1,\"interval\":1}}}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void listen() {
        // adHandlers is static; clearing it keeps managers from earlier tests out, and the
        // listener records the id of each failing placement.
        AdConfig.adHandlers.clear();
        AdConfig.setAdListener(new AdsListener() {
            @Override
            public void onError(String placementId, String message) {
                errors.add(placementId);
            }

            @Override
            public void onFinish(int status, String message) {
            }
        });
    }

    /**
     * One letter per call: x when the call printed something, meaning it showed an ad, and -
     * otherwise, so x-x- means calls one and three showed.
     */
    private String shownBy(String placement, int calls) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < calls; i++) {
            shown.append(printed(() -> AdConfig.loadAndShowAds(placement, activity)).isEmpty() ? '-' : 'x');
        }
        return shown.toString();
    }

    @Test
    public void defaultsShowOnDueCallsOnly() {
        AdConfig.setDefaultAds(activity, "default-unit", "admob", 2, 1, 0, 0, 0, 0);
        AdConfig.setDefaultAds(activity, "level", "level-unit", "facebook", 1, 3, 0, 0, 0, 0);
        // menu takes the first defaults and level takes its own; the patterns fix which calls show
        // for each.
        assertEquals("x-x-", shownBy("menu", 4));
        assertEquals("--xx", shownBy("level", 4));
        assertTrue(printed(() -> AdConfig.loadAndShowAds("menu", activity)).contains("AdMob interstitial shown: default-unit"));
        assertTrue(printed(() -> AdConfig.loadAndShowAds("level", activity)).contains("Facebook interstitial shown: level-unit"));
    }

    @Test
    public void storedConfigComesBeforeDefaults() {
        AdConfig.setDefaultAds(activity, "default-unit", "admob", 1, 1, 0, 0, 0, 0);
        TestAds.store(activity, CONFIG);
        // The stored unit stored-menu wins over default-unit.
        assertEquals("AdMob interstitial shown: stored-menu\n", printed(() -> AdConfig.loadAndShowAds("menu", activity)));
        assertEquals("-x-", shownBy("menu", 3));
    }

    @Test
    public void loadAdsPreloadsAndShowAdsShowsIt() {
        TestAds.store(activity, CONFIG);
        // A preload prints nothing: the ad loads, but only showAds shows it.
        assertEquals("", printed(() -> AdConfig.loadAds("menu", activity)));
        assertEquals("AdMob interstitial shown: stored-menu\n", printed(() -> AdConfig.showAds("menu", activity)));
        assertEquals("", printed(() -> AdConfig.loadAds("menu", activity)));
        assertEquals("", printed(() -> AdConfig.showAds("menu", activity)));
        // The second preload and show display nothing and report an error for menu.
        assertTrue(errors.contains("menu"));
    }

    @Test
    public void unknownPlacementAndEmptyUnitReachTheListener() {
        TestAds.store(activity, CONFIG);
        AdConfig.loadAds("blank", activity);
        // Exactly one error is reported, for blank.
        assertEquals(List.of("blank"), errors);
        errors.clear();
        AdConfig.loadAds("nowhere", activity);
        AdConfig.loadAndShowAds("nowhere", activity);
        // Two calls on an unknown placement make four errors in all.
        assertEquals(Collections.nCopies(4, "nowhere"), errors);
    }

    @Test
    public void serverVersionPathEndsWithoutAListener() throws Exception {
        AdConfig.setDefaultAds(activity, "default-unit", "admob", 1, 1, 0, 0, 0, 0);
        AdConfig.loadAds("menu", activity);
        AdConfig.setAdListener(null);
        AdConfig.serverVersion = 1;
        // The call runs on a daemon thread with a 10 second limit, so a hang fails the test
        // instead of blocking the run.
        FutureTask<Void> call = new FutureTask<>(() -> AdConfig.loadAds("menu", activity), null);
        Thread thread = new Thread(call);
        thread.setDaemon(true);
        thread.start();
        try {
            call.get(10, TimeUnit.SECONDS);
        } finally {
            // serverVersion is static and is reset so later tests take the usual path.
            AdConfig.serverVersion = 0;
        }
    }

    @Test
    public void loadInterstitialShowsOnLoad() {
        assertEquals("AdMob interstitial shown: a1\n", printed(() -> AdConfig.loadInterstitial("admob", "a1", activity)));
        assertEquals("Facebook interstitial shown: f1\n", printed(() -> AdConfig.loadInterstitial("facebook", "f1", activity)));
        // Network none and an empty unit both print nothing.
        assertEquals("", printed(() -> AdConfig.loadInterstitial("none", "n1", activity)));
        assertEquals("", printed(() -> AdConfig.loadInterstitial("admob", "", activity)));
    }
}
