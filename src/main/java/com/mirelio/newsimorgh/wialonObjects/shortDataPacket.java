package com.mirelio.newsimorgh.wialonObjects;

import android.location.Location;

import com.mirelio.newsimorgh.enums.typeOfPacket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The short data fields of a fix, each followed by ";": date DDMMYY and time HHMMSS (UTC),
 * latitude DDMM.MMMM and N/S, longitude DDDMM.MMMM and E/W, speed (km/h), course, altitude and
 * satellites, with "NA" where the fix has no value.
 */
public class shortDataPacket {
    private String message;

    public shortDataPacket(Location location) {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyy;HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        message = format.format(new Date(location.getTime())) + ";"
                + degreesMinutes(lat, "%02d") + ";" + (lat < 0 ? "S" : "N") + ";"
                + degreesMinutes(lon, "%03d") + ";" + (lon < 0 ? "W" : "E") + ";"
                + (location.hasSpeed() ? String.valueOf(Math.round(location.getSpeed() * 3.6)) : "NA") + ";"
                + (location.hasBearing() ? String.valueOf(Math.round(location.getBearing())) : "NA") + ";"
                + (location.hasAltitude() ? String.valueOf(Math.round(location.getAltitude())) : "NA") + ";"
                + new validation().getSats(location) + ";";
    }

    private static String degreesMinutes(double value, String degreesFormat) {
        value = Math.abs(value);
        int degrees = (int) value;
        return String.format(Locale.US, degreesFormat + "%07.4f", degrees, (value - degrees) * 60);
    }

    public String getMessage() {
        return message;
    }

    public globalPacket getPacket() {
        return new globalPacket(typeOfPacket.ShortPacket.getReq(), message);
    }
}
