/*
 * Persists typed key-value settings in a named BaseStore by turning every value into a string on
 * write and parsing it back on read. attachContext must run first: it adds the store name to the
 * business ids that ConstantHolder reports and creates the inner StoreImpl, which every other
 * method delegates to. Numbers and booleans go through String.valueOf, objects and lists through
 * JSON via JsonUtil, and reads fall back to the caller's default when a key is absent or its text
 * cannot be parsed.
 */
package com.didi.bike.htw.baseserviceimpl.storage;

import android.content.Context;

import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.utils.JsonUtil;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.store.BaseStore;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ServiceProvider(StorageService.class)
public class StorageServiceImpl implements StorageService {
    private static final String STORE_NAME = "HTW-DataStore";

    @Override
    public void attachContext(final Context c) {
        // Register this store's name alongside the existing business ids
        String[] businessIds = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
        // The current ids are copied into a mutable list so the store name can be appended, e.g.
        // {"a"} becomes {"a", STORE_NAME}, which the replacement listener below then reports.
        final ArrayList<String> ids = new ArrayList<>();
        Collections.addAll(ids, businessIds);
        ids.add(STORE_NAME);

        ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
            @Override
            public String[] getBusinessIds() {
                return ids.toArray(new String[ids.size()]);
            }
        });
        // Until this runs, store is null, so any put or get before attachContext throws a
        // NullPointerException.
        store = new StoreImpl(c);
    }

    private StoreImpl store;

    @Override
    public void putInt(String key, int value) {
        store.putInt2(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return store.getInt2(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        store.putLong2(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return store.getLong2(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBoolean2(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean2(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        store.putString2(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store.getString2(key, defaultValue);
    }

    @Override
    public void putJsonObj(String key, Object value) {
        store.putJsonObj2(key, value);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    @Override
    public <T> T getJsonObj(String key, Class<T> tClass) {
        return store.getJsonObj2(key, tClass);
    }

    @Override
    public <T> List<T> getList(String key, Class<T> tClass) {
        return store.getList2(key, tClass);
    }

    /**
     * Inner BaseStore opened under STORE_NAME; it keeps the Context from attachContext because
     * each BaseStore read and write call takes one.
     */
    private class StoreImpl extends BaseStore {

        private final Context context;

        private StoreImpl(Context context) {
            super(STORE_NAME);
            this.context = context;
        }

        /**
         * Stored as decimal text, e.g. 42 becomes "42", which getInt2 later parses back.
         */
        public void putInt2(String key, int value) {

            super.putAndSave(context, key, String.valueOf(value));
        }


        public void putBoolean2(String key, boolean value) {

            super.putAndSave(context, key, String.valueOf(value));
        }


        public void putLong2(String key, long value) {

            super.putAndSave(context, key, String.valueOf(value));
        }

        public void putString2(String key, String value) {

            // A null value removes the entry, so a later read returns the default.
            if (value == null) {
                remove(key);
                return;
            }
            super.putAndSave(context, key, String.valueOf(value));
        }

        /**
         * For a missing key the default is turned into text and parsed back unchanged. Stored text
         * that is not an int, e.g. "abc" or the overflowing "3000000000", makes Integer.valueOf
         * throw and the default is returned instead.
         */
        public int getInt2(String key, int defaultValue) {
            final String v = getString2(key, String.valueOf(defaultValue));
            try {
                return Integer.valueOf(v);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Same scheme as getInt2 but with Long.valueOf; unparsable or out-of-range text yields
         * defaultValue.
         */
        public long getLong2(String key, long defaultValue) {
            final String v = getString2(key, String.valueOf(defaultValue));
            try {
                return Long.valueOf(v);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Boolean.valueOf never throws: "true" in any case gives true and any other stored text,
         * e.g. "1", gives false rather than the default, which applies only when the key is
         * missing.
         */
        public boolean getBoolean2(String key, boolean defaultValue) {
            final String v = getString2(key, String.valueOf(defaultValue));
            try {
                return Boolean.valueOf(v);
            } catch (Exception e) {
                return defaultValue;
            }

        }

        /**
         * A null value writes nothing, so an earlier entry under the key stays; putString2 instead
         * removes the key for null.
         */
        public void putJsonObj2(String key, Object value) {
            if (value != null) {
                putAndSave(context, key, JsonUtil.jsonFromObject(value));
            }
        }

        /**
         * getInner may return raw bytes, decoded here with the platform default charset, or a
         * String; any other result, including null for a missing key, yields defaultValue.
         */
        public String getString2(String key, String defaultValue) {
            final Object rawValue = getRawValue(key);
            if (rawValue instanceof byte[]) {
                return new String(((byte[]) rawValue));
            } else if (rawValue instanceof String) {
                return (String) rawValue;
            } else {
                return defaultValue;
            }
        }

        /**
         * Passing null as the default makes a missing key return null without calling JsonUtil.
         */
        public <T> T getJsonObj2(String key, Class<T> type) {
            final String json = getString2(key, null);
            return json != null ? JsonUtil.objectFromJson(json, type) : null;
        }

        /**
         * Same missing-key handling as getJsonObj2; present text is handed to JsonUtil.jsonToList
         * to build the list of type.
         */
        public <T> List<T> getList2(String key, Class<T> type) {
            final String json = getString2(key, null);
            return json != null ? JsonUtil.jsonToList(json, type) : null;
        }

        private Object getRawValue(String key) {
            return super.getInner(context, key);
        }

        /**
         * Overrides BaseStore.remove, so every removal through this class, including the one in
         * putString2 for a null value, also runs wipe for the key.
         */
        @Override
        public void remove(String key) {
            super.remove(key);
            super.wipe(key);
        }
    }
}
