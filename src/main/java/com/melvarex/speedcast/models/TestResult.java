/*
 * Mutable record of one speed test: the device's name, id and type, the server name, and the ping,
 * download and upload numbers. TestFragment fills it from its parsed values, and the database
 * helper stores it. Every field can be changed through a setter, and dbId holds the database id.
 */
package com.melvarex.speedcast.models;

public class TestResult {
  private String deviceName;
  private String deviceId;
  private String deviceType;
  private String server;
  private double ping;
  private double downloadSpeed;
  private double uploadSpeed;
  private int dbId;

  public TestResult() {
    // Leaves the strings null, the numbers 0 and dbId 0, so the setters must fill it.
    super();
  }

  public TestResult(String deviceName, String deviceId, String deviceType, String server,
                    double ping, double downloadSpeed, double uploadSpeed) {
    super();
    this.deviceName = deviceName;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.server = server;
    this.ping = ping;
    this.downloadSpeed = downloadSpeed;
    this.uploadSpeed = uploadSpeed;
    // Starts at -1, unlike the 0 left by the no-argument constructor, and changes only through
    // setDbId.
    this.dbId = -1;
  }

  public int getDbId() {
    return dbId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getServer() {
    return server;
  }

  public double getPing() {
    return ping;
  }

  public double getDownloadSpeed() {
    return downloadSpeed;
  }

  public double getUploadSpeed() {
    return uploadSpeed;
  }

  public void setDbId(int dbId) {
    this.dbId = dbId;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setServer(String server) {
    this.server = server;
  }

  public void setPing(double ping) {
    this.ping = ping;
  }

  public void setDownloadSpeed(double downloadSpeed) {
    this.downloadSpeed = downloadSpeed;
  }

  public void setUploadSpeed(double uploadSpeed) {
    this.uploadSpeed = uploadSpeed;
  }
}
