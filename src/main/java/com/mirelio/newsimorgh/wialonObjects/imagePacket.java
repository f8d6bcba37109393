/*
 * Splits an image's bytes into chunks of up to 50000 bytes and builds one image request header per
 * chunk. Each header names the chunk's size, its index, the last index and a file name made from
 * date and datetime. getPackets fills dividedBytes, so getDividedBytes returns the matching chunks
 * only after it has run; before that the list is empty.
 */
package com.mirelio.newsimorgh.wialonObjects;

import com.mirelio.newsimorgh.enums.typeOfPacket;

import java.util.ArrayList;
import java.util.Arrays;

public class imagePacket {

    String date;
    String datetime;
    byte[] bytearray;
    boolean isGallery;
    globalPacket glPacket;
    ArrayList<byte[]> dividedBytes = new ArrayList<>();

    public imagePacket(String date, String datetime, byte[] bytearray, boolean isGallery) {
        this.date = date;
        this.datetime = datetime;
        this.bytearray = bytearray;
        this.isGallery = isGallery;
    }

    /**
     * Copies consecutive slices and the last may be shorter, so 120000 bytes with chunksize 50000
     * give 50000, 50000 and 20000. An empty source gives an empty list, and chunksize must be
     * positive or start never advances.
     */
    public static ArrayList<byte[]> divideArray(byte[] source, int chunksize) {

        ArrayList<byte[]> result = new ArrayList<byte[]>();

        int start = 0;
        while (start < source.length) {
            int end = Math.min(source.length, start + chunksize);
            result.add(Arrays.copyOfRange(source, start, end));

            start += chunksize;
        }

        return result;
    }

    public ArrayList<globalPacket> getPackets() {
        ArrayList<globalPacket> packets = new ArrayList<>();

        if (bytearray != null) {
            ArrayList<byte[]> listOfBytes = divideArray(bytearray, 50000);
            dividedBytes = listOfBytes;

            for (int i = 0; i < listOfBytes.size(); i++) {
                String pre = "";
                if (!isGallery) {
                    pre = "";
                }

                // For three chunks the index runs from 0 to 2 and every header carries 2 as the
                // last index; the header holds no image bytes, and the chunk at the same position
                // in dividedBytes belongs to it.
                String message = listOfBytes.get(i).length + ";" + i + ";" + (listOfBytes.size() - 1) + ";" + date + ";" + datetime + ";" + pre + date + datetime + ".jpg;";
                packets.add(new globalPacket(typeOfPacket.ImagePacket.getReq(), message));
            }

        }
        // A null bytearray yields an empty list and leaves dividedBytes as it was.
        return packets;
    }

    public ArrayList<byte[]> getDividedBytes() {
        return dividedBytes;
    }
}
