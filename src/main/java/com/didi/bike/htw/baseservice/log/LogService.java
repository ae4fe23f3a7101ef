/*
 * Service for tagged logging at info, debug, warning and error levels, with Throwable overloads
 * for warnings and errors, plus file and trace output.
 */
package com.didi.bike.htw.baseservice.log;

import com.didi.bike.htw.baseservice.Service;

public interface LogService extends Service {
    void logi(String tag, String msg);

    void logd(String tag, String msg);

    void logw(String tag, String msg);

    void logw(String tag, String msg, Throwable throwable);

    void loge(String tag, String msg);

    void loge(String tag, String msg, Throwable throwable);

    void logFile(String tag, String msg);

    void traceLog(String msg);
}
