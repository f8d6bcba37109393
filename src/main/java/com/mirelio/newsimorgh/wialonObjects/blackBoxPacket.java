/*
 * Joins many queued data packets into one black-box request. Each entry is taken in its black-box
 * form and followed by "|", and the joined text becomes the message of a new checksummed
 * globalPacket with the black-box request type.
 */
package com.mirelio.newsimorgh.wialonObjects;

import android.support.annotation.Nullable;

import com.mirelio.newsimorgh.enums.typeOfPacket;

import java.util.ArrayList;

public class blackBoxPacket {
    public globalPacket packet;
    public ArrayList<globalPacket> dataPackets = new ArrayList<>();
    public ArrayList<shortDataPacket> shortDataPackets = new ArrayList<>();

    /**
     * Either list may be null and is then skipped; senderService passes only the first.
     */
    public blackBoxPacket(@Nullable ArrayList<globalPacket> dataPackets, @Nullable ArrayList<shortDataPacket> shortDataPackets) {
        this.dataPackets = dataPackets;
        this.shortDataPackets = shortDataPackets;
        fillPacket();
    }

    public globalPacket getPacket() {
        return packet;
    }

    public void fillPacket() {
        String message = "";
        if (dataPackets != null) {

            for (int i = 0; i < dataPackets.size(); i++) {
                globalPacket dp = dataPackets.get(i);
                // Every entry, the last included, ends with "|", so entries A and B give "A|B|";
                // an empty list gives an empty message.
                message = message + dp.getMessageForBlackBox() + "|";
            }
        }

        if (shortDataPackets != null) {

            for (int i = 0; i < shortDataPackets.size(); i++) {
                shortDataPacket sdp = shortDataPackets.get(i);
                message = message + sdp.getPacket().getMessageForBlackBox() + "|";
            }
        }
        this.packet = new globalPacket(typeOfPacket.BlockBox.getReq(),message);

    }

}
