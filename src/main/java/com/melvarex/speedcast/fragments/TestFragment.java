/*
 * Runs a network speed test for the device the host activity supplies, and shows its progress and
 * results. The start/stop button flips a running flag held by the host and sends it "0" to start
 * or "1" to stop. The host pushes ping, download, upload and server text back through the public
 * update methods, which parse that text into the numeric fields. On a successful finish those
 * numbers go into a TestResult, which is stored through the host's database helper and offered for
 * sharing in a snackbar. Stopping goes through mHandler, and testStopped later restores the
 * button.
 */
package com.melvarex.speedcast.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melvarex.speedcast.R;
import com.melvarex.speedcast.databases.TestsDatabase;
import com.melvarex.speedcast.models.Device;
import com.melvarex.speedcast.models.TestResult;
import com.melvarex.speedcast.utils.Utils;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class TestFragment extends Fragment {

  /**
   * Host activity, cast in onAttach; it owns the running flag, the message channel, the device and
   * the database helper, and initUI already calls it.
   */
  private TestCallback mMainActivity;
  private String TAG = getClass().getName();
  /**
   * Gates the verbose logs only; initUI logs without checking it.
   */
  private boolean DEBUG = false;

  private Button mButton;
  private TextSwitcher mTextSwitcher;
  private TextView mResultPing, mResultDownload, mResultUpload, mDeviceNameTV;
  private NumberProgressBar mPBIndicator;
  private ImageView mDeviceIconIV;
  private Snackbar mResultSnackbar;
  private LinearLayout mResultLL;
  private Device mCurrentDevice;
  private TestResult mTestResult;
  private String mServer;
  /**
   * Parsed from the update strings and only overwritten when a matching update arrives;
   * resetResult clears the labels but not these values.
   */
  private double mPingResult, mDownloadSpeedResult, mUploadSpeedResult;

  private final int MSG_STOPTEST = 0;
  private final int MSG_STOPPEDTEST = 2;

  /**
   * Created with the no-argument Handler constructor, so it binds to the looper of the thread that
   * builds the fragment and handleMessage runs there.
   */
  private final Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_STOPTEST:
          // Asks the host to stop the test, using the same channel that "0" used to start it.
          mMainActivity.sendMessage("1");
          break;
        case MSG_STOPPEDTEST:
          // Reached through testStopped; this is the only place that re-enables the button after
          // handleActionButton disabled it.
          mButton.setText(getString(R.string.test_start_test));
          mButton.setEnabled(true);
          break;
      }
    }
  };

  private void initUI(View rootView) {

    Log.d(TAG, "initUI");
    // The device is read once per view creation, and the icon, IP label and title below all come
    // from it.
    mCurrentDevice = mMainActivity.getDevice();
    mTextSwitcher = (TextSwitcher) rootView.findViewById(R.id.current_status);
    mDeviceNameTV = (TextView) rootView.findViewById(R.id.device_ip);
    mResultLL = (LinearLayout) rootView.findViewById(R.id.result_layout);
    // The factory has to be set before any setText call, because TextSwitcher alternates between
    // the views this factory creates.
    mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView myText = new TextView(getActivity());
        myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        myText.setTextSize(17);
        myText.setTextColor(Color.WHITE);
        return myText;
      }
    });

    mResultPing = (TextView) rootView.findViewById(R.id.result_ping);
    mResultDownload = (TextView) rootView.findViewById(R.id.result_download);
    mResultUpload = (TextView) rootView.findViewById(R.id.result_upload);
    mPBIndicator = (NumberProgressBar) rootView.findViewById(R.id.avi_progress);
    mDeviceIconIV = (ImageView) rootView.findViewById(R.id.device_icon);

    mButton = (Button) rootView.findViewById(R.id.action_button);

    mButton.setText(getString(R.string.test_start_test));
    mButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap always passes false, so tapping during a test cancels it and discards its results
        // instead of saving them.
        handleActionButton(false);
      }
    });

    mDeviceIconIV.setImageDrawable(mCurrentDevice.getDeviceDrawable(getActivity()));
    mDeviceNameTV.setText("IP: " + mCurrentDevice.getDeviceIP());
    // Title reads "name (IP)", and false is passed as the second argument to setABTitle.
    mMainActivity.setABTitle(mCurrentDevice.getDeviceName() + " (" + mCurrentDevice.getDeviceIP() + ")", false);
  }

  public void updatePing(final String result) {
    Log.d(TAG, "updatePing: " + result);
    mResultPing.setText(result);
    // A value such as "23 ms" is split on whitespace and "23" is parsed as an int, so the first
    // token must be a whole number; text without "ms" puts the server-search status on the status
    // line instead.
    if (result.contains("ms")){
      mPingResult = Integer.parseInt(result.split("\\s+")[0]);
    } else {
      mTextSwitcher.setText(getString(R.string.test_status_server));
    }
  }

  public void updateDownload(final String result) {
    mResultDownload.setText(result);
    if (result.contains("Mbps")) {
      // "54.3Mbps" splits to "54.3" and gives 54.3; parseDouble trims spaces, so "54.3 Mbps" gives
      // the same value.
      mDownloadSpeedResult = Double.parseDouble(result.split("Mbps")[0]);
    }
  }

  /**
   * Shows the running rate text without storing it; only updateDownload keeps a number.
   */
  public void updateDownloadProgress(final String rate, String percentage) {
    mResultDownload.setText(rate);
    if (percentage != null) {
      float percentageFloat = Float.parseFloat(percentage);
      if (DEBUG) Log.d(TAG, "percentageFloat: " + percentageFloat + ". *100: " + percentageFloat * 100.f);
      // The percentage is a fraction, so "0.42" becomes 42.0 and progress 42; the int cast
      // truncates, so "0.999" shows 99.
      percentageFloat = (percentageFloat * 100.f);
      mPBIndicator.setProgress((int) percentageFloat);
    }
  }

  public void updateUpload(final String result) {
    mResultUpload.setText(result);
    if (result.contains("Mbps")) {
      mUploadSpeedResult = Double.parseDouble(result.split("Mbps")[0]);
    }
    // Only the exact text "..." switches the status line to the server name last given to
    // updateServer.
    if (result.equals("...")) {
      mTextSwitcher.setText(getString(R.string.test_server) + ": " + mServer);
    }
    if (DEBUG) Log.d(TAG, "updateUpload: " + result);
  }

  public void  updateServer(String server) {
    // Kept for the status line and saved into the TestResult.
    this.mServer = server;
  }

  /**
   * Takes the save path of handleActionButton only while the host still reports a running test.
   * Ping shows as a double, e.g. "23.0 ms".
   */
  public void finishTest() {
    mTextSwitcher.setText("Latencia: " + mPingResult + " ms");
    handleActionButton(true);
  }


  private void showShareSnackbar() {
    // An indefinite snackbar stays until it is dismissed, which onDetach does; its action shares
    // the result that saveTestResult just built.
    mResultSnackbar = Snackbar.make(mMainActivity.getCoordinatorLayout(), getString(R.string.sb_share_result), Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(R.string.sb_share_action), new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                shareTestResult();
              }
            });
    mResultSnackbar.show();
  }

  private void shareTestResult() {
    Utils.shareTestResult(getActivity(), mTestResult);
  }

  /**
   * Hides the status line but leaves the progress bar and the parsed numbers as they are.
   */
  private void resetResult() {
    mResultPing.setText("");
    mResultDownload.setText("");
    mResultUpload.setText("");
    mTextSwitcher.setText("");
    mTextSwitcher.setVisibility(View.GONE);
  }

  /**
   * Starts a test if none is running, otherwise stops the running one.
   */
  private void handleActionButton(boolean finishedTestSuccessfully) {

    if (DEBUG) Log.d(TAG, "getDevice. id: " + mCurrentDevice.getDeviceId() + ", name: " + mCurrentDevice.getDeviceName());
    // The flag is flipped before either branch runs, so the host already sees the new state when
    // "0" or the later "1" reaches it.
    boolean currentStatus = mMainActivity.isTestRunning();
    mMainActivity.setTestRunning(!currentStatus);

    if (!currentStatus) {//currentStatus = false - start test
      resetResult();
      mResultLL.setVisibility(View.VISIBLE);
      mTextSwitcher.setVisibility(View.VISIBLE);
      mTextSwitcher.setText(getString(R.string.test_status_server));
      mPBIndicator.setProgress(0);
      mPBIndicator.setVisibility(View.VISIBLE);
      mButton.setText(getString(R.string.test_stop_test));
      // The drawer stays locked closed for the whole run and is unlocked again in the stop branch.
      mMainActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      mMainActivity.sendMessage("0");
    } else { //test running
      // Stays disabled until the host calls testStopped.
      mButton.setEnabled(false);
      mMainActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      // A cancelled run clears and hides the results, while a finished run keeps them on screen
      // and saves them.
      if (!finishedTestSuccessfully) {
        resetResult();
        mResultLL.setVisibility(View.GONE);
      } else {
          mButton.setText(getString(R.string.test_saving_test));
          saveTestResult();
      }
      mPBIndicator.setVisibility(View.GONE);
      // The stop request "1" reaches the host 6000 ms after a successful finish, or at once on a
      // cancel.
      mHandler.sendEmptyMessageDelayed(MSG_STOPTEST, finishedTestSuccessfully ? 6000 : 0);
    }
  }

  public void testStopped() {
    // Posting to the handler makes the button update run on mHandler's thread, whichever thread
    // calls this method.
    mHandler.sendEmptyMessage(MSG_STOPPEDTEST);
  }

  private void saveTestResult() {
    // Built from the current device, the last server name and the last parsed numbers, then stored
    // before the share snackbar appears.
    mTestResult = new TestResult(mCurrentDevice.getDeviceName(), mCurrentDevice.getDeviceId(), mCurrentDevice.getDeviceType(),
            mServer, mPingResult, mDownloadSpeedResult, mUploadSpeedResult);

    mMainActivity.getDbHelper().addTestToDatabase(mTestResult);
    showShareSnackbar();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (DEBUG) Log.d(TAG, "onResume");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    if (DEBUG) Log.d(TAG, "onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    if (DEBUG) Log.d(TAG, "onCreateView");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View rootView = inflater.inflate(R.layout.fragment_test, container, false);
    initUI(rootView);
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (DEBUG) Log.d(TAG, "onAttach");
    try {
      // A failed cast is swallowed, so the activity must implement TestCallback before initUI and
      // the button can work.
      mMainActivity = (TestCallback) activity;
    } catch (ClassCastException e) {
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (DEBUG) Log.d(TAG, "onDetach");
    // The host's session ends first, and then any share snackbar that is still showing is removed,
    // since it would otherwise stay on screen indefinitely.
    mMainActivity.endCurrentSession();
    if (mResultSnackbar != null && mResultSnackbar.isShown())
      mResultSnackbar.dismiss();
  }

  public interface TestCallback {
    CoordinatorLayout getCoordinatorLayout();
    TestsDatabase getDbHelper();
    Device getDevice();
    DrawerLayout getDrawerLayout();
    boolean isTestRunning();
    void endCurrentSession();
    /**
     * This fragment sends "0" to start a test and "1" to stop it.
     */
    void sendMessage(String msg);
    void setTestRunning(boolean isRunning);
    void setABTitle(String title, boolean homeAsUp);
  }
}
