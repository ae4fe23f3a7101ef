package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the host hybrid SDK's engine (host web bridge); not part of the plug-in. Keeps the
 * exported bridge modules by the name pages use, and can call one of their @JsInterface methods as
 * a page would: invoke(container, module, method, args, callback). There is no JavaScript here.
 */
public class FusionEngine {
    private static final Map<String, Class<? extends BaseHybridModule>> modules = new LinkedHashMap<>();
    private static final Map<HybridableContainer, Map<String, BaseHybridModule>> instances = new WeakHashMap<>();

    /** Makes the module class callable by pages under moduleName (a later export replaces it). */
    public static synchronized void export(String moduleName, Class<? extends BaseHybridModule> moduleClass) {
        modules.put(moduleName, moduleClass);
    }

    /** The exported module class, or null. */
    public static synchronized Class<? extends BaseHybridModule> getExportModule(String moduleName) {
        return modules.get(moduleName);
    }

    /** All exported modules by name, in export order. */
    public static synchronized Map<String, Class<? extends BaseHybridModule>> getExportModules() {
        return new LinkedHashMap<>(modules);
    }

    /** The page's instance of the module (made with the module's (HybridableContainer) constructor on first use). */
    public static synchronized BaseHybridModule getModuleInstance(HybridableContainer container, String moduleName) throws Exception {
        Class<? extends BaseHybridModule> cls = modules.get(moduleName);
        if (cls == null) {
            throw new IllegalArgumentException("module not exported: " + moduleName);
        }
        Map<String, BaseHybridModule> pageModules = instances.get(container);
        if (pageModules == null) {
            pageModules = new HashMap<>();
            instances.put(container, pageModules);
        }
        BaseHybridModule module = pageModules.get(moduleName);
        if (module == null) {
            module = cls.getConstructor(HybridableContainer.class).newInstance(container);
            pageModules.put(moduleName, module);
        }
        return module;
    }

    /**
     * Calls the method named methodName (by its @JsInterface name) of the module exported as
     * moduleName, on the page's instance. Its parameters are filled in order: a CallbackFunction
     * parameter gets callback (may be null); each other parameter takes the next value of args
     * (null args = none; missing values give null, 0 or false). Returns what the method returns.
     * Throws IllegalArgumentException for an unknown module or method; an exception the method
     * throws is rethrown as is.
     */
    public static Object invoke(HybridableContainer container, String moduleName, String methodName, JSONArray args, CallbackFunction callback) throws Exception {
        BaseHybridModule module = getModuleInstance(container, moduleName);
        Method method = findMethod(module.getClass(), methodName);
        if (method == null) {
            throw new IllegalArgumentException("no bridge method " + methodName + " in " + moduleName);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CallbackFunction.class) {
                values[i] = callback;
            } else {
                Object arg = args != null && next < args.length() ? args.opt(next) : null;
                next++;
                values[i] = convert(arg == JSONObject.NULL ? null : arg, types[i]);
            }
        }
        try {
            return method.invoke(module, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    /** As invoke with a single JSON object argument (null for none). */
    public static Object invoke(HybridableContainer container, String moduleName, String methodName, JSONObject arg, CallbackFunction callback) throws Exception {
        JSONArray args = new JSONArray();
        if (arg != null) {
            args.put(arg);
        }
        return invoke(container, moduleName, methodName, args, callback);
    }

    private static Method findMethod(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            JsInterface mark = m.getAnnotation(JsInterface.class);
            if (mark != null && Arrays.asList(mark.value()).contains(name)) {
                return m;
            }
        }
        return null;
    }

    private static Object convert(Object arg, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return arg instanceof Number ? (Object) ((Number) arg).intValue() : (type == int.class ? (Object) 0 : null);
        }
        if (type == long.class || type == Long.class) {
            return arg instanceof Number ? (Object) ((Number) arg).longValue() : (type == long.class ? (Object) 0L : null);
        }
        if (type == double.class || type == Double.class) {
            return arg instanceof Number ? (Object) ((Number) arg).doubleValue() : (type == double.class ? (Object) 0d : null);
        }
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? arg : (type == boolean.class ? (Object) Boolean.FALSE : null);
        }
        if (type == String.class) {
            return arg == null ? null : String.valueOf(arg);
        }
        return type.isInstance(arg) ? arg : null;
    }
}
