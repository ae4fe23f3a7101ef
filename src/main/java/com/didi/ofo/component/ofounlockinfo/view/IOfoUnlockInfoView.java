package com.didi.ofo.component.ofounlockinfo.view;

import com.didi.ofo.component.ofounlockinfo.model.UnlockInfo;
import com.didi.onecar.base.IView;

/**
 * 扫描解锁或骑行时展示解锁信息的接口
 */
public interface IOfoUnlockInfoView extends IView {

    /**
     * 解锁页面三种类型
     * <pre>
     * - 蓝牙解锁页面
     * - 解锁页面
     * - 骑行中页面
     * </pre>
     */
    enum ViewType {
        /**
         * Bluetooth unlock shows the main label and hides the title, password and flash icon.
         */
        BT_UNLOCK, //蓝牙智能锁解锁中
        UNLOCK, //解锁页面
        RIDING, //骑行中
    }

    interface UnlockInfoListener {
        /**
         * 点击了闪光灯按钮
         */
        void onScannerFlashLightClicked();
    }

    /**
     * 设置页面类型
     *
     * @param viewType 页面类型
     */
    void setViewType(ViewType viewType);

    /**
     * 设置解锁信息
     *
     * @param unlockInfo 解锁相关信息
     */
    void setUnlockInfo(UnlockInfo unlockInfo);

    /**
     * drawableId is a drawable resource id and is applied as the flash icon's background.
     */
    void setFlashIconDrawable(int drawableId);

    /**
     * 设置解锁操作监听
     */
    void setUnlockInfoListener(UnlockInfoListener unlockInfoListener);
}
