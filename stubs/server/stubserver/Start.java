/*
 * Starts the server replacement, then launches MainActivity under Robolectric and polls the main
 * looper until the home list's adapter has rows or 20 seconds pass. It then prints the filter
 * label and each row's title. The server is stopped whether or not this succeeds. main drives the
 * nested test through JUnit and turns its outcome into the exit status.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.view.impl.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, no test (no test suite runs it): starts the server replacement,
 * opens the app's launcher activity under Robolectric, waits for the first page and prints what
 * the home screen shows.
 */
public class Start {

    public static void main(String[] args) {
        // Running Run through JUnitCore lets RobolectricTestRunner set up the Android environment,
        // which a plain main cannot do.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void showHome() throws Exception {
            System.out.println("Server replacement on 127.0.0.1:" + StubServer.start());
            try {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                ListView list = (ListView) activity.findViewById(R.id.lv_content);
                // The list's adapter is a HeaderViewListAdapter, so unwrapping it gives a count of
                // data rows only, not header views.
                Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                long deadline = System.currentTimeMillis() + 20000;
                while (rows.getCount() == 0 && System.currentTimeMillis() < deadline) {
                    // idle runs the tasks posted to the main thread, such as a delivered server
                    // reply; the sleep gives background threads time to post them.
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                if (rows.getCount() == 0) {
                    throw new AssertionError("the home list stayed empty");
                }
                TextView filter = (TextView) activity.findViewById(R.id.tv_filter);
                System.out.println("Home screen, " + filter.getText() + ", " + rows.getCount() + " rows:");
                for (int i = 0; i < rows.getCount(); i++) {
                    // Passing null as convertView makes the adapter build a fresh row view for
                    // each position.
                    TextView title = (TextView) rows.getView(i, null, list).findViewById(R.id.tv_title);
                    System.out.println("  " + title.getText());
                }
            } finally {
                // Stopping here also covers the case where the empty-list assertion or a cast
                // throws.
                StubServer.stop();
            }
        }
    }
}
