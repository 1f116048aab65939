/*
 * Checks that the manifest yields App and a launcher intent for MainActivity. It then opens
 * MainActivity with its HTTP pointed at a socket that accepts one connection and hangs up. It
 * checks that the screen survives that failure with its type bar built and an empty content list.
 */
package com.quadelia.zys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadelia.zys.view.impl.MainActivity;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the host creates App from the manifest and opens the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAndKeepsItWhenTheServerFails() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quadelia.zys");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // A server that hangs up on every request.
        try (ServerSocket server = new ServerSocket(0)) {
            // These properties send the app's plain HTTP through the socket opened below.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            assertEquals(5, ((LinearLayout) activity.findViewById(R.id.ll_type)).getChildCount());

            // Ten seconds, so accept throws rather than hanging if the app never connects.
            server.setSoTimeout(10000);
            Socket socket = server.accept();
            socket.close();
            // About one second, 50 rounds of 20 ms, for the failure to come back and for its
            // main-looper callbacks to run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(activity.isFinishing());
            ListView list = (ListView) activity.findViewById(R.id.lv_content);
            assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        } finally {
            // Cleared even when the test fails, so these settings do not carry into later tests in
            // the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
