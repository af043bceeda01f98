package com.melvarex.speedcast.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvarex.speedcast.R;
import com.melvarex.speedcast.models.TestResult;
import com.kennyc.bottomsheet.BottomSheet;

public class Utils {

    public static Drawable getDeviceDrawable(Context context, String model) {

        Drawable d;

        // model must not be null, because equalsIgnoreCase is called on it. Matching ignores case.
        if (model.equalsIgnoreCase("Chromecast")) {
            d = context.getResources().getDrawable(R.drawable.chromecast_2016_small);
        } else if (model.equalsIgnoreCase("Chromecast Audio")) {
            d = context.getResources().getDrawable(R.drawable.chromecast_2015_audio_small);
        } else if (model.equalsIgnoreCase("Google Home")) {
            d = context.getResources().getDrawable(R.drawable.gae_small);
        } else {
            // Any model not matched above falls back to the generic TV image.
            d = context.getResources().getDrawable(R.drawable.oem_tv_small);
        }

        return d;

    }

    /**
     * Checks if Wifi is connected
     * @param context Context
     * @return true if connected, false otherwise
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Null when the device has no Wi-Fi support, so it is checked before isConnected.
        return wifi != null && wifi.isConnected();
    }

    /**
     * Checks if there is any type of connection available
     * @param context Context
     * @return true if connected, false otherwise
     */
    public static boolean deviceIsConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Null when there is no active network, which counts as disconnected.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Creates an intent based on the {@link TestResult} params and opens a share bottomsheet
     * @param context  Context
     * @param testResult the {@link TestResult} to share
     */

    public static void shareTestResult(Context context, TestResult testResult){

        // The string resources supply the text between values, and units are appended here, e.g.
        // ping 12 gives "12 ms".
        String shareBody =  context.getString(R.string.share_result_1)
                + testResult.getDeviceName()
                + context.getString(R.string.share_result_2)
                + testResult.getPing() + " ms" + context.getString(R.string.share_result_3)
                + testResult.getDownloadSpeed() + " Mbps" + context.getString(R.string.share_result_4)
                + testResult.getUploadSpeed() + " Mbps";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        // A plain-text type lets any app that accepts text receive the share body.
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        BottomSheet share = BottomSheet.createShareBottomSheet(context,sharingIntent, context.getString(R.string.share_result_title),true);
        // Nothing is shown when no sheet is returned.
        if (share != null) {
            share.show();
        }

    }

}
