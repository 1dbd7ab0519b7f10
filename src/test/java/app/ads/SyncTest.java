/*
 * Robolectric tests of the config sync against a local Firebase server, started once for the class
 * from a temp data file and rules. They check that init stores the node's config and reports
 * onFinish once with status 1. They also check that it keeps listening for later writes, reports
 * status 0 for a missing node, an empty value or a denied read, and can listen at a deeper path
 * when depth is set.
 */
package app.ads;

import static app.ads.TestAds.base64;
import static app.ads.TestAds.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.firebase.client.Firebase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Shared by every test: started in startServer and destroyed in stopServer.
     */
    private static Process server;
    private static String url;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> finished = new ArrayList<>();
    private final AdsListener listener = new AdsListener() {
        @Override
        public void onError(String placementId, String message) {
        }

        @Override
        public void onFinish(int status, String message) {
            finished.add(status + ":" + message);
        }
    };

    private static String config(String unit) {
        // A menu placement config with the given unit, Base64-encoded as the nodes hold it.
        return base64("{\"ads\":{\"menu\":{\"unit\":\"" + unit + "\",\"network\":\"admob\",\"offset\":1,\"interval\":1}}}");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        File data = File.createTempFile("data", ".json");
        // Nodes app, empty, deep and denied each hold a value child; app, deep and denied carry
        // configs with units named after them.
        Files.writeString(data.toPath(), "{\"app\":{\"value\":\"" + config("synced") + "\"},\"empty\":{\"value\":\"\"},"
                + "\"deep\":{\"value\":\"" + config("deep") + "\"},\"denied\":{\"value\":\"" + config("denied") + "\"}}");
        File rules = File.createTempFile("rules", ".json");
        // Reads are allowed on every top-level node except denied, so init on that node fails the
        // read.
        Files.writeString(rules.toPath(), "{\"rules\":{\"$node\":{\".read\":\"$node != 'denied'\",\".write\":true}}}");
        int port = TestAds.freePort();
        server = TestAds.startServer(port, "-f", data.getPath(), "-r", rules.getPath());
        url = "http://localhost:" + port + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void initStoresTheNodesConfigAndFinishesOnce() throws Exception {
        AdConfig.adHandlers.clear();
        // Runs before init so the manager exists with no unit and the sync must update it.
        AdConfig.loadAds("menu", activity);
        AdConfig.init(activity, url + "app", listener);
        idleUntil(() -> !finished.isEmpty());
        assertEquals(1, finished.size());
        // Status 1 means the config was synced.
        assertTrue(finished.get(0).startsWith("1:"));
        // The manager that loadAds kept without an ad unit has the synced one now.
        assertEquals("AdMob interstitial shown: synced\n", TestAds.printed(() -> AdConfig.showAds("menu", activity)));

        // A later write to the node reaches the listener that is still attached; the wait below
        // retries until the new unit shows.
        new Firebase(url + "app/value").setValue(config("changed"));
        idleUntil(() -> TestAds.printed(() -> AdConfig.loadAndShowAds("menu", activity)).contains("changed"));
        assertEquals("AdMob interstitial shown: changed\n", TestAds.printed(() -> AdConfig.loadAndShowAds("menu", activity)));
        // Later changes store the config without a second onFinish.
        assertEquals(1, finished.size());
    }

    @Test
    public void missingNodeEmptyValueAndDeniedReadFail() throws Exception {
        String missing = "0:" + EncodedStrings.KEY_MISSING;
        String empty = "0:" + EncodedStrings.KEY_ERROR;
        for (String node : List.of("missing", "empty", "denied")) {
            AdConfig.init(activity, url + node, listener);
            idleUntil(() -> !finished.isEmpty());
            assertEquals(1, finished.size());
            assertTrue(finished.get(0).startsWith("0:"));
            // missing and empty each get their own message; denied gets status 0 with some other
            // message.
            assertEquals(node.equals("missing"), finished.get(0).equals(missing));
            assertEquals(node.equals("empty"), finished.get(0).equals(empty));
            finished.clear();
        }
    }

    @Test
    public void aListenerOnTheValueStoresTheValue() throws Exception {
        // depth is static and is reset in finally; here init points at the value child itself.
        AdConfig.depth = 1;
        try {
            AdConfig.init(activity, url + "deep/value", listener);
            idleUntil(() -> TestAds.printed(() -> AdConfig.loadAndShowAds("menu", activity)).contains("deep"));
        } finally {
            AdConfig.depth = 0;
        }
        assertEquals("AdMob interstitial shown: deep\n", TestAds.printed(() -> AdConfig.loadAndShowAds("menu", activity)));
    }
}
