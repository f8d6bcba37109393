/*
 * Holds one protocol packet as a type marker, a message body, a hex checksum and a CRLF footer,
 * and renders it as the text or ASCII bytes sent over the socket. Packets built from a type and a
 * message get a checksum; packets built with a database id do not.
 */
package com.mirelio.newsimorgh.wialonObjects;

import com.mirelio.newsimorgh.enums.typeOfPacket;

import java.nio.charset.Charset;

public class globalPacket {
    private String type;
    private String message;
    private String crc;
    private long id = 0;
    private String footer = "\r\n";

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageForBlackBox() {
        String msg = getMessage();
        // The data request marker and the footer are removed wherever they occur, then everything
        // from the last semicolon on is dropped, so "a;b;c;" becomes "a;b;c". The message must
        // contain a semicolon, or substring throws.
        msg = msg.replace(typeOfPacket.DataPacket.getReq(), "");
        msg = msg.replace(getFooter(), "");
        int lastSemicolon = msg.lastIndexOf(";");
        msg = msg.substring(0, lastSemicolon);

        return msg;
    }

    public String getCrc() {
        return crc;
    }

    public long getId() {
        return id;
    }

    /**
     * Used for rows carrying a database id; crc is left null, and senderService sends getMessage()
     * of such rows directly.
     */
    public globalPacket(long id, String type, String message) {

        this.type = type;
        this.message = message;
        this.id = id;

    }

    public globalPacket(String type, String message) {
        this.type = type;
        this.message = message;
        // The checksum covers the message body only, not the type marker or the footer.
        this.crc = makeCrc(message);
    }

    public String getFinalMessage() {
        return type + message + crc + footer;
    }

    private String makeCrc(String message) {
        checkSum crcNew = new checkSum();
        int crc = crcNew.getCode(message);
        // Gives lower-case hex without leading zeros; 255 gives "ff".
        return Integer.toHexString(crc);
    }

    public String getFooter() {
        return footer;
    }

    public byte[] getByteMsg() {
        return bytedPacket(type + message + crc + footer);
    }

    private static byte[] bytedPacket(String msg) {
        // Any character outside US-ASCII is encoded as a '?' byte.
        Charset characterSet = Charset.forName("US-ASCII");
        return msg.getBytes(characterSet);
    }

}
