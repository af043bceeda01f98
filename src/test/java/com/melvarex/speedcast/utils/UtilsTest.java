/*
 * Checks three Utils helpers under Robolectric. The device icon is chosen from the model string.
 * Wi-Fi and general connectivity are read from a ConnectivityManager whose network state the test
 * sets through its shadow. Sharing a result shows nothing when no activity takes plain text.
 */
package com.melvarex.speedcast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvarex.speedcast.R;
import com.melvarex.speedcast.models.TestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private int drawableFor(String model) {
        // Reports which drawable resource the returned drawable was made from.
        return shadowOf(Utils.getDeviceDrawable(context, model)).getCreatedFromResId();
    }

    @Test
    public void deviceDrawableFollowsTheModel() {
        // The model check ignores case in these examples: "CHROMECAST" and "google home" still
        // match, and a model that matches none of them, "Smart TV", gets the generic TV icon.
        assertEquals(R.drawable.chromecast_2016_small, drawableFor("CHROMECAST"));
        assertEquals(R.drawable.chromecast_2015_audio_small, drawableFor("Chromecast Audio"));
        assertEquals(R.drawable.gae_small, drawableFor("google home"));
        assertEquals(R.drawable.oem_tv_small, drawableFor("Smart TV"));
    }

    @Test
    public void connectionChecks() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state, network type, subtype 0, available, and state CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        assertTrue(Utils.isWifiConnected(context));
        assertTrue(Utils.deviceIsConnected(context));

        // Both the Wi-Fi entry and the active network are cleared, so neither check can find a
        // connection.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Utils.isWifiConnected(context));
        assertFalse(Utils.deviceIsConnected(context));
    }

    @Test
    public void shareShowsNothingWhereNoAppTakesText() {
        // No activity is registered for text, so the share sheet factory returns null.
        // shareTestResult must then show no dialog and must not fail.
        Utils.shareTestResult(context, new TestResult("Kitchen", "id", "Chromecast", "Madrid", 23, 1, 1));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
