package com.mirelio.newsimorgh;

import com.mirelio.newsimorgh.activities.LibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays a host app against a running server (the stand-in in stubs/), as the README
 * shows. Not part of the default test run; run it with
 * mvn -B test -Dtest=HostExample -Dserver.port=PORT [-Dserver.user=IMEI -Dserver.password=PASSWORD]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host host = new Host().grantLocation().battery(64, 2);
        LibActivity.SetIpANdPort(host.context, "127.0.0.1", System.getProperty("server.port", "20332"));
        LibActivity.setUserAndPass(host.context, System.getProperty("server.user", "353173063232112"),
                System.getProperty("server.password", ""));
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            host.fix(35.6892 + i * 0.001, 51.3890, now + i * 30000L, 8, 45);
            System.out.println("MakePoint: " + LibActivity.MakePoint(host.context));
        }
        System.out.println("numberBlackBoxMessages: " + LibActivity.numberBlackBoxMessages(host.context));

        LibActivity.Send(host.context);
        host.waitFor(() -> LibActivity.numberBlackBoxMessages(host.context) == 0 || !host.running(), 20000);
        System.out.println("numberSentMessages: " + LibActivity.numberSentMessages(host.context));
        System.out.println("numberBlackBoxMessages: " + LibActivity.numberBlackBoxMessages(host.context));
        LibActivity.StopConnection(host.context);
        host.waitFor(() -> !host.running(), 5000);
    }
}
