/*
 * Picks the unlock handler for a scanned string by offering it to a fresh list of handlers in the
 * fixed order Ofo, BlueGogo, NokeLock. The first handler that accepts the string gets the context
 * set and is returned; an empty string or no match gives null.
 */
package com.didi.bike.components.scannerform.presenter.unlock;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.didi.bike.htw.component.unlock.BlueGogoUnlockHandler;
import com.didi.bike.htw.component.unlock.NokeLockUnlockHandler;
import com.didi.ofo.business.unlock.OfoUnlockHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁handler管理者
 */
public class UnlockHandlerManager {

    /**
     * 获取handler
     *
     * @param context 当前activity
     * @param result  scanner result
     */
    public static UnlockHandler getHandler(Context context, String result) {
        if (!TextUtils.isEmpty(result)) {
            Iterable<UnlockHandler> handlers = createHandlers();
            for (UnlockHandler handler : handlers) {
                if (handler.receiveResult(result)) {
                    handler.setContext(context);
                    return handler;
                }
            }
            return null;
        }
        return null;
    }

    @NonNull
    private static Iterable<UnlockHandler> createHandlers() {
        List<UnlockHandler> handlers = new ArrayList<>();
        handlers.add(new OfoUnlockHandler());
        handlers.add(new BlueGogoUnlockHandler());
        handlers.add(new NokeLockUnlockHandler());
        return handlers;
    }
}
