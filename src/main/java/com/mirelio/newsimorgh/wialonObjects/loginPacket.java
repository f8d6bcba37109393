/*
 * Builds the login request, whose body is protocol version 2.0, the imei and the password, each
 * followed by ";", wrapped in a checksummed globalPacket.
 */
package com.mirelio.newsimorgh.wialonObjects;

import com.mirelio.newsimorgh.enums.typeOfPacket;

public class loginPacket {
    private String imei;
    private String password;
    protected String protocol_version = "2.0";
    private globalPacket packet;

    public loginPacket(String imei, String password) {
        this.imei = imei;
        this.password = password;

        String message = protocol_version + ";" + imei + ";" + password + ";";
        this.packet = new globalPacket(typeOfPacket.LoginPacket.getReq(), message);
    }

    public globalPacket getPacket() {
        return packet;
    }
}
