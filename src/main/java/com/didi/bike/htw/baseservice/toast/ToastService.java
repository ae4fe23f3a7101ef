package com.didi.bike.htw.baseservice.toast;

import android.widget.Toast;

import com.didi.bike.htw.baseservice.Service;

/**
 * [do not change this interface]
 */
public interface ToastService extends Service{


    /**
     *
     * @param type toast 类型
     * @param message 弹出的文案
     */
    void showToast(ToastType type, CharSequence message);

    /**
     *  提供给需要自定义Toast  推荐使用showToast方法
     * @param type toast 类型
     * @param message 弹出的文案
     */
    Toast makeToast(ToastType type, CharSequence message);




}
