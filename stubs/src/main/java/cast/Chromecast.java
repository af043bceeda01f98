/*
 * Stand-in for a Chromecast on the network and the Cast session to it. The Cast SDK is not served
 * and these machines have no such device, so this plain class is both. It runs no speed test of its
 * own: whoever plays the device reads what the app sent and speaks through receive().
 */
package cast;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Chromecast {

    /** Hears the device's messages on the main looper while connected. */
    public interface MessageListener {
        void onMessageReceived(String message);
    }

    /** The device on the network; a test may put another here. */
    public static Chromecast onNetwork = new Chromecast("chromecast-0001", "Living Room", "127.0.0.1", "Chromecast");

    /** What the app sent, oldest first, for whoever plays the device. */
    public final List<String> sentMessages = new ArrayList<>();

    private final String mId, mName, mIp, mModel;
    private MessageListener mListener;

    public Chromecast(String id, String name, String ip, String model) {
        mId = id;
        mName = name;
        mIp = ip;
        mModel = model;
    }

    public void connect(MessageListener listener) {
        mListener = listener;
    }

    public void disconnect() {
        mListener = null;
    }

    public boolean isConnected() {
        return mListener != null;
    }

    public void sendMessage(String message) {
        sentMessages.add(message);
    }

    /** The device speaks: the listener connected when it arrives gets the message. */
    public void receive(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMessageReceived(message);
                }
            }
        });
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIp() {
        return mIp;
    }

    public String getModel() {
        return mModel;
    }
}
