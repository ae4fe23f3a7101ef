package com.didi.onecar.lib.net.push.pb;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's coordinate-upload push message (host framework); not part of the
 * plug-in. Holds the fields set through the builder; toByteArray gives them as "key=value" lines
 * (UTF-8), not the host's wire format.
 */
public class CollectSvrCoordinateReq {
    private final Map<String, Object> mFields;

    private CollectSvrCoordinateReq(Map<String, Object> fields) {
        mFields = new LinkedHashMap<>(fields);
    }

    /** A field set through the builder (null when unset). */
    public Object get(String name) {
        return mFields.get(name);
    }

    public byte[] toByteArray() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : mFields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    public static class Builder {
        private final Map<String, Object> mFields = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            mFields.put(name, value);
            return this;
        }

        public Builder phone(String phone) {
            return put("phone", phone);
        }

        public Builder lat(double lat) {
            return put("lat", lat);
        }

        public Builder lng(double lng) {
            return put("lng", lng);
        }

        public Builder type(CoordinateType type) {
            return put("type", type);
        }

        public Builder pull_peer(boolean pullPeer) {
            return put("pull_peer", pullPeer);
        }

        public Builder state(int state) {
            return put("state", state);
        }

        public Builder accuracy(double accuracy) {
            return put("accuracy", accuracy);
        }

        public Builder gps_source(int source) {
            return put("gps_source", source);
        }

        public Builder speed(double speed) {
            return put("speed", speed);
        }

        public Builder direction(double direction) {
            return put("direction", direction);
        }

        public Builder biztype(int bizType) {
            return put("biztype", bizType);
        }

        public Builder role(int role) {
            return put("role", role);
        }

        public Builder pre_lng(double lng) {
            return put("pre_lng", lng);
        }

        public Builder pre_lat(double lat) {
            return put("pre_lat", lat);
        }

        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(mFields);
        }
    }
}
