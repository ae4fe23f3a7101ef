/*
 * Callbacks the presenter uses to choose the lock-mode view to show.
 */
package com.didi.bike.htw.template.onservice;

import com.didi.onecar.base.IPresenterView;

public interface BikeOnServiceView extends IPresenterView {
    void showIntelligenceOfflineView();//显示智能锁离线模式

    void showNoneGsmLockView();//显示普通锁
}
