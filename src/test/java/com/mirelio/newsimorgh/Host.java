package com.mirelio.newsimorgh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.mirelio.newsimorgh.services.senderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host app and the phone under Robolectric: grants the location permission, gives the
 * LocationManager fixes and the battery its sticky broadcast, starts and stops senderService from
 * the intents that the library hands to the system, and keeps the main looper turning.
 */
public class Host {
    public final Application context = RuntimeEnvironment.getApplication();
    private ServiceController<senderService> service;

    public Host grantLocation() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return this;
    }

    public Host battery(int level, int plugged) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        return this;
    }

    /** Gives a GPS fix at the time given (ms), with speed (m/s) and course (degrees). */
    public Location fix(double lat, double lon, long time, float speed, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAltitude(150);
        location.setAccuracy(10);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    /**
     * Turns the main looper about in step with real time until the condition holds or the time is
     * up, starting and stopping senderService as the system would.
     */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(context).getNextStartedService();
            if (started != null) {
                if (service == null) {
                    service = Robolectric.buildService(senderService.class, started).create();
                }
                service.withIntent(started).startCommand(0, 1);
            }
            if (shadowOf(context).getNextStoppedService() != null
                    || (service != null && shadowOf(service.get()).isStoppedBySelf())) {
                stop();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    public boolean running() {
        return service != null;
    }

    /** Destroys senderService if it runs. */
    public void stop() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }
}
