package com.mirelio.newsimorgh.wialonObjects;

public class checkSum {
    public checkSum() {


    }
    public static final char crc_8_table[] = {



        };

    int crc = 0;
    int i;

    public int getCrcNew(char[] crcPack) {
        for (i = 0; i < crcPack.length; i++) {

            crc = ((crc >>> 8) ^ crc_8_table[(crc ^ (crcPack[i]))] & 0xFF);
        }
        return crc;
    }
    public int getCode(String data) {
        if (data == null || data.equals("")) {
            return 0;
        }

        int crc = 0;
        byte[] bytes = data.getBytes();
        for (byte b : bytes) {

            crc = ((crc >> 8) ^ crc_8_table[(crc ^ b) & 0xFF]);
        }

        return crc;
    }
    public int getCodefrombyte(byte[] data) {

        if (data == null || data.equals("")) {
            return 0;
        }

        int crc = 0;
        byte[] bytes = data;
        for (byte b : bytes) {

            crc = ((crc >> 8) ^ crc_8_table[(crc ^ b) & 0xFF]);
        }

        return crc;
    }

}
