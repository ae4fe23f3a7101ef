/*
 * Key-value persistence contract with typed put and get pairs for booleans, longs, ints and
 * strings, where each getter takes a fallback value. It also offers key removal and
 * JSON-serialized objects and lists that are read back by class.
 */
package com.didi.bike.htw.baseservice.storage;

import com.didi.bike.htw.baseservice.Service;

import java.util.List;

/**
 * [do not change this interface]
 */

public interface StorageService extends Service {


    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    void putInt(String key, int value);

    int getInt(String key, int defValue);


    void putString(String key, String value);

    String getString(String key, String defValue);


    void remove(String key);


    void putJsonObj(String key, Object value);

    <T>T getJsonObj(String key, Class<T> clazz);



    <T>List<T> getList(String key, Class<T> clazz);
}
