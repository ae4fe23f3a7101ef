/*
 * Callbacks through which the auth view reports user actions, such as back, HK verification,
 * confirm, ride, protocol taps and taps on locked input.
 */
package com.didi.bike.components.auth.view;

public interface AuthViewListener {
    void onBackBtnClick();

    void onGoHkAuthBtnClick();

    /**
     * 确认实名认证
     */
    void onAuthBtnClick();

    /**
     * 直接提单 实名认证完毕
     */
    void onRideBtnClick();

    /**
     * 开始骑车
     */
    void startRide();

    /**
     * 点击用户协议
     */
    void onClickUserProtocol();

    /**
     * 通知用户输入的信息不可编辑
     */
    void notifyUserInfoNoEditable();
}
