package com.didi.bike.components.scannerform.presenter.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Contract for one family of scanned codes. receiveResult decides whether this handler owns a
 * scan, and only the accepting handler gets setContext from the manager.
 */
public interface UnlockHandler {

    /**
     * 资格不足弹窗
     */
    int WINDOW_ID_QUALIFY = 1;

    /**
     * 押金提醒页面
     */
    int WINDOW_ID_CASH_PLEDGE = 2;

    /**
     * loading弹窗
     */
    int WINDOW_ID_LOADING = 3;

    /**
     * 未完成订单弹窗（未解锁/未归还）
     */
    int WINDOW_ID_UNLOCK_UNIFINISHED = 5;

    /**
     * 设备待维修弹窗
     */
    int WINDOW_ID_REPAIR_REPORTED = 7;

    /**
     * 蓝牙锁连接页面
     */
    int WINDOW_ID_BT_LOCK = 6;

    /**
     * Values returned by getBikeSupplier. They overlap numerically with the WINDOW_ID values (1,
     * 2), so keep the two sets apart.
     */
    int BIKE_SUPPLIER_NOKE_LOCK = 1;
    int BIKE_SUPPLIER_BLUE_GOGO = 2;

    /**
     * 是否启用
     *
     * @return true 启用 false 停用
     */
    boolean isEnable();

    /**
     * 获取车辆供应商
     */
    int getBikeSupplier();

    /**
     * 是否支持该码
     *
     * @param result 识别结果
     * @return true 支持 false 不支持
     */
    boolean receiveResult(String result);

    /**
     * 获取支持识别的码列表
     *
     * @return 码前置字段，用于识别处理
     */
    String[] getSupportFormats();

    /**
     * 获取该码前置字段其后字符串
     *
     * @return 如果非本码，返回null
     */
    String getNumber();

    /**
     * 设置信息
     * @param context
     */
    void setContext(Context context);

    /**
     * 副handler需要的环境参数
     * @param bundle
     */
    void setParams(Bundle bundle);

    /**
     * 是否可以开锁
     *
     * @param context 环境信息
     * @return true 可以 false 不可以
     */
    boolean checkLogin(Context context);

    /**
     * 尝试开锁
     *
     * @param context 环境信息,当前页面上下文
     */
    void tryUnlock(Context context);

    /**
     * 设置回调
     *
     * @param callback
     */
    void setCallback(UnlockCallback callback);

    /**
     * 页面绑定周期 interface
     *
     * @param action     0 onResume 1 onPause
     * @param windowType 业务类型
     */
    void onAction(int action, int windowType);

    /**
     * activityForResult 临时做兼容
     *
     * @param resultCode
     * @param data
     */
    void onActivityResultFor(int requestCode, int resultCode, Intent data);

    /**
     * 销毁
     */
    void destroy();
}
