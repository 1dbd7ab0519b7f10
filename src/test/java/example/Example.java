/*
 * Runs an app-like activity against a local Firebase server. onCreate registers the activity as ad
 * listener and starts the sync from the url extra, and onFinish then loads and shows two
 * interstitials and a banner. The test waits for onFinish through a static flag.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.ads.AdConfig;
import app.ads.AdsListener;
import app.ads.TestAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The library as an app uses it, against the stand-in Firebase server and its data.json.
// Run with the README's example command.
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Static so the test thread can see what the activity sets in onFinish.
     */
    static boolean synced;

    public static class MainActivity extends Activity implements AdsListener {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AdConfig.setAdListener(this);
            AdConfig.init(this, getIntent().getStringExtra("url"), this);
        }

        @Override
        public void onFinish(int status, String message) {
            System.out.println("sync finished: " + status + " " + message);
            // Runs whatever the reported status was.
            AdConfig.loadAndShowAds("menu", this);
            AdConfig.loadAndShowAds("level", this);
            AdConfig.showBanner(this, 4);
            synced = true;
        }

        @Override
        public void onError(String placementId, String message) {
            System.out.println("ad error: " + placementId + ": " + message);
        }
    }

    @Test
    public void run() throws Exception {
        int port = TestAds.freePort();
        // data.json resolves inside stubs/firebase-server, the server's working directory.
        Process server = TestAds.startServer(port, "-f", "data.json");
        try {
            Intent intent = new Intent().putExtra("url", "http://localhost:" + port + "/app");
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            TestAds.idleUntil(() -> synced);
            // One more idle runs the loads and banner work posted from onFinish, so their output
            // is printed.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.destroy();
        }
    }
}
