/*
 * Helpers for the tests and Example: storing a config without a server, capturing printed output
 * after the main looper runs, waiting on a condition while idling, and starting a local Firebase
 * server on a free port.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.firebase.client.DataSnapshot;
import com.firebase.client.snapshot.IndexedNode;
import com.firebase.client.snapshot.NodeUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

// Helpers of the tests and the example.
public class TestAds {

    // Stores a config as the sync does, from a node that holds it.
    static void store(Activity activity, String json) {
        Object node = Collections.singletonMap(EncodedStrings.KEY_VALUE, base64(json));
        // Feeds the snapshot straight to ValueSyncListener.onDataChange, so no server or network
        // is involved.
        new ValueSyncListener(activity).onDataChange(new DataSnapshot(null, IndexedNode.from(NodeUtilities.NodeFromJSON(node))));
    }

    static String base64(String text) {
        // getBytes uses the platform default charset.
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    // What an action prints, with all it posts to the main looper.
    static String printed(Runnable action) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
            // Idling inside the capture makes the output of posted ad loads land in this string.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a throwing action does not leave stdout redirected.
            System.setOut(old);
        }
        return out.toString();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 checks 50 ms apart, about 10 seconds; on timeout it returns quietly, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Starts the stand-in Firebase server (stubs/firebase-server) on a free port.
    public static Process startServer(int port, String... files) throws Exception {
        List<String> command = new ArrayList<>(List.of("node", "node_modules/firebase-server/bin/firebase-server.js",
                "-p", String.valueOf(port), "-a", "127.0.0.1", "-n", "localhost:" + port));
        command.addAll(List.of(files));
        Process server = new ProcessBuilder(command).directory(new File("stubs/firebase-server")).inheritIO().start();
        // Polls up to 100 times at 100 ms, about 10 seconds, and returns as soon as a connection
        // to the port succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return server;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // Killed on timeout so no server process outlives the failed start.
        server.destroy();
        throw new IllegalStateException("firebase-server did not start");
    }

    public static int freePort() throws IOException {
        // Port 0 lets the OS choose a free port; the socket closes on return so the server can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
