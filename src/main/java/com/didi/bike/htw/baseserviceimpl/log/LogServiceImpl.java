/*
 * Sends each log call to two sinks: a console-style sink chosen by build type, and an optional
 * LogRecorder fetched through the service loader in attachContext. Debug builds write to
 * android.util.Log with a thread prefix from formatMessage. Other builds pass the raw message to
 * LogUtil, except loge with a throwable, which writes to the file logger instead. When a recorder
 * is present it gets the prefixed message, with the throwable's message appended if one is given.
 */
package com.didi.bike.htw.baseserviceimpl.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.bike.htw.baseservice.log.LogRecorder;
import com.didi.bike.htw.baseservice.log.LogService;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(LogService.class)
public class LogServiceImpl implements LogService {

    private final static String logTag = "[didibike]";

    /**
     * Whatever the service loader returned, and null before attachContext; every log method checks
     * it before use.
     */
    private LogRecorder recorder;

    @Override
    public void attachContext(Context context) {
        recorder = ServiceLoader.load(LogRecorder.class).get();
    }

    @Override
    public void logi(String tag, String msg) {
        if (BikeBizUtil.isDebugBuild()) {
            Log.i(tag, formatMessage(msg));
        }else{
            LogUtil.log(msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.I, tag, formatMessage(msg));
        }
    }

    @Override
    public void logd(String tag, String msg) {
        // The console line goes out at info level, while the recorder entry is tagged D.
        if (BikeBizUtil.isDebugBuild()) {
            Log.i(tag, formatMessage(msg));
        }else{
            LogUtil.log(msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.D, tag, formatMessage(msg));
        }
    }

    @Override
    public void logw(String tag, String msg) {
        if (BikeBizUtil.isDebugBuild()) {
            Log.w(tag, formatMessage(msg));
        }else{
            LogUtil.log(msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.W, tag, formatMessage(msg));
        }
    }

    @Override
    public void logw(String tag, String msg, Throwable tr) {
        if (BikeBizUtil.isDebugBuild()) {
            Log.w(tag, formatMessage(msg), tr);
        }else{
            // Outside debug builds the throwable is not written to the console path; the recorder
            // still gets its message.
            LogUtil.log(msg);
        }
        if (recorder != null) {
            // tr.getMessage() may be null, which concatenation renders as "null"; tr itself must
            // be non-null whenever a recorder is set.
            recorder.log(LogRecorder.W, tag, formatMessage(msg) + ":" + tr.getMessage());
        }
    }

    @Override
    public void loge(String tag, String msg) {
        if (BikeBizUtil.isDebugBuild()) {
            Log.e(tag, formatMessage(msg));
        }else{
            LogUtil.log(msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.E, tag, formatMessage(msg));
        }
    }

    @Override
    public void loge(String tag, String msg, Throwable tr) {
        if (BikeBizUtil.isDebugBuild()) {
            Log.e(tag, formatMessage(msg), tr);
        }else{
            // This is the only non-debug branch that uses the file logger; it records the tag and
            // the raw message but not the throwable.
            logFile(tag,msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.E, tag, formatMessage(msg) + ":" + tr.getMessage());
        }
    }

    @Override
    public void traceLog(String msg) {
        // Prints the stack of this call site to standard error without throwing, which shows where
        // traceLog was called from.
        new Throwable(msg).printStackTrace();
    }

    @Override
    public void logFile(String tag, String msg) {
        // Uses one fixed logger name for all tags and puts the caller's tag into the text: for
        // example, tag "Pay" and msg "ok" give "Pay - ok".
        LoggerFactory.getLogger(logTag).info("%s", tag + " - " + msg);
    }

    /**
     * For example, thread id 1 named "main" with msg "hi" gives "[Thread-1(main)] hi"; any other
     * name, including an empty one, is shown as "(non-main)".
     */
    private String formatMessage(String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[Thread-").append(Thread.currentThread().getId());
        String threadName = Thread.currentThread().getName();
        if (!TextUtils.isEmpty(threadName) && TextUtils.equals(threadName, "main")) {
            sb.append("(").append(threadName).append(")");
        }else{
            sb.append("(non-main)");
        }
        sb.append("]").append(" ");
        sb.append(msg);
        return sb.toString();
    }
}
