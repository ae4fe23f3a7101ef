/*
 * Converts a request object into a flat map of request parameters by reflection. Fields marked
 * with @Param are read from the object's class and each of its superclasses: ITEM fields become
 * entries, JSON fields become Gson strings, and OBJECT fields queue their values to be read the
 * same way into the same map. One of two common sets may be placed first, chosen by which marker
 * interface the root object implements. Each instance keeps its queue and Gson as state and serves
 * one loadParams call.
 */
package com.didi.ofo.business.net;

import android.content.Context;
import android.os.Build;

import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoMapTypeHelper;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OfoParamsService {
    
    private static final boolean IS_DEBUG = "debug".equals("release");

    /**
     * A new instance per call is needed because loadParams takes the first queued object with
     * remove(0), so a second call on the same instance would find the queue empty and throw
     * IndexOutOfBoundsException.
     */
    public static HashMap<String, Object> loadParams(Context context, Object obj) {
        return new OfoParamsService(obj).loadParams(context);
    }

    private OfoParamsService(Object obj) {
        pendingObjects.add(obj);
        // Only the root object's markers count: NonCommonParamsAutoWare turns off both common sets
        // even if DiDiCommonParamsAutoWare is also implemented, and objects queued later from
        // OBJECT fields are not checked.
        useCommonParams = !(obj instanceof NonCommonParamsAutoWare);
        useDiDiCommonParams = obj instanceof DiDiCommonParamsAutoWare;
    }

    /**
     * Common parameters go in first, so an annotated field with the same key replaces them.
     * Objects from OBJECT fields are queued and read in turn into the same flat map. Null OBJECT
     * fields are not queued, so they do not end the loop.
     */
    public HashMap<String, Object> loadParams(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(useCommonParams) {
            if (!useDiDiCommonParams) {
                fillCommonParams(context, params);
            } else {
                fillDiDiCommonParams(context, params);
            }
        }
        Object obj = pendingObjects.remove(0);
        while(obj != null) {
            internalLoadParams(obj, params);
            // Queued objects are read first in, first out, so for the same key a later object's
            // value replaces an earlier one's.
            if(pendingObjects.size() > 0) {
                obj = pendingObjects.remove(0);
            }else {
                obj = null;
            }
        }
        return params;
    }

    public void internalLoadParams(Object obj, HashMap<String, Object> params) {
        if(obj == null || params == null)
            return;

        Class<?> clazz = obj.getClass();
        // The concrete class is read before its superclasses, so when a subclass field and a
        // superclass field both map to key k, the superclass value is the one left in the map.
        while(clazz != null && clazz != Object.class) {
            internalLoadParams(obj, clazz, params);
            clazz = clazz.getSuperclass();
        }
    }

    public void internalLoadParams(Object obj, Class<?> clazz, HashMap<String, Object> params) {
        if(clazz == null || clazz == Object.class)
            return;

        Field[] fields = clazz.getDeclaredFields();
        if(fields == null || fields.length == 0)
            return;

        Object value = null;
        for(Field field : fields) {
            Param annotation = null;
            if(field.isAnnotationPresent(Param.class))
                annotation = field.getAnnotation(Param.class);

            if(annotation != null) {
                try {
                    field.setAccessible(true);
                    value = field.get(obj);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // The nested object is only queued here, so its fields are added after the rest of
                // the current object and its superclasses.
                if(annotation.type() == ParamType.OBJECT) {
                    if(value != null) {
                        pendingObjects.add(value);
                    }
                } else {
                    String name = annotation.value();
                    // An empty @Param name falls back to the Java field name.
                    if(TextUtil.isEmpty(name)) {
                        name = field.getName();
                    }
                    if(IS_DEBUG && params.containsKey(name)) {
                        LogUtil.warn("warn: param named " + name + " covering another");
                    }
                    if(annotation.type() == ParamType.JSON) {
                        // The value goes to Gson even when it is null, in which case Gson produces
                        // the text null.
                        params.put(name, toJsonString(value));
                    }else {
                        // 空值统一传空字符串
                        if (value == null || TextUtil.isEmpty(value.toString())) {
                            params.put(name, "");
                        } else {
                            // Non-empty values are stored as the objects themselves, not as
                            // strings.
                            params.put(name, value);
                        }
                    }
                }
            }
        }
    }

    public String toJsonString(Object obj) {
        String result = "";
        try {
            // Gson is created on first use and kept for the rest of this instance; any Throwable
            // during serialization leaves the empty string as the result.
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            result = gson.toJson(obj);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * 添加通用参数
     * 例如：
     *  latitude、longitude、appversion 等
     *
     * @param params
     */
    public static void fillCommonParams(Context context, HashMap<String, Object> params) {
        params.put("token", OfoLoginFacade.getInstance().getToken(context));
        params.put("latitude", LocationHelper.getInstance().getLatitude(context));
        params.put("longitude", LocationHelper.getInstance().getLongitude(context));
        params.put("mapType", OfoMapTypeHelper.getSdkMapType());
        params.put("appversion", SystemUtil.getVersionName());
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("datatype", 1);
        LocationHelper.getInstance();
        params.put("cityid", LocationHelper.getCityId(context));
    }

    /**
     *
     * 专用接口添加通用参数
     * 例如：
     *  latitude、longitude、channelId，productid 等
     *
     * @param params
     */
    public static void fillDiDiCommonParams(Context context, HashMap<String, Object> params) {
        // An empty string is sent as the token when LoginFacade reports no login.
        params.put("token", getDiDiToken());
        params.put("lat", LocationHelper.getInstance().getLatitude(context));
        params.put("lng", LocationHelper.getInstance().getLongitude(context));
        params.put("appversion", SystemUtil.getVersionName());
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("product_id", 309);
        params.put("dviceid", SecurityUtil.getDeviceId());
        params.put("suuid", SecurityUtil.getSUUID());
        params.put("imei", SystemUtil.getIMEI());
        params.put("mac", SystemUtil.getMacSerialno());
        params.put("cpu", SystemUtil.getCPUSerialno());
        params.put("android_id", SecurityUtil.getAndroidID());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("model", SystemUtil.getModel());
        params.put("os", Build.VERSION.RELEASE);
        params.put("pixels", ScreenUtil.getPixels());
        LocationHelper.getInstance();
        params.put("city_id", LocationHelper.getCityId(context));
        params.put("channel_id", SystemUtil.getChannelId());
        params.put("datatype", 1);
        params.put("lang", MultiLocaleStore.getInstance().getLocaleCode());
    }

    private static String getDiDiToken() {
        return LoginFacade.isLoginNow() ? LoginFacade.getToken() :  "";
    }

    private Gson gson;

    /**
     * FIFO of objects still to read, seeded by the constructor and extended by OBJECT fields.
     */
    private List<Object> pendingObjects = new LinkedList<Object>();
    private boolean useCommonParams;
    private boolean useDiDiCommonParams;

    public static interface NonCommonParamsAutoWare {
    }

    public static interface DiDiCommonParamsAutoWare {
    }

    @Target({ ElementType.FIELD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Param {
        String value() default "";
        ParamType type() default ParamType.ITEM;
    }

    public enum ParamType {
        ITEM,
        OBJECT,
        JSON,
    }
}
