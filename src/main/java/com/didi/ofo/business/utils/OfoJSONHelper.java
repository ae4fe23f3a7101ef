/*
 * Turns org.json arrays into lists, either of strings or of one OfoBaseObject subtype built by
 * parsing each element into a prototype and its clones.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.model.OfoBaseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfoJSONHelper<T extends OfoBaseObject> {

    /**
     * A null array gives null rather than an empty list; each element goes through optString, so
     * every element yields a string.
     */
    public static ArrayList<String> parseJSONArrayString(JSONArray jsonArray) {
        ArrayList<String> list;
        if (jsonArray == null)
            list = null;
        else {
            int size = jsonArray.length();
            list = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                list.add(jsonArray.optString(i));
            }
        }
        return list;
    }

    public ArrayList<T> parseJSONArray(JSONArray jsonArray, T obj) {
        ArrayList<T> list = new ArrayList<T>();
        if (jsonArray == null || jsonArray.length() == 0)
            return list;

        int length = jsonArray.length();
        // The caller's obj is filled by the first element and becomes the first list item; each
        // later item starts as a clone of obj.
        T item = obj;
        JSONObject jsonObject;
        for (int i = 0; i < length; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            // An element that isn't a JSON object leaves item unparsed, yet item is still added
            // below.
            if (jsonObject != null)
                item.parse(jsonObject.toString());
            if (item != null) {
                list.add(item);
            }
            item = (T) obj.clone();
        }
        return list;
    }
}
