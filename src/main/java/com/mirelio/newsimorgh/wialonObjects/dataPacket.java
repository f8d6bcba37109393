/*
 * Builds a full data request from a location fix: the short packet's text, then an hdop value,
 * four empty fields and the extra parameters, all wrapped in a globalPacket with the data request
 * type.
 */
package com.mirelio.newsimorgh.wialonObjects;

import android.location.Location;

import com.mirelio.newsimorgh.enums.typeOfPacket;

import java.util.ArrayList;

public class dataPacket {
    shortDataPacket shortDataPacket;

    String hdop;
    String inPuts = "";
    String outPuts = "";
    String adc = "";
    String ibutton = "";

    globalPacket packet;

    public dataPacket(Location location, ArrayList<params> paramses) {
        shortDataPacket = new shortDataPacket(location);
        String msg = shortDataPacket.getMessage();
        int hacc = (int) location.getAccuracy();
        // The accuracy in metres is truncated and then divided by 5 with integer division, so 23.7
        // m gives 23 and then 4.
        int hdop = hacc / 5;
        msg += hdop + ";" + inPuts + ";" + outPuts + ";" + adc + ";" + ibutton + ";";

        // Parameters are joined with "," and the last one ends with ";"; an empty list adds
        // nothing after the ibutton field's semicolon.
        for (int i = 0; i < paramses.size(); i++) {
            params p = paramses.get(i);
            if (i == paramses.size() - 1) {
                msg += p.getAll(true);
            } else {
                msg += p.getAll(false);
            }
        }
        packet = new globalPacket(typeOfPacket.DataPacket.getReq(), msg);

    }


    public globalPacket getPacket() {
        return packet;
    }

}
