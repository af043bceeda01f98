/*
 * Holds a device's id, name, IP and type, all set once in the constructor with no setters, so they
 * stay fixed. The type string also selects the icon drawable.
 */
package com.melvarex.speedcast.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melvarex.speedcast.utils.Utils;

public class Device {

    private String deviceId;
    private String deviceName;
    private String deviceIP;
    private String deviceType;

    public Device(String deviceId, String deviceName, String deviceIP,
                  String deviceType) {
        super();
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceIP = deviceIP;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }
    
    public Drawable getDeviceDrawable(Context context) {
        // Looked up on each call through Utils, passing deviceType; nothing is cached.
        return Utils.getDeviceDrawable(context, deviceType);
    }

    public String getDeviceIP() {
        return deviceIP;
    }

}
