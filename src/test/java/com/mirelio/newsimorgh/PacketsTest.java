/*
 * Checks packet text without Android: the checksum against the CRC-16/ARC check value, and the
 * framing of login, message and image packets, whose trailing CRC is verified with
 * PointsTest.crcChecks.
 */
package com.mirelio.newsimorgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirelio.newsimorgh.wialonObjects.checkSum;
import com.mirelio.newsimorgh.wialonObjects.globalPacket;
import com.mirelio.newsimorgh.wialonObjects.imagePacket;
import com.mirelio.newsimorgh.wialonObjects.loginPacket;
import com.mirelio.newsimorgh.wialonObjects.messagePaclet;

import org.junit.Test;

import java.util.ArrayList;

public class PacketsTest {

    @Test
    public void crcIsCrc16Arc() {
        // 0xbb3d is the CRC-16/ARC check value for "123456789"; empty input gives the starting
        // value 0.
        assertEquals(0xbb3d, new checkSum().getCode("123456789"));
        assertEquals(0, new checkSum().getCode(""));
        // A second call on the same instance must give the same result, so no state may carry over
        // between calls.
        checkSum twice = new checkSum();
        twice.getCrcNew("123456789".toCharArray());
        assertEquals(0xbb3d, twice.getCrcNew("123456789".toCharArray()));
    }

    @Test
    public void loginMessageAndImagePackets() {
        // The login body is version, IMEI and password, each followed by ";", then the CRC in
        // lowercase hex and "\r\n".
        assertEquals("#L#2.0;353173063232112;NA;" + Integer.toHexString(new checkSum().getCode("2.0;353173063232112;NA;")) + "\r\n",
                new loginPacket("353173063232112", "NA").getPacket().getFinalMessage());
        String message = new messagePaclet("hello").getGlobalPacket().getFinalMessage();
        assertTrue(message, message.startsWith("#M#hello;") && PointsTest.crcChecks(message));

        // 120000 bytes come out as three parts; the last carries 20000 and index 2 of last index
        // 2.
        ArrayList<globalPacket> parts = new imagePacket("161226", "184005", new byte[120000], false).getPackets();
        assertEquals(3, parts.size());
        String last = parts.get(2).getFinalMessage();
        assertTrue(last, last.startsWith("#I#20000;2;2;161226;184005;161226184005.jpg;") && PointsTest.crcChecks(last));
    }
}
