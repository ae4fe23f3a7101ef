package com.didi.virtualapk.utils;

import java.lang.reflect.Field;

/** Stand-in for the host plug-in framework's field access helper (host plug-in loader); not part of the plug-in. */
public class ReflectUtil {

    /** The field declared by cls, read from target (null target: a static field). */
    public static Object getField(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void setField(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** As setField; a failure is printed and otherwise ignored. */
    public static void setFieldNoException(Class<?> cls, Object target, String name, Object value) {
        try {
            setField(cls, target, name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
