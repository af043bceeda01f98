/*
 * Runs MainActivity under Robolectric with the test playing the Cast device. A Chromecast object
 * is placed in Chromecast.onNetwork before the activity is built, its sentMessages list shows what
 * the app sent, and its receive method posts replies to the main looper. Because everything is
 * posted, the helpers advance the paused main looper with idle, which also lets delayed work run:
 * long presses, dialogs, swipe animations and the app's timed follow-up messages. The remaining
 * helpers find views, drive the bottom sheets through their rows and dispatch touches to the
 * results list.
 */
package com.melvarex.speedcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melvarex.speedcast.models.TestResult;
import com.melvarex.speedcast.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cast.Chromecast;

/** Jobs 1 to 9: the app run from MainActivity, with the test playing the Chromecast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Chromecast device;
    private MainActivity activity;

    @Before
    public void start() {
        // The name, IP and "Chromecast Audio" model are what the startup test expects in the title
        // and the device icon.
        device = new Chromecast("cc-1", "Kitchen", "127.0.0.1", "Chromecast Audio");
        // Must happen before the activity is built, since the test screen asks for the device
        // during setup. The field is static, so each test sets it again.
        Chromecast.onNetwork = device;
        // setup takes the activity through create, start, resume and visible. idle(0) then runs
        // the fragment transaction committed in onCreate.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    /**
     * Moves the Robolectric clock forward and runs every task due by then; 0 runs only tasks
     * already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * Searches the whole activity, so a view of a screen that is not shown comes back null.
     */
    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Robolectric's ViewAnimator keeps its own displayed child, so both views of the switcher are read. */
    private boolean statusShows(String text) {
        ViewGroup switcher = (ViewGroup) view(R.id.current_status);
        for (int i = 0; i < switcher.getChildCount(); i++) {
            if (text.equals(((TextView) switcher.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each receive only posts; the idle delivers them in order. A message is dropped if no
     * listener is connected when it is delivered.
     */
    private void deviceSays(String... messages) {
        for (String message : messages) {
            device.receive(message);
        }
        idle(0);
    }

    /**
     * Plays a full run, including the interim "upload|..." value before the real one. It ends with
     * finished, after which the app saves the result and shows its snackbar.
     */
    private void runTest() {
        view(R.id.action_button).performClick();
        deviceSays("server|Madrid", "ping|23 ms", "progress|8.1 Mbps|0.42", "download|12.5 Mbps",
                "upload|...", "upload|3.1 Mbps", "finished");
    }

    /**
     * performIdentifierAction goes through the drawer's item listener just as a tap would. The
     * second of idle lets the replacement fragment attach and set up.
     */
    private void navigate(int itemId) {
        ((NavigationView) view(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(1);
    }

    /**
     * The package manager's queries for a plain-text ACTION_SEND now return one activity labelled
     * "Mail", so the share sheet gets one row. Without this, no share sheet is made at all.
     */
    private void registerTextApp() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.mail";
        app.activityInfo.name = "org.example.mail.Compose";
        app.nonLocalizedLabel = "Mail";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /** The latest sheet's title and rows. */
    private ViewGroup sheetRows() {
        // The design library places the dialog content inside this frame; its first child is the
        // sheet's layout, whose child 0 is the title.
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        return (ViewGroup) ((ViewGroup) sheet).getChildAt(0);
    }

    private void pick(String text) {
        ViewGroup rows = sheetRows();
        // Starts at 1 to skip the title, clicks the first row whose text matches exactly, and
        // fails with the missing label otherwise.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void assertSharedKitchenResult() {
        // getNextStartedActivity removes the intent it returns, so this check can be made once per
        // share.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", started.getComponent().getClassName());
        // Ping is kept as a double, so "23 ms" from the device and 23 given to addResult both read
        // "23.0 ms".
        assertEquals("Speed test on Kitchen: ping 23.0 ms, download 12.5 Mbps, upload 3.1 Mbps",
                started.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void addResult(String name, double ping) {
        // Every row gets type "Google Home" and speeds of 12.5 down and 3.1 up, which the results
        // test expects as the gae_small icon and "3.1 Mbps / 12.5 Mbps".
        activity.getDbHelper().addTestToDatabase(new TestResult(name, "id", "Google Home", "Madrid", ping, 12.5, 3.1));
    }

    private RecyclerView results() {
        return (RecyclerView) view(R.id.recycler_view);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Dispatching to the list lets its item
        // touch listeners see the event as they would a finger.
        results().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drags across the middle of the row from 90% to 10% of the width, or back. With a width of
     * 1000, a left swipe goes 900, 820 and so on down to 100 in ten moves. The two seconds let the
     * swipe finish.
     */
    private void swipe(int row, boolean left) {
        View child = results().getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f, width = results().getWidth();
        float from = left ? width * 0.9f : width * 0.1f, to = left ? width * 0.1f : width * 0.9f;
        touch(MotionEvent.ACTION_DOWN, from, y);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y);
        }
        touch(MotionEvent.ACTION_UP, to, y);
        idle(2);
    }

    @Test
    public void startShowsTheDeviceOnTheNetwork() {
        assertEquals("Kitchen (127.0.0.1)", activity.getSupportActionBar().getTitle());
        assertEquals("IP: 127.0.0.1", ((TextView) view(R.id.device_ip)).getText().toString());
        assertEquals(R.drawable.chromecast_2015_audio_small,
                shadowOf(((ImageView) view(R.id.device_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(device.isConnected());
    }

    @Test
    public void testRunsSavesAndStops() {
        // The first click sends "0" and locks the drawer closed for the run.
        view(R.id.action_button).performClick();
        assertEquals(Arrays.asList("0"), device.sentMessages);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.getDrawerLayout().getDrawerLockMode(view(R.id.navigation_view)));
        deviceSays("server|Madrid", "ping|23 ms", "progress|8.1 Mbps|0.42");
        assertEquals("23 ms", ((TextView) view(R.id.result_ping)).getText().toString());
        // The fraction 0.42 shows as 42 on the progress bar.
        assertEquals(42, ((NumberProgressBar) view(R.id.avi_progress)).getProgress());
        deviceSays("download|12.5 Mbps", "upload|...");
        assertTrue(statusShows("Server: Madrid"));
        deviceSays("upload|3.1 Mbps", "finished");
        assertTrue(statusShows("Latencia: 23.0 ms"));
        List<TestResult> saved = activity.getDbHelper().getAllTests();
        assertEquals(1, saved.size());
        assertEquals(12.5, saved.get(0).getDownloadSpeed(), 0);
        assertEquals(3.1, saved.get(0).getUploadSpeed(), 0);
        assertEquals("Madrid", saved.get(0).getServer());
        assertEquals("Test saved", ((TextView) view(android.support.design.R.id.snackbar_text)).getText().toString());
        // Five seconds after finishing nothing more has been sent; one more second later "1"
        // follows, the same message a click sends while a run is going.
        idle(5);
        assertEquals(1, device.sentMessages.size());
        idle(1);
        assertEquals(Arrays.asList("0", "1"), device.sentMessages);
        // The device's stopped reply resets the button so a new run can start.
        deviceSays("stopped");
        assertEquals("Start test", ((TextView) view(R.id.action_button)).getText().toString());
        assertTrue(view(R.id.action_button).isEnabled());

        view(R.id.action_button).performClick();
        assertEquals(View.VISIBLE, view(R.id.avi_progress).getVisibility());
    }

    @Test
    public void stopCancelsWithoutSaving() {
        // The second click comes while the run is still going: it sends "1", clears and hides the
        // results, and saves nothing.
        view(R.id.action_button).performClick();
        deviceSays("server|Madrid", "ping|23 ms");
        view(R.id.action_button).performClick();
        idle(0);
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());
        assertEquals("", ((TextView) view(R.id.result_ping)).getText().toString());
        assertEquals(Arrays.asList("0", "1"), device.sentMessages);
        assertTrue(activity.getDbHelper().getAllTests().isEmpty());
    }

    @Test
    public void snackbarSharesTheResult() {
        registerTextApp();
        runTest();
        view(android.support.design.R.id.snackbar_action).performClick();
        idle(1);
        pick("Mail");
        assertSharedKitchenResult();
    }

    @Test
    public void resultsListNewestFirst() {
        // Bedroom is stored last, so newest-first puts it at child 0.
        addResult("Office", 30);
        addResult("Bedroom", 40);
        navigate(R.id.nav_results);
        assertEquals("Results", activity.getSupportActionBar().getTitle());
        View row = results().getChildAt(0);
        assertEquals("Bedroom", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("40.0 ms", ((TextView) row.findViewById(R.id.test_server)).getText().toString());
        assertEquals("3.1 Mbps / 12.5 Mbps", ((TextView) row.findViewById(R.id.test_result)).getText().toString());
        assertEquals(R.drawable.gae_small, shadowOf(((ImageView) row.findViewById(R.id.device_image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(android.R.id.empty).getVisibility());
    }

    @Test
    public void swipeEitherWayDeletes() {
        addResult("Office", 30);
        addResult("Bedroom", 40);
        navigate(R.id.nav_results);
        // The first left swipe removes Bedroom, the newest row; the right swipe then removes
        // Office. Once the list is empty, the empty view shows and the list hides.
        swipe(0, true);
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Office", activity.getDbHelper().getAllTests().get(0).getDeviceName());
        swipe(0, false);
        assertTrue(activity.getDbHelper().getAllTests().isEmpty());
        assertEquals(View.VISIBLE, view(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, results().getVisibility());
    }

    @Test
    public void longPressSheetDeletesAndShares() {
        registerTextApp();
        addResult("Office", 30);
        addResult("Kitchen", 23);
        navigate(R.id.nav_results);
        // Child 1 is Office, the older row. Holding DOWN for a second passes the long-press
        // timeout, so the sheet opens with the device name as its title.
        View row = results().getChildAt(1);
        touch(MotionEvent.ACTION_DOWN, 10, row.getTop() + 10);
        idle(1);
        assertEquals("Office", ((TextView) sheetRows().getChildAt(0)).getText().toString());
        pick("Delete");
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Kitchen", activity.getDbHelper().getAllTests().get(0).getDeviceName());

        // Ends the first gesture before the next DOWN; otherwise the detector would still be
        // inside the earlier press. The old row view is used only for its top.
        touch(MotionEvent.ACTION_UP, 10, row.getTop() + 10);
        touch(MotionEvent.ACTION_DOWN, 10, results().getChildAt(0).getTop() + 10);
        idle(1);
        // Share opens a second sheet, the app list, which pick reads through the latest dialog.
        pick("Share");
        pick("Mail");
        assertSharedKitchenResult();
    }

    @Test
    public void helpOpensTheHelpPage() {
        navigate(R.id.nav_help);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Constants.HELP_URL, started.getDataString());
    }

    @Test
    public void leavingTheTestScreenEndsTheSession() {
        // Leaving the finished test screen ends the session and drops the snackbar along with it.
        // Coming back connects again.
        runTest();
        navigate(R.id.nav_results);
        assertFalse(device.isConnected());
        assertNull(view(android.support.design.R.id.snackbar_text));
        navigate(R.id.nav_test);
        assertTrue(device.isConnected());
    }
}
