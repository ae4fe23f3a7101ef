/*
 * A lazily created singleton holds the lock token, plus the chip type, device type and version
 * from the last token reply, and offers a broadcast helper. Values start as null or 0 and persist
 * until overwritten.
 */
package com.didi.ble.nokelock.utils;

import android.content.Context;
import android.content.Intent;

import com.didi.onecar.base.ContextHolder;

/**
 * Process-wide lock session values. GetTokenRequest stores the token and the lock's chip type,
 * device type and version from the token reply; every later TxCommand appends the token.
 */
public class GlobalParameterUtils {

    private static GlobalParameterUtils instance;

    private byte[] token;
    private byte chipType;
    private byte devType;
    private String version;

    private GlobalParameterUtils() {
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized GlobalParameterUtils getInstance() {
        if (instance == null) {
            instance = new GlobalParameterUtils();
        }
        return instance;
    }

    public byte[] getToken() {
        // Null until setToken is called; the stored array is the one passed in, not a copy.
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setCHIPTYPE(byte chipType) {
        this.chipType = chipType;
    }

    public void setDEVTYPE(byte devType) {
        this.devType = devType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Broadcasts action with data as the "data" extra, from the app context. Nothing is sent
     * while no context is held.
     */
    public void sendBroadcast(String action, String data) {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The payload is a String extra under the key "data", so receivers read it with
        // getStringExtra.
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
