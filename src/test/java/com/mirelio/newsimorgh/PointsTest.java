/*
 * Drives MakePoint, the custom params table and validation under Robolectric, with Host supplying
 * the permission, the battery broadcast and the last known GPS fix. Stored rows are checked field
 * by field, along with their params and CRC. The other tests share crcChecks.
 */
package com.mirelio.newsimorgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.mirelio.newsimorgh.activities.LibActivity;
import com.mirelio.newsimorgh.database.dataBaseHandler;
import com.mirelio.newsimorgh.wialonObjects.checkSum;
import com.mirelio.newsimorgh.wialonObjects.params;
import com.mirelio.newsimorgh.wialonObjects.validation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    // 16 Dec 2026 18:40:05 UTC
    static final long TIME = 1797446405000L;
    final Host host = new Host();

    static boolean crcChecks(String packet) {
        // Cuts the header up to the last '#' and the trailing "\r\n", so the body must hold no
        // '#'.
        String body = packet.substring(packet.lastIndexOf('#') + 1, packet.length() - 2);
        // The CRC follows the last ';' in data and login packets, and the last '|' in black box
        // packets; e.g. body "a;b;1f3c" splits into "a;b;" and "1f3c".
        int end = Math.max(body.lastIndexOf(';'), body.lastIndexOf('|')) + 1;
        return Integer.toHexString(new checkSum().getCode(body.substring(0, end))).equals(body.substring(end));
    }

    @Test
    public void makePointStoresDataPacketWithParams() {
        host.grantLocation().battery(80, 2);
        dataBaseHandler db = new dataBaseHandler(host.context);
        // insertParams returns the row id that activeParam takes.
        long active = db.insertParams(new params("driver", "3", "ali"));
        db.insertParams(new params("trailer", "1", "7"));
        db.activeParam(active);
        // 0.743375 × 60 = 44.6025 gives "5544.6025" N; 0.66139 × 60 = 39.6834 gives "03739.6834"
        // W; 10 m/s × 3.6 = 36 km/h; bearing 90.4 rounds to 90; altitude 150 comes from Host.fix.
        host.fix(55.743375, -37.661390, TIME, 10, 90.4f);
        assertEquals(1, LibActivity.MakePoint(host.context));
        // 0.75 × 60 = 45 gives "5545.0000" S, 0.67 × 60 = 40.2 gives "03740.2000" E, and one
        // minute later gives time 184105.
        host.fix(-55.75, 37.67, TIME + 60000, 0, 0);
        assertEquals(1, LibActivity.MakePoint(host.context));
        assertEquals(2, LibActivity.numberBlackBoxMessages(host.context));

        String row = db.getAllMessage().get(0).getMessage();
        // Battery 80 of scale 100 gives 80, and power 2 comes from battery(80, 2); uptime varies,
        // so the match stops there.
        assertTrue(row, row.startsWith("#D#161226;184005;5544.6025;N;03739.6834;W;36;90;150;0;2;;;;;provider:3:gps,battery:1:80,power:1:2,uptime:1:"));
        // The active custom param follows the device params; the inactive trailer is left out.
        assertTrue(row, row.contains(",driver:3:ali;"));
        assertFalse(row, row.contains("trailer"));
        assertTrue(row, row.endsWith("\r\n") && crcChecks(row));
        assertTrue(db.getAllMessage().get(1).getMessage().startsWith("#D#161226;184105;5545.0000;S;03740.2000;E;0;0;"));
    }

    @Test
    public void makePointNeedsPermissionAndFix() {
        // Without the permission the result is 0; with it but no last known fix, 2; only the call
        // that gives 1 stores a row.
        assertEquals(0, LibActivity.MakePoint(host.context));
        host.grantLocation();
        assertEquals(2, LibActivity.MakePoint(host.context));
        host.fix(55.7, 37.6, TIME, 0, 0);
        assertEquals(1, LibActivity.MakePoint(host.context));
        assertEquals(1, LibActivity.numberBlackBoxMessages(host.context));
    }

    @Test
    public void customParamsActivateAndDelete() {
        dataBaseHandler db = new dataBaseHandler(host.context);
        long id = db.insertParams(new params("driver", "3", "ali"));
        db.insertParams(new params("trailer", "1", "7"));
        // New params start inactive.
        assertEquals(0, db.getAllActiveParams().size());
        db.activeParam(id);
        assertEquals("driver:3:ali;", db.getAllActiveParams().get(0).getAll(true));
        db.inactiveParam(id);
        assertEquals(0, db.getAllActiveParams().size());
        db.deleteCParame(id);
        assertEquals(1, db.dbParamsCount());
    }

    @Test
    public void readsCloseTheirCursors() {
        dataBaseHandler db = new dataBaseHandler(host.context);
        // Clears earlier reports; gc and runFinalization then make any cursor left open report
        // through CloseGuard.
        ShadowCloseGuard.reset();
        db.getAllActiveParams();
        db.getAllSOS();
        db.getAllMessage();
        db.getOnceGlobal(1);
        System.gc();
        System.runFinalization();
        assertEquals(new ArrayList<>(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void validationJudgesAgainstLastStoredPoint() {
        host.grantLocation();
        host.fix(55.7, 37.6, TIME, 10, 90);
        // The point stored here is the reference for every check below.
        assertEquals(1, LibActivity.MakePoint(host.context));
        validation v = new validation();
        // time step: 30 s by default
        assertFalse(v.validation(host.fix(55.70001, 37.6, TIME + 10000, 10, 90), host.context));
        assertTrue(v.validation(host.fix(55.70001, 37.6, TIME + 40000, 10, 90), host.context));
        // distance, direction and speed steps
        assertTrue(v.validation(host.fix(55.702, 37.6, TIME + 10000, 10, 90), host.context));
        assertTrue(v.validation(host.fix(55.7, 37.6, TIME + 10000, 10, 130), host.context));
        assertTrue(v.validation(host.fix(55.7, 37.6, TIME + 10000, 13, 90), host.context));
        // turning left and slowing down count too
        assertTrue(v.validation(host.fix(55.7, 37.6, TIME + 10000, 10, 50), host.context));
        assertTrue(v.validation(host.fix(55.7, 37.6, TIME + 10000, 7, 90), host.context));
        // limits: speed over 200 km/h, accuracy over 100 m
        assertFalse(v.validation(host.fix(55.7, 37.6, TIME + 40000, 60, 90), host.context));
        Location blurred = host.fix(55.7, 37.6, TIME + 40000, 10, 90);
        blurred.setAccuracy(150);
        assertFalse(v.validation(blurred, host.context));
        // a jump of 200 km or more: refused within the hour, taken after it
        assertFalse(v.validation(host.fix(58.0, 37.6, TIME + 600000, 10, 90), host.context));
        assertTrue(v.validation(host.fix(58.0, 37.6, TIME + 3600000, 10, 90), host.context));
    }
}
