/*
 * Stores speed test results in a single SQLite table, whose layout comes from DatabaseConstants,
 * through SQLiteOpenHelper, which creates the table on first open. Results go in either as a
 * TestResult or as a string array plus three numbers. They come back from getAllTests as
 * TestResult objects with their generated row id attached, and callers later pass that id to
 * removeTestFromDatabaseById. Any version change, up or down, drops the table and recreates it
 * empty, as cleanTable also does.
 */
package com.melvarex.speedcast.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvarex.speedcast.models.TestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestsDatabase extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "TestResults.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = ",";

    /**
     * Column order here fixes the cursor indices read in getAllTests: ID is 0, DEVICENAME 1, and
     * so on through UPLOAD at 7. ID is declared INTEGER PRIMARY KEY, so SQLite fills it in on
     * insert when no value is given.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + DatabaseConstants.TABLE_NAME + " (" +
                    DatabaseConstants.ROW_ID + " INTEGER PRIMARY KEY," +
                    DatabaseConstants.COLUMN_NAME_DEVICENAME + TEXT_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_DEVICEID + TEXT_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_DEVICETYPE + TEXT_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_SERVER + TEXT_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_PING + REAL_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_DOWNLOAD + REAL_TYPE + COMMA_SEP +
                    DatabaseConstants.COLUMN_NAME_UPLOAD + REAL_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DatabaseConstants.TABLE_NAME;

    private String TAG = this.getClass().getName();
    private final boolean DEBUG = false;
    private Context mContext;

    public TestsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards every stored result; nothing is migrated.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegates so that a lower stored version also resets the table, instead of hitting
        // SQLiteOpenHelper's default downgrade error.
        onUpgrade(db, oldVersion, newVersion);
    }

    //Delete table and create it again
    public void cleanTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // This is the same statement as SQL_DELETE_ENTRIES, and recreating the table right after
        // leaves it empty with the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseConstants.TABLE_NAME);
        db.execSQL(SQL_CREATE_ENTRIES);
        db.close();
    }

    //Removes the row with the given _id from the database, if a match is found
    public void removeTestFromDatabaseById(int _ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + DatabaseConstants.TABLE_NAME + " WHERE " +
                DatabaseConstants.ROW_ID + " LIKE '%" + _ID + "%'";

        // The select only decides whether the delete runs; the delete below matches the row whose
        // ID equals _ID exactly. When nothing matches, only a debug log is written.
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            db.delete(DatabaseConstants.TABLE_NAME, DatabaseConstants.ROW_ID + "=" + _ID, null);
        } else {
            Log.d(TAG, "No match found with _ID " + _ID);
        }
        cursor.close();
    }

    //Inserts a new test in the database
    public void addTestToDatabase(String[] array, double ping, double downloadSpeed, double
            uploadSpeed) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The array must hold at least four entries, in the order device name, device id, device
        // type, server. A shorter array throws ArrayIndexOutOfBoundsException before anything is
        // inserted, and extra entries are ignored.
        values.put(DatabaseConstants.COLUMN_NAME_DEVICENAME, array[0]);
        values.put(DatabaseConstants.COLUMN_NAME_DEVICEID, array[1]);
        values.put(DatabaseConstants.COLUMN_NAME_DEVICETYPE, array[2]);
        values.put(DatabaseConstants.COLUMN_NAME_SERVER, array[3]);
        values.put(DatabaseConstants.COLUMN_NAME_PING, ping);
        values.put(DatabaseConstants.COLUMN_NAME_DOWNLOAD, downloadSpeed);
        values.put(DatabaseConstants.COLUMN_NAME_UPLOAD, uploadSpeed);

        // ID is left out of the values so SQLite assigns the next row id.
        db.insert(DatabaseConstants.TABLE_NAME, null, values);
        db.close();
    }

    public void addTestToDatabase(TestResult result) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DatabaseConstants.COLUMN_NAME_DEVICENAME, result.getDeviceName());
        values.put(DatabaseConstants.COLUMN_NAME_DEVICEID, result.getDeviceId());
        values.put(DatabaseConstants.COLUMN_NAME_DEVICETYPE, result.getDeviceType());
        values.put(DatabaseConstants.COLUMN_NAME_SERVER, result.getServer());
        values.put(DatabaseConstants.COLUMN_NAME_PING, result.getPing());
        values.put(DatabaseConstants.COLUMN_NAME_DOWNLOAD, result.getDownloadSpeed());
        values.put(DatabaseConstants.COLUMN_NAME_UPLOAD, result.getUploadSpeed());

        db.insert(DatabaseConstants.TABLE_NAME, null, values);
        db.close();
    }

    //Returns a List with all the results registered in the DB, newest first
    public List<TestResult> getAllTests() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<TestResult> testResults = new ArrayList<TestResult>();

        String selectQuery = "SELECT * FROM " + DatabaseConstants.TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the method then returns an empty list
        // rather than null.
        if (cursor.moveToFirst()) {
            do {
                TestResult result = new TestResult();
                result.setDbId(cursor.getInt(0));
                result.setDeviceName(cursor.getString(1));
                result.setDeviceId(cursor.getString(2));
                result.setDeviceType(cursor.getString(3));
                result.setServer(cursor.getString(4));
                result.setPing(cursor.getDouble(5));
                result.setDownloadSpeed(cursor.getDouble(6));
                result.setUploadSpeed(cursor.getDouble(7));

                testResults.add(result);
            } while (cursor.moveToNext());
        } else {
            Log.d(TAG, "No database found");
        }
        cursor.close();
        db.close();
        // No ORDER BY is used; the returned list is the cursor's row order reversed.
        Collections.reverse(testResults);
        return testResults;
    }

}
