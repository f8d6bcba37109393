/*
 * Wraps free text as a message request; the constructor appends ";" once, and each getGlobalPacket
 * call builds a new checksummed packet.
 */
package com.mirelio.newsimorgh.wialonObjects;

import com.mirelio.newsimorgh.enums.typeOfPacket;

public class messagePaclet {

    String message;
    globalPacket gpacket;

    public messagePaclet(String message) {
        this.message = message + ";";
    }

    public globalPacket getGlobalPacket() {
        return new globalPacket(typeOfPacket.Message.getReq(), message);
    }
}
