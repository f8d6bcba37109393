/*
 * Pairs each packet's request marker with the response marker expected back. Each response inserts
 * "A" after the first '#', so "#D#" is answered by "#AD#".
 */
package com.mirelio.newsimorgh.enums;

public enum typeOfPacket {
    DataPacket("#D#", "#AD#"),
    LoginPacket("#L#", "#AL#"),
    ShortPacket("#SD#", "#ASD#"),
    PingPacket("#P#", "#AP#"),
    BlockBox("#B#", "#AB#"),
    Message("#M#", "#AM#"),
    ImagePacket("#I#", "#AI#");

    private String req;
    private String resp;

    typeOfPacket(String req, String resp) {
        this.req = req;
        this.resp = resp;
    }

    public String getReq() {
        return req;
    }

    public String getResp() {
        return resp;
    }
}
