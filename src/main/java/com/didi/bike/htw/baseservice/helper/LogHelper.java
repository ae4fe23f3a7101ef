/*
 * Static logging facade that forwards every call, unchanged, to one LogService taken from
 * ServiceManager when the class is first initialized.
 */
package com.didi.bike.htw.baseservice.helper;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.log.LogService;

/**
 * 打印输出帮助类
 */
public class LogHelper {

    /**
     * The service is fetched with a null context, so if this is the first request for LogService,
     * the shared instance is cached with no context attached. The field is set once per class
     * load, and a later ServiceManager.clear does not reassign it.
     */
    private static LogService logService = ServiceManager.getInstance()
            .getService(null, LogService.class);

    public static void i(String TAG, String content) {
        logService.logi(TAG, content);
    }

    public static void d(String TAG, String content) {
        logService.logd(TAG, content);
    }

    public static void w(String TAG, String content) {
        logService.logw(TAG, content);
    }

    public static void e(String TAG, String content) {
        logService.loge(TAG, content);
    }

    public static void w(String TAG, String content, Throwable throwable) {
        logService.logw(TAG, content, throwable);
    }

    public static void e(String TAG, String content, Throwable throwable) {
        logService.loge(TAG, content, throwable);
    }

    public static void logFile(String TAG, String content) {
        logService.logFile(TAG, content);
    }

    public static void traceLog(String TAG) {
        logService.traceLog(TAG);
    }
}
