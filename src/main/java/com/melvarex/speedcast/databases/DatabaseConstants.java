/*
 * Names the table and its columns for the SQL built in TestsDatabase. ROW_ID is the integer
 * primary key, and the other seven columns follow it in the order getAllTests reads them.
 */
package com.melvarex.speedcast.databases;

public class DatabaseConstants {
    public static int NUMBER_COLS = 6;

    public static String TABLE_NAME = "SPEEDTEST";

    //Columns
    public static String ROW_ID = "ID";

    public static String COLUMN_NAME_DEVICENAME = "DEVICENAME";
    public static String COLUMN_NAME_DEVICEID = "DEVICEID";
    public static String COLUMN_NAME_DEVICETYPE = "DEVICETYPE";
    public static String COLUMN_NAME_SERVER = "SERVER";
    public static String COLUMN_NAME_PING = "PING";
    public static String COLUMN_NAME_DOWNLOAD = "DOWNLOAD";
    public static String COLUMN_NAME_UPLOAD = "UPLOAD";

}
