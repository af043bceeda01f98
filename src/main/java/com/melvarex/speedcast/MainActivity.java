/*
 * Hosts the speed-test and results screens in one container, swapped through the navigation
 * drawer, and passes the Cast device's text messages on to the test screen. Fragments reach the
 * activity through the callback methods. getDevice connects to Chromecast.onNetwork with this
 * activity as listener. After that, sendMessage and endCurrentSession use the same connection, and
 * onMessageReceived turns each incoming message into a call on the TestFragment, if one is shown.
 * The activity also owns the TestsDatabase and a running flag that the fragments share.
 */
package com.melvarex.speedcast;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.melvarex.speedcast.databases.TestsDatabase;
import com.melvarex.speedcast.fragments.ResultsFragment;
import com.melvarex.speedcast.fragments.TestFragment;
import com.melvarex.speedcast.models.Device;
import com.melvarex.speedcast.utils.Constants;

import cast.Chromecast;

/**
 * The start: hosts the test and results screens behind a navigation drawer, and holds the Cast
 * session to the Chromecast, whose messages it hands to the shown TestFragment.
 */
public class MainActivity extends AppCompatActivity implements TestFragment.TestCallback,
        ResultsFragment.ResultsCallback, Chromecast.MessageListener {

    /**
     * The single database helper, made in onCreate and handed to every fragment through
     * getDbHelper.
     */
    private TestsDatabase mDbHelper;
    /**
     * A plain field that is not put in the saved state, so it starts false again whenever the
     * activity is recreated.
     */
    private boolean mTestRunning;
    private DrawerLayout mDrawerLayout;
    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Null until getDevice runs; endCurrentSession and sendMessage dereference it, so getDevice
     * must come first.
     */
    private Chromecast mChromecast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDbHelper = new TestsDatabase(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Every selection closes the drawer and builds a new fragment, which replaces the old one
        // with its state. Help opens the URL in another activity and leaves the shown screen as it
        // was. Returning true marks the item as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                mDrawerLayout.closeDrawers();
                if (item.getItemId() == R.id.nav_test) {
                    showFragment(new TestFragment());
                } else if (item.getItemId() == R.id.nav_results) {
                    showFragment(new ResultsFragment());
                } else if (item.getItemId() == R.id.nav_help) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.HELP_URL)));
                }
                return true;
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so adding one
        // here would replace it.
        if (savedInstanceState == null) {
            showFragment(new TestFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment sits in the container. commit only schedules the
        // transaction, so the new fragment is attached once the main looper runs it.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown when setABTitle is called with homeAsUp true, opens the drawer
        // here instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Device to app, fields split by '|': server, ping, progress (rate and fraction), download,
     * upload, finished and stopped.
     */
    @Override
    public void onMessageReceived(String message) {
        // Messages that arrive while another screen, such as the results list, is in the container
        // are dropped.
        Fragment shown = getFragmentManager().findFragmentById(R.id.container);
        if (!(shown instanceof TestFragment)) {
            return;
        }
        TestFragment testFragment = (TestFragment) shown;
        // The bar is escaped because split takes a regex, where a bare | means alternation. For
        // example, "progress|8.1 Mbps|0.42" gives {"progress", "8.1 Mbps", "0.42"}.
        String[] fields = message.split("\\|");
        // Every tag except finished and stopped expects a value after its first bar. Tags not
        // listed fall through and are ignored.
        switch (fields[0]) {
            case "server":
                testFragment.updateServer(fields[1]);
                break;
            case "ping":
                testFragment.updatePing(fields[1]);
                break;
            case "progress":
                // The fraction is optional: "progress|8.1 Mbps" passes null as the second
                // argument.
                testFragment.updateDownloadProgress(fields[1], fields.length > 2 ? fields[2] : null);
                break;
            case "download":
                testFragment.updateDownload(fields[1]);
                break;
            case "upload":
                testFragment.updateUpload(fields[1]);
                break;
            case "finished":
                testFragment.finishTest();
                break;
            case "stopped":
                testFragment.testStopped();
                break;
        }
    }

    @Override
    public Device getDevice() {
        // Reads the device object at each call, so a test can place its own device before the
        // screen asks for one. Each call also reconnects, with this activity as the listener.
        mChromecast = Chromecast.onNetwork;
        mChromecast.connect(this);
        return new Device(mChromecast.getId(), mChromecast.getName(), mChromecast.getIp(),
                mChromecast.getModel());
    }

    @Override
    public void endCurrentSession() {
        mChromecast.disconnect();
    }

    @Override
    public void sendMessage(String msg) {
        mChromecast.sendMessage(msg);
    }

    @Override
    public void setABTitle(String title, boolean homeAsUp) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    @Override
    public TestsDatabase getDbHelper() {
        return mDbHelper;
    }

    @Override
    public boolean isTestRunning() {
        return mTestRunning;
    }

    @Override
    public void setTestRunning(boolean isRunning) {
        mTestRunning = isRunning;
    }
}
