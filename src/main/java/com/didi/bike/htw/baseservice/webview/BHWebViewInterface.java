/*
 * Native actions an H5 page can ask of the screen that hosts it. These include closing the page,
 * login, title and right-title control, scroll-driven titles, error views, scanning, sharing,
 * photos, cache clearing, deposit payment, recovery and coupon selection. The asynchronous actions
 * (login, scanning and photograph) answer through the nested Callback, either with a success body
 * or with a failure.
 */
package com.didi.bike.htw.baseservice.webview;

import org.json.JSONObject;

public interface BHWebViewInterface {

    /**
     * 通知客户端退出本页
     */
    void closePage();

    /**
     * 通知客户端：登录
     */
    void showLogin(Callback callback);

    /**
     * 当窗口 Scroller 到一定高度的时候必须在本地文案显示一个自定义的文案，
     * 这种情况下原生的顶部title不能显示来自h5的文案
     * @param top 响应动态显隐的最小开始高度
     */
    void listenerScrollLengthForSetTitle(int top, String title);

    void removeListenerScrollLengthForSetTitle();

    /**
     * 标题
     */
    void setTitle(String title);

    /**
     * 更新标题右侧
     */
    void setTitleRight(String type, String data, boolean visible);

    /**
     * 展示错误页面
     */
    void showErrorView(int type);

    /**
     * 隐藏错误页面
     */
    void hideErrorView();

    void doRecovery(long orderId, int type, int action);

    /**
     * 唤起扫一扫的功能
     */
    void showScanner(Callback callback);

    /**
     * 唤起分享
     */
    void showShare(JSONObject params);

    /**
     * 清除缓存接口
     */
    void clearCache();

    /**
     * 拍照
     */
    void photograph(JSONObject params, Callback callback);

    /**
     * 打开相册
     */
    void onInvokeSelectPhoto();

    /**
     * 支付押金
     */
    void showPayDeposit();


    /**
     * WebView接口回调
     */
    interface Callback {

        void onSuccess(Object body);

        void onFail();
    }

    void onCouponSelected(String couponId);

}
