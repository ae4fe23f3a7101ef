/** Stand-in for the host SDK's named key/value store (com.didi.sdk.store); not part of the plug-in. */
package com.didi.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named persistent store: values are kept in memory and saved as text in the app's
 * SharedPreferences file of the store's name. {@link #remove} forgets the memory copy only,
 * {@link #wipe} deletes the saved copy, {@link #clearAll} both.
 */
public class BaseStore {

    private final String storeName;
    private final Map<String, Object> memory = new HashMap<String, Object>();
    private Context appContext;

    public BaseStore(String storeName) {
        this.storeName = storeName;
    }

    protected void putAndSave(Context context, String key, String value) {
        remember(context);
        synchronized (memory) {
            memory.put(key, value);
        }
        prefs().edit().putString(key, value).apply();
    }

    /** The value (a String) in memory, else the saved one, else null. */
    protected Object getInner(Context context, String key) {
        remember(context);
        synchronized (memory) {
            if (memory.containsKey(key)) {
                return memory.get(key);
            }
        }
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(key)) {
            return null;
        }
        String value = prefs.getString(key, null);
        synchronized (memory) {
            memory.put(key, value);
        }
        return value;
    }

    /** Forgets the in-memory copy; the saved value stays. */
    public void remove(String key) {
        synchronized (memory) {
            memory.remove(key);
        }
    }

    /** Deletes the saved value. */
    protected void wipe(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /** Forgets and deletes the value. */
    protected void clearAll(String key) {
        remove(key);
        wipe(key);
    }

    private synchronized void remember(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    private synchronized SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }
}
