/*
 * Uses TestsDatabase directly on the application context and checks it through getAllTests.
 * Storing rows in both forms, newest-first order and removal by exact id are covered, along with
 * clearing the table and dropping rows on a version change. Each test expects the database to
 * start empty.
 */
package com.melvarex.speedcast.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvarex.speedcast.models.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestsDatabaseTest {
    private TestsDatabase database;

    @Before
    public void open() {
        database = new TestsDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesBothFormsNewestFirstAndRemoves() {
        // The array form takes name, device id, type and server, with ping, download and upload
        // passed separately. The TestResult form carries all seven values.
        database.addTestToDatabase(new String[]{"Office", "id-1", "Chromecast", "Madrid"}, 30, 12.5, 3.1);
        database.addTestToDatabase(new TestResult("Kitchen", "id-2", "Google Home", "Lisbon", 23, 40.2, 8.4));
        List<TestResult> tests = database.getAllTests();
        assertEquals(2, tests.size());
        TestResult newest = tests.get(0);
        assertEquals("Kitchen", newest.getDeviceName());
        assertEquals("id-2", newest.getDeviceId());
        assertEquals("Google Home", newest.getDeviceType());
        assertEquals("Lisbon", newest.getServer());
        assertEquals(23, newest.getPing(), 0);
        assertEquals(40.2, newest.getDownloadSpeed(), 0);
        assertEquals(8.4, newest.getUploadSpeed(), 0);
        assertEquals("Madrid", tests.get(1).getServer());

        // Removes the older row by the id the database gave it, leaving Kitchen alone.
        database.removeTestFromDatabaseById(tests.get(1).getDbId());
        tests = database.getAllTests();
        assertEquals(1, tests.size());
        assertEquals("Kitchen", tests.get(0).getDeviceName());

        database.cleanTable();
        assertTrue(database.getAllTests().isEmpty());
    }

    @Test
    public void removingAnIdThatOnlyContainsAnotherKeepsIt() {
        // Eleven rows whose database ids are expected to be 1 to 11 in the order stored.
        for (int i = 1; i <= 11; i++) {
            database.addTestToDatabase(new String[]{"Device " + i, "id", "Chromecast", "Madrid"}, i, 1, 1);
        }
        // Only the row with id exactly 1 may go; rows 10 and 11, whose ids contain the digit 1,
        // must stay. Device 11 remains first and Device 2 becomes last.
        database.removeTestFromDatabaseById(1);
        List<TestResult> tests = database.getAllTests();
        assertEquals(10, tests.size());
        assertEquals("Device 11", tests.get(0).getDeviceName());
        assertEquals("Device 2", tests.get(9).getDeviceName());
    }

    @Test
    public void versionChangeDropsTheStoredResults() {
        database.addTestToDatabase(new TestResult("Kitchen", "id", "Chromecast", "Madrid", 23, 1, 1));
        // Calls the upgrade hook by hand from version 1 to 2 on the open writable database.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertTrue(database.getAllTests().isEmpty());
    }
}
