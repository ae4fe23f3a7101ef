/*
 * Base for scan-result unlock handlers: it accepts a scanned string when the string starts with
 * one of the subclass's supported prefixes, and keeps that string for later use. It also turns UI
 * requests from subclasses into calls on an UnlockCallback. receiveResult must succeed before
 * getResult returns anything. setCallback and setContext must be called before the helpers do any
 * work, since every callback helper does nothing while no callback is set.
 */
package com.didi.bike.components.scannerform.presenter.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.htw.component.interrupt.InterruptViewType;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.sdk.util.UiThreadHandler;

/**
 * 开锁handler的公共实现
 */
public abstract class AbsUnlockHandler implements UnlockHandler {

    /**
     * Set through setCallback; each UI helper below checks it for null and drops the request if it
     * is missing.
     */
    private UnlockCallback callback;

    protected Context mContext;

    /**
     * Last accepted scan string; stays null until a prefix matches, and is not cleared when a
     * later string fails to match.
     */
    private String result;

    @Override
    public boolean receiveResult(String result) {
        return matchSupportFormat(result);
    }

    /**
     * Walks the prefixes in array order and stops at the first hit, so with formats {"A", "AB"}
     * the string "ABC" matches "A". Empty prefixes are skipped because startsWith("") would accept
     * any string.
     */
    private boolean matchSupportFormat(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] supportFormats = getSupportFormats();
            if (supportFormats != null && supportFormats.length != 0) {
                for (String prefix : supportFormats) {
                    if (!TextUtils.isEmpty(prefix) && result.startsWith(prefix)) {
                        this.result = result;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected String getResult() {
        return result;
    }

    @Override
    public void setCallback(UnlockCallback callback) {
        this.callback = callback;
    }

    protected void showErrorToast(String msg) {
        if (callback != null) {
            callback.onShowErrorToast(msg);
        }
    }

    protected void showErrorToast(@StringRes int msgResId) {
        if (callback != null) {
            callback.onShowErrorToast(msgResId);
        }
    }

    protected void forward(Class<? extends Fragment> pageCls, Bundle bundle) {
        if (callback != null) {
            callback.onForwardPage(pageCls, bundle);
        }
    }

    protected void resumeScan() {
        if (callback != null) {
            callback.onResumeScan();
        }
    }

    /**
     * Unlike the other helpers, this one posts to the UI thread, and the callback is read when the
     * runnable runs, not when it is posted.
     */
    protected void showView(final InterruptViewType viewType) {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShowView(viewType);
                }
            }
        });
    }

    protected void showView(InterruptViewType viewType, Bundle bundle) {
        if (callback != null) {
            callback.onShowView(viewType, bundle);
        }
    }

    protected void showLoading(@StringRes int strResId) {
        if (callback != null) {
            callback.onShowLoading(strResId);
        }
    }

    protected void dismissLoading() {
        if (callback != null) {
            callback.dismissLoading();
        }
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (callback != null) {
            callback.onStartActivityForResult(intent, requestCode);
        }
    }

    /**
     * Needs setContext to have been called first, or mContext is null.
     */
    protected String getString(@StringRes int resId) {
        return ResourceUtil.getString(mContext, resId);
    }
}
