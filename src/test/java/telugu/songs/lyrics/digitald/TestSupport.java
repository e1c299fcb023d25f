/*
 * Helpers shared by the Robolectric tests: they route the app's HTTP to the local lyrics server,
 * simulate a dead network, wait for asynchronous loads, and read list rows through the adapter.
 * startServer and serverDown both work only by setting the http.proxyPort property, so whichever
 * was called last decides where requests go.
 */
package telugu.songs.lyrics.digitald;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.LyricsServer;

/** Starts the lyrics server stand-in once for the JVM and points the http proxy at it. */
final class TestSupport {
    static void startServer() throws Exception {
        if (System.getProperty("lyrics.server.port") == null) {
            // Port 0 lets the system pick a free port; start returns the port it chose.
            int port = new LyricsServer("stubs/lyrics-data.json").start(0);
            System.setProperty("lyrics.server.port", String.valueOf(port));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Set on every call, which also undoes an earlier serverDown.
        System.setProperty("http.proxyPort", System.getProperty("lyrics.server.port"));
    }

    /** Points the proxy at a closed port, as if the network were down. */
    static void serverDown() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Allows at most 400 rounds of a 25 ms sleep, about 10 seconds, and drains the main looper
        // each round so results posted from background threads get handled. The final check fails
        // the test with "timed out".
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        // Builds a new row view with no view to reuse; the row is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
