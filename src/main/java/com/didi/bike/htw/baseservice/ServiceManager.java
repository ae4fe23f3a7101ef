/*
 * Process-wide registry that maps service interfaces to fixed implementation instances and hands
 * them out on request. The constructor fills servicesByClass once. getService looks a type up by
 * class name in servicesByName, and on the first request takes the registered instance from
 * servicesByClass, attaches a context and caches it by name. getNewService bypasses both maps and
 * asks the SPI ServiceLoader for an instance on each call.
 */
package com.didi.bike.htw.baseservice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.bike.htw.baseservice.log.LogService;
import com.didi.bike.htw.baseservice.map.MapService;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.baseservice.passport.PassportService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.baseservice.toast.ToastService;
import com.didi.bike.htw.baseserviceimpl.env.EnvServiceImpl;
import com.didi.bike.htw.baseserviceimpl.http.HttpServiceImpl;
import com.didi.bike.htw.baseserviceimpl.log.LogServiceImpl;
import com.didi.bike.htw.baseserviceimpl.map.MapServiceImpl;
import com.didi.bike.htw.baseserviceimpl.passport.PassportServiceImpl;
import com.didi.bike.htw.baseserviceimpl.storage.StorageServiceImpl;
import com.didi.bike.htw.baseserviceimpl.toast.ToastServiceImpl;
import com.didi.bike.htw.data.order.OrderMockServiceImpl;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Service管理类，用于Service获取，与服务生命周期管理
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ServiceManager instance;

    /**
     * Cache of services already handed out, keyed by fully qualified interface name; only
     * getService fills it and only clear empties it.
     */
    private Map<String, Service> servicesByName;
    /**
     * Fixed table built in initServices, so getService returns the same object for a type whether
     * or not the name cache holds it.
     */
    private Map<Class<? extends Service>, Service> servicesByClass;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
        servicesByName = new HashMap<>();
        servicesByClass = new HashMap<>();
        initServices();
    }

    private void initServices() {
        servicesByClass.put(HttpService.class, new HttpServiceImpl());
        servicesByClass.put(MapService.class, new MapServiceImpl());
        servicesByClass.put(LogService.class, new LogServiceImpl());
        servicesByClass.put(MockService.class, new OrderMockServiceImpl());
        servicesByClass.put(StorageService.class, new StorageServiceImpl());
        servicesByClass.put(EnvService.class, new EnvServiceImpl());
        servicesByClass.put(PassportService.class, new PassportServiceImpl());
        servicesByClass.put(ToastService.class, new ToastServiceImpl());
    }

    /**
     * 从ServiceManager获取Service
     *
     * @param context 上下文
     * @param type    Service类型
     * @param <T>     声明Service类型
     * @return Service对象
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T getService(Context context, Class<T> type) {

        if (type == null) {
            throw new RuntimeException("Service type should not be null!");
        }

        String name = type.getName();
        Log.d(TAG, formatLogMessage("getService : " + name));

        // The lock makes the check and put on servicesByName one step, so two concurrent first
        // requests attach a context once and cache one entry.
        synchronized (this) {
            T service = null;
            // Once a type is cached, the context argument is ignored and the context from the
            // first request stays attached.
            if (servicesByName.containsKey(name)) {
                service = (T) servicesByName.get(name);
            } else {
                // A type with no registered implementation yields null and is not cached, so each
                // later call looks it up again.
                T registeredService = getRegisteredService(type);
                if (registeredService != null) {
                    //向服务注入上下文
                    if (context != null) {
                        // Only the application context is passed, so the shared service does not
                        // keep a shorter-lived context alive.
                        registeredService.attachContext(context.getApplicationContext());
                    } else {
                        // A null context, as LogHelper passes, still counts as the first request:
                        // the service is cached with no context, and later context arguments are
                        // not applied to it.
                        registeredService.attachContext(null);
                    }
                    servicesByName.put(name, registeredService);
                    service = registeredService;
                }
            }
            return service;
        }
    }

    @Nullable
    private <T extends Service> T getRegisteredService(Class<T> type) {
        if (servicesByClass.containsKey(type)) {
            //noinspection unchecked
            return (T) servicesByClass.get(type);
        } else {
            return null;
        }
    }

    private String formatLogMessage(String content) {
        StringBuilder builder = new StringBuilder();
        // For example, thread id 7 named main gives "[Thread-7(main)] getService : X".
        builder.append("[Thread-").append(Thread.currentThread().getId());
        String threadName = Thread.currentThread().getName();
        // Only a thread named exactly main is labelled by name; any other thread, named or not, is
        // shown as non-main.
        if (!TextUtils.isEmpty(threadName) && TextUtils.equals(threadName, "main")) {
            builder.append("(").append(threadName).append(")");
        } else {
            builder.append("(non-main)");
        }
        builder.append("]");
        builder.append(" ");
        builder.append(content);
        return builder.toString();
    }

    /**
     * 获取Service对象，为重新生新对象，而不是从缓存中获取。
     * 对象不会被缓存在ServiceManager中，需要手动管理
     *
     * @param context 上下文
     * @param type    Service类型
     * @param <T>     声明Service类型
     * @return Service对象
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T getNewService(Context context, Class<T> type) {
        if (type == null) {
            throw new RuntimeException("Service type should not be null!");
        }
        // The result depends on SPI registrations rather than on initServices, and the caller owns
        // the returned instance.
        ServiceLoader<T> serviceLoader = ServiceLoader.load(type);
        T service = null;
        // Returns null when the loader is null or yields no instance; a context is attached only
        // to a non-null service.
        if (serviceLoader != null) {
            service = serviceLoader.get();
            if (service != null) {
                if (context != null) {
                    service.attachContext(context.getApplicationContext());
                } else {
                    service.attachContext(null);
                }
            }
        }
        return service;
    }


    /**
     * 清除服务，刷新服务状态
     */
    public void clear() {
        // Only the name cache is emptied, and servicesByClass keeps the same instances. A later
        // getService re-attaches a context to the existing object instead of building a new one.
        servicesByName.clear();
    }
}
