/*
 * Collects a command's parameter bytes in an ordered, growable list with list-style add, insert
 * and remove; the type is fixed at construction. Subclasses read the bytes back by index and size.
 */
package com.didi.ble.nokelock.mode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A lock command: its type and its parameter bytes. TxCommand turns it into the 16-byte frame
 * (type high byte, type low byte, parameters, token, random padding) that is encrypted and sent.
 */
public class Command {

    /**
     * Command type, written as two bytes, high byte first. A reply carries the type plus one
     * (GET_TOKEN 0601 is answered by 0602, OPEN_LOCK 0501 by 0502).
     */
    public enum TYPE {
        GET_TOKEN(0x0601),
        OPEN_LOCK(0x0501),
        // The plug-in never sends the commands below; their codes are not in this tree.
        GET_BATTERY(0x0201),
        LOCK_STATUS(0x050E),
        RESET_AQ(0x0701),
        RESET_LOCK(0x050C),
        STOP_READ(0x0A01);

        /**
         * Two-byte code, high byte first: 0x0601 is written as 0x06 then 0x01.
         */
        private final int value;

        TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final TYPE type;

    /**
     * Boxed bytes kept in insertion order, with no size limit here.
     */
    private final List<Byte> data = new ArrayList<>();

    public Command(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    public void add(byte aByte) {
        data.add(aByte);
    }

    public void add(byte... bytes) {
        for (byte b : bytes) {
            data.add(b);
        }
    }

    /**
     * Inserts at index and shifts later bytes right; index must be from 0 to size(), or the list
     * throws IndexOutOfBoundsException.
     */
    public void add(int index, byte element) {
        data.add(index, element);
    }

    /**
     * Each byte goes to index + i, so the block keeps its order: inserting {1,2} at 0 into {9}
     * gives {1,2,9}.
     */
    public void add(int index, byte... bytes) {
        for (int i = 0; i < bytes.length; i++) {
            data.add(index + i, bytes[i]);
        }
    }

    /**
     * Removes by position: the int parameter selects List.remove(int), not removal of a matching
     * value.
     */
    public void remove(int index) {
        data.remove(index);
    }

    public void addAll(Collection<? extends Byte> collection) {
        data.addAll(collection);
    }

    public void clear() {
        data.clear();
    }

    public int size() {
        return data.size();
    }

    public byte get(int index) {
        return data.get(index);
    }

    /**
     * Two upper-case hex digits.
     */
    protected String formatByte2HexStr(byte b) {
        // Masking with 0xFF first turns a negative byte into 0 to 255, so (byte) 0xAB prints AB.
        return String.format("%02X", b & 0xFF);
    }
}
