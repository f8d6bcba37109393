/*
 * Sends stored points through the real senderService to a WialonServer on a local port in this
 * JVM. Host.waitFor starts and stops the service from the intents that LibActivity issues. Each
 * test makes points, calls Send, waits, then compares the server's lines with the stored rows and
 * the sent and black box counters. @After destroys a service left running.
 */
package com.mirelio.newsimorgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.mirelio.newsimorgh.activities.LibActivity;
import com.mirelio.newsimorgh.database.dataBaseHandler;
import com.mirelio.newsimorgh.helper.makeParams;
import com.mirelio.newsimorgh.wialonObjects.dataPacket;
import com.mirelio.newsimorgh.wialonObjects.globalPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import wialonserver.WialonServer;

@RunWith(RobolectricTestRunner.class)
public class SendTest {
    static final String IMEI = "353173063232112";
    final Host host = new Host();

    WialonServer server(String password) throws IOException {
        // Port 0 lets the system pick a free port, read back through getPort; a null password
        // accepts any password.
        WialonServer server = new WialonServer(0, password);
        Thread thread = new Thread(server::serve);
        // Daemon, so the accept loop never holds the JVM open.
        thread.setDaemon(true);
        thread.start();
        LibActivity.SetIpANdPort(host.context, "localhost", String.valueOf(server.getPort()));
        return server;
    }

    List<String> lines(WialonServer server, String type) {
        // A synchronizedList must be locked by hand while it is iterated, and streaming it
        // iterates it.
        synchronized (server.received) {
            return server.received.stream().filter(l -> l.startsWith(type)).collect(Collectors.toList());
        }
    }

    void makePoints(int count) {
        host.grantLocation().battery(50, 0);
        for (int i = 0; i < count; i++) {
            // Each fix is one minute and 0.001° later than the last; the assert checks that each
            // one is stored.
            host.fix(55.7 + i / 1000.0, 37.6, PointsTest.TIME + i * 60000L, 5, 0);
            assertEquals(1, LibActivity.MakePoint(host.context));
        }
    }

    @After
    public void stopService() {
        host.stop();
    }

    @Test
    public void sendDeliversPointsAndStopCloses() throws Exception {
        WialonServer server = server(null);
        LibActivity.setUserAndPass(host.context, IMEI, "");
        makePoints(3);
        // The server's readLine strips "\r\n", so stored rows are compared without it.
        List<String> stored = new dataBaseHandler(host.context).getAllMessage().stream()
                .map(p -> p.getMessage().replace("\r\n", "")).collect(Collectors.toList());

        LibActivity.Send(host.context);
        // a second Send reaches the running service: it logs in again, and still sends each point once
        LibActivity.Send(host.context);
        assertTrue(host.waitFor(() -> LibActivity.numberBlackBoxMessages(host.context) == 0, 20000));
        assertEquals(3, LibActivity.numberSentMessages(host.context));
        assertTrue(server.received.get(0), server.received.get(0).startsWith("#L#2.0;" + IMEI + ";NA;"));
        assertEquals(stored, lines(server, "#D#"));
        // Five lines: two logins from the two Sends plus three data packets.
        assertEquals(5, server.received.size());

        LibActivity.StopConnection(host.context);
        // closed counts ended connections, so 1 means the only socket was closed.
        assertTrue(host.waitFor(() -> server.closed.get() == 1, 5000));
        assertFalse(host.running());
    }

    @Test
    public void sosGoesFirst() throws Exception {
        WialonServer server = server(null);
        // The server has no password set, so "pw" is accepted.
        LibActivity.setUserAndPass(host.context, IMEI, "pw");
        makePoints(1);
        Location location = host.fix(10, 20, PointsTest.TIME, 0, 0);
        globalPacket sos = new dataPacket(location, new makeParams().makeParams(host.context, location)).getPacket();
        new dataBaseHandler(host.context).insertSOS(sos);

        LibActivity.Send(host.context);
        assertTrue(host.waitFor(() -> LibActivity.numberBlackBoxMessages(host.context) == 0, 20000));
        // Inserted after the point, the SOS is still the first data line; three lines are one
        // login and two data packets.
        assertEquals(sos.getFinalMessage().replace("\r\n", ""), lines(server, "#D#").get(0));
        assertEquals(2, LibActivity.numberSentMessages(host.context));
        assertEquals(3, server.received.size());
    }

    @Test
    public void moreThanFiftyGoAsOneBlackBox() throws Exception {
        WialonServer server = server(null);
        LibActivity.setUserAndPass(host.context, IMEI, "");
        makePoints(51);

        LibActivity.Send(host.context);
        assertTrue(host.waitFor(() -> LibActivity.numberSentMessages(host.context) == 51, 20000));
        assertEquals(0, LibActivity.numberBlackBoxMessages(host.context));
        assertEquals(1, lines(server, "#B#").size());
        assertEquals(0, lines(server, "#D#").size());
    }

    @Test
    public void refusedLoginStopsAndKeepsPoints() throws Exception {
        // The password "wrong" gets answer 01 and the empty user below gets 0; both times the
        // service stops and the point stays unsent.
        WialonServer server = server("secret");
        LibActivity.setUserAndPass(host.context, IMEI, "wrong");
        makePoints(1);

        LibActivity.Send(host.context);
        assertTrue(host.waitFor(() -> server.closed.get() == 1, 10000));
        assertFalse(host.running());

        // no user set
        LibActivity.setUserAndPass(host.context, "", "secret");
        LibActivity.Send(host.context);
        assertTrue(host.waitFor(() -> server.closed.get() == 2, 10000));
        assertFalse(host.running());
        // Only the two logins reach the server.
        assertEquals(2, server.received.size());
        assertEquals(1, LibActivity.numberBlackBoxMessages(host.context));
        assertEquals(0, LibActivity.numberSentMessages(host.context));
    }
}
