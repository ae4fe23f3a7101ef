/*
 * Persists the login fields through BaseStore under the store name given in the constructor, with
 * one key per field. Integer statuses are written as decimal strings, and every getter returns a
 * String through readValue.
 */
package com.didi.ofo.business.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

class OfoLoginStore extends BaseStore {

    public static final String KEY_OFO_TOKEN = "ofo_token";
    public static final String KEY_OFO_DIDI_TOKEN = "ofo_didi_token";
    public static final String KEY_OFO_AUTH_STATUS = "ofo_auth_status";
    public static final String KEY_OFO_BOND_STATUS = "ofo_bond_status";

    public OfoLoginStore() {
        super("ofo_login_store");
    }

    public void setToken(Context ctx, String ofoToken) {
        putAndSave(ctx, KEY_OFO_TOKEN, ofoToken);
    }

    public String getToken(Context ctx) {
        return readValue(ctx, KEY_OFO_TOKEN);
    }

    public void setDidiToken(Context ctx, String didiToken) {
        putAndSave(ctx, KEY_OFO_DIDI_TOKEN, didiToken);
    }

    public String getDidiToken(Context ctx) {
        return readValue(ctx, KEY_OFO_DIDI_TOKEN);
    }

    /**
     * The int is stored as a decimal string, so 1 is saved as "1", matching the string checks in
     * OfoLoginFacade.
     */
    public void setAuthStatus(Context ctx, int oAuthStatus) {
        putAndSave(ctx, KEY_OFO_AUTH_STATUS, String.valueOf(oAuthStatus));
    }


    public String getAuthStatus(Context ctx) {
        return readValue(ctx, KEY_OFO_AUTH_STATUS);
    }

    public void setBondStatus(Context ctx, int boundStatus) {
        putAndSave(ctx, KEY_OFO_BOND_STATUS, String.valueOf(boundStatus));
    }

    public String getBondStatus(Context ctx) {
        return readValue(ctx, KEY_OFO_BOND_STATUS);
    }

    /**
     * Each key is passed to clearAll and then rewritten as an empty string, so the getters
     * afterwards read "" and OfoLoginFacade treats the empty token as logged out.
     */
    public void clearLoginState(Context ctx) {
        clearAll(KEY_OFO_TOKEN);
        clearAll(KEY_OFO_DIDI_TOKEN);
        clearAll(KEY_OFO_AUTH_STATUS);
        clearAll(KEY_OFO_BOND_STATUS);

        putAndSave(ctx, KEY_OFO_TOKEN, "");
        putAndSave(ctx, KEY_OFO_DIDI_TOKEN, "");
        putAndSave(ctx, KEY_OFO_AUTH_STATUS, "");
        putAndSave(ctx, KEY_OFO_BOND_STATUS, "");
    }

    /**
     * getInner may hand back a byte array or some other object. A byte array is decoded with the
     * platform default charset; anything else is cast to String, and null passes through the cast
     * as null.
     */
    private String readValue(Context ctx, String key) {
        Object value = getInner(ctx, key);
        return value instanceof byte[] ? new String((byte[]) value) : (String) value;
    }
}
