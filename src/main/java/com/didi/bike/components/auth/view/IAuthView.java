/*
 * Contract between the auth controller and its screen: reading the typed name and card number,
 * filling locked or editable user info, moving the progress steps, switching to the result or back
 * for a new attempt, and handling page resume.
 */
package com.didi.bike.components.auth.view;

import com.didi.bike.components.auth.model.AuthUserInfo;
import com.didi.onecar.base.IView;

public interface IAuthView extends IView {
    void setLinstener(AuthViewListener linstener);

    /**
     * 获取姓名
     */
    String getName();

    /**
     * 获取身份证号
     */
    String getCardId();

    /**
     * @param resultCode 0 成功
     */
    void showAuthResult(int resultCode);

    void setUserInfo(AuthUserInfo userInfo, boolean userInfoEditable);

    /**
     * 处理认证流程的下一个状态
     */
    void handleNextState();

    /**
     * 处理某个index状态
     */
    void handleStateIndex(int index);

    /**
     * 重新实名认证
     */
    void reAuth();

    void onPageResume();
}
