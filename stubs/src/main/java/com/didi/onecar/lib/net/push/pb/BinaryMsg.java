package com.didi.onecar.lib.net.push.pb;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

/**
 * Stand-in for the host app's binary push message (host framework); not part of the plug-in.
 * toByteArray gives the type (4 bytes, big-endian) followed by the payload bytes, not the host's
 * wire format. The payload is an okio ByteString (read through its toByteArray()) or a byte[].
 */
public class BinaryMsg {
    private final int mType;
    private final byte[] mPayload;

    private BinaryMsg(int type, byte[] payload) {
        mType = type;
        mPayload = payload;
    }

    public int getType() {
        return mType;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((mType >>> 24) & 0xff);
        out.write((mType >>> 16) & 0xff);
        out.write((mType >>> 8) & 0xff);
        out.write(mType & 0xff);
        out.write(mPayload, 0, mPayload.length);
        return out.toByteArray();
    }

    public static class Builder {
        private int mType;
        private byte[] mPayload = new byte[0];

        public Builder type(int type) {
            mType = type;
            return this;
        }

        /** payload: an okio ByteString or a byte[]. */
        public Builder payload(Object payload) {
            mPayload = bytesOf(payload);
            return this;
        }

        public BinaryMsg build() {
            return new BinaryMsg(mType, mPayload);
        }

        private static byte[] bytesOf(Object payload) {
            if (payload == null) {
                return new byte[0];
            }
            if (payload instanceof byte[]) {
                return ((byte[]) payload).clone();
            }
            try {
                Method m = payload.getClass().getMethod("toByteArray");
                return (byte[]) m.invoke(payload);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("payload without toByteArray(): " + payload.getClass(), e);
            }
        }
    }
}
