package com.didi.bike.components.scannerform.presenter.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.didi.bike.htw.component.interrupt.InterruptViewType;

/**
 * 开锁回调
 */
public interface UnlockCallback {

    /**
     * 前往业务页面
     *
     * @param pageCls
     * @param bundle
     */
    void onForwardPage(Class<? extends Fragment> pageCls, Bundle bundle);

    /**
     * 显示interrupt type view
     *
     * @param viewType
     */
    void onShowView(InterruptViewType viewType);

    /**
     * 显示interrupt type view 携带参数
     *
     * @param viewType
     * @param bundle
     */
    void onShowView(InterruptViewType viewType, Bundle bundle);

    /**
     * 恢复扫码
     */
    void onResumeScan();

    /**
     * 开锁启动activity for result接口
     *
     * @param intent
     * @param requestCode
     */
    void onStartActivityForResult(Intent intent, int requestCode);

    /**
     * 显示错误提示信息
     */
    void onShowErrorToast(String errorMsg);

    /**
     * 显示错误提示信息
     */
    void onShowErrorToast(@StringRes int msgResId);

    /**
     * 显示loading框
     *
     * @param strResId
     */
    void onShowLoading(int strResId);

    /**
     * 移除loading框
     */
    void dismissLoading();
}
