/*
 * Drives the unlock screen from the moment an order exists until the ride starts, the unlock fails
 * or the order moves to payment. onAdd subscribes to polled order-status events and creates the
 * handler. When the order's lock supports BLE, onAdd also starts a Bluetooth scan or a direct
 * connect, and a successful lock opening sends an unlock report. While the page is resumed,
 * MSG_CHECK_ORDER messages on OrderStatusHandler request the order status. orderStatusListener
 * reacts to each order by polling again, starting the jump to the on-service page, showing failure
 * and returning to root, or handing off to payment recovery. onAdd must run before the page
 * resumes, because every scheduling path uses the handler it creates.
 */
package com.didi.bike.components.unlockstate.presenter.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.didi.bike.components.unlockstate.presenter.AbsBikeUnlockStatePresenter;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.base.SafeHandler;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeBTDriectlyConnectApolloFeature;
import com.didi.bike.htw.biz.apollo.feature.BikeBluetoothApolloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.data.bluetooth.BTTimeConfig;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.UnlockReport;
import com.didi.bike.htw.data.unlock.UnlockReportReq;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.BleUtil;
import com.didi.ble.DidiBleManager;
import com.didi.ble.IBleDevice;
import com.didi.ble.debug.BleLog;
import com.didi.ble.debug.LogCallback;
import com.didi.ble.listener.OnResultListener;
import com.didi.ble.nokelock.config.NokeLockConfig;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ComponentParams;
import com.didi.sdk.app.BusinessContext;

import java.util.UUID;

/**
 * Presenter of unlock state change and unlock progress
 */
public class BikeUnlockStatePresenter extends AbsBikeUnlockStatePresenter {
    public static final String TAG = "unlockState";
    /**
     * The jump and back countdowns are posted as Runnables on the same handler, so removeMessages
     * with this code leaves them queued; only removeCallbacksAndMessages in onRemove clears both.
     */
    private static final int MSG_CHECK_ORDER = 101;

    private OrderStatusHandler statusHandler;

    private int pollCount = 0;
    /**
     * While this is false, scheduleNextCheck queues nothing, so polling stops in the background
     * until the next resume sends a fresh check.
     */
    private boolean pageResumed;
    /**
     * Kept from the constructor for BikeBizUtil.jumpPage after payment recovery succeeds.
     */
    private BusinessContext businessContext;

    /**
     * UI Runnable to auto jump to on-service page
     */
    private Runnable jumpCountDownTask;

    /**
     * Any state not listed in the switch gets no action, so this listener queues no next check for
     * it.
     */
    private BaseEventPublisher.OnEventListener<Order> orderStatusListener = new BaseEventPublisher.OnEventListener<Order>() {
        @Override
        public void onEvent(String key, Order order) {
            switch (order.getState()) {
                case Unlocking:
                    scheduleNextCheck();
                    break;
                case Riding:
                    // jumpCountDownTask is only ever set, never cleared, so only the first Riding
                    // event traces, publishes, finishes the view and starts the countdown; later
                    // Riding events only keep polling.
                    if (jumpCountDownTask == null) {
                        BikeTrace.trace("bike_lock_tab_sw");
                        doPublish("htw_order_status_change");
                        mView.finish();
                        startJumpCountDown();
                    }
                    scheduleNextCheck();
                    break;
                case Timeout:
                    showUnlockFail();
                    BikeTrace.trace("bike_unlock_tab_sw");
                    doPublish("htw_order_status_change");
                    doPublish("event_info_window_hide", "tag_marker_start_view");
                    // Drops the queued check and, unlike the other cases, queues no new one, so
                    // polling ends here.
                    statusHandler.removeMessages(MSG_CHECK_ORDER);
                    // go back to root after the configured delay
                    backCountDown();
                    break;
                case Pay:
                case PayClose:
                case Paid:
                    doPublish("htw_order_status_change");
                    // Recovery answers through a callback, and both branches check that the host
                    // is still added before acting, since the reply can come after removal. On
                    // success the page for the recovered order's state opens; on failure polling
                    // resumes, still gated by pageResumed.
                    new BikeRecoveryManager().recoverForPay(order, new BikeRecoveryManager.Callback() {
                        @Override
                        public void onSuccess(Order order) {
                            if (getHost() != null && getHost().isAdded()) {
                                BikeBizUtil.jumpPage(order.getState(), businessContext);
                            }
                        }

                        @Override
                        public void onFail(boolean alert) {
                            if (getHost() != null && getHost().isAdded()) {
                                scheduleNextCheck();
                            }
                        }
                    });
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusFailListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent item) {

        }
    };

    public BikeUnlockStatePresenter(ComponentParams params) {
        super(params);
        businessContext = params.businessContext;
    }

    /**
     * Queues the next check only while the page is resumed, replacing any check already queued,
     * so a reply that arrives after a pause or a quick resume starts no second chain.
     */
    private void scheduleNextCheck() {
        if (pageResumed) {
            statusHandler.removeMessages(MSG_CHECK_ORDER);
            // sendEmptyMessageDelayed takes milliseconds, so a city interval of 3000 spaces each
            // check 3 seconds after the previous event.
            statusHandler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, CityConfigManager.getInstance().getOrderStateCheckInterval(mContext));
        }
    }

    private void showUnlockFail() {
        mView.displayFail();
    }

    @Override protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Loading shows until a polled event finishes the view or calls displayFail.
        mView.startLoading();
        subscribe("polling_order_status", orderStatusListener);
        subscribe("polling_order_status_FAIL", orderStatusFailListener);
        // The handler has to exist before onPageResume, which sends the first check through it
        // without a null check.
        statusHandler = new OrderStatusHandler(this);

        // BLE unlock starts only for a current order with Bluetooth data that BleUtil accepts;
        // otherwise unlocking relies on polling alone.
        if (OrderManager.getInstance().getOrder() != null && OrderManager.getInstance().getOrder().bluetooth != null && BleUtil.isSupportBle(OrderManager.getInstance().getOrder().bluetooth)) {
            startBluetoothUnlock();
        }

        // With the mock service's assist-report switch on, the unlock report goes out at once
        // without a Bluetooth step, which also forces an immediate status check.
        if (ServiceManager.getInstance().getService(mContext, MockService.class).isMockAssistReport()) {
            reportUnlock();
        }

        Order order = OrderManager.getInstance().getOrder();
        if (order != null) {

            // Traces the tab the page opened on for the order's current state; other states are
            // not traced.
            switch (order.getState()) {
                case Unlocking:
                    BikeTrace.trace("bike_locking_tab_sw");
                    break;
                case Riding:
                    BikeTrace.trace("bike_lock_tab_sw");
                    break;
                case Timeout:
                    BikeTrace.trace("bike_unlock_tab_sw");
                    break;
            }
            if (order.bluetooth != null) {
                // This enables the Bluetooth view from the lock model, while the unlock attempt
                // above is gated on the whole bluetooth object.
                mView.enableBluetoothView(BleUtil.isSupportBle(order.bluetooth.lockModel));
            }
        }
    }

    /**
     * Both connection paths share this listener; a failed scan or direct connect is only traced,
     * and no retry is made.
     */
    private OnResultListener bleResultListener = new OnResultListener() {
        @Override public void onSucceed(Object o) {
            IBleDevice device = (IBleDevice) o;
            onDeviceFound(device);
        }

        @Override public void onFail(int errCode) {
            BikeTrace.Bluetooth.trace("bike_bluetooth_scan_fail", errCode);
        }

        public void onDeviceFound(IBleDevice device) {
            BikeTrace.trace("bike_bluetooth_scan_succeed");
            // On success the result is read as an Integer, the unlock is reported, and the BLE
            // link is then dropped.
            device.openLock(new OnResultListener() {
                @Override public void onSucceed(Object o) {
                    Integer battry = (Integer) o;
                    onOpenLockSucceed(battry);
                }

                @Override public void onFail(int errCode) {
                    // Error code 1002 is traced under the connect-fail event, and every other code
                    // under the open-lock-fail event.
                    if (errCode == 1002) {
                        BikeTrace.Bluetooth.trace("bike_bluetooth_connect_fail", errCode);
                    } else {
                        BikeTrace.Bluetooth.trace("bike_bluetooth_openlock_fail", errCode);
                    }
                }

                public void onOpenLockSucceed(Integer batterry) {
                    BikeTrace.trace("bike_bluetooth_openlock_succeed");
                    // The report's reply triggers an immediate status check, so the new state is
                    // picked up without waiting a full interval.
                    reportUnlock();
                    if (Build.VERSION.SDK_INT >= 18) {
                        DidiBleManager.getInstance().disconnect();
                    }
                }
            });
        }
    };

    private void startBluetoothUnlock() {
        BikeTrace.trace("bike_bluetooth_scan_start");
        BlueTooth ble = OrderManager.getInstance().getOrder().bluetooth;
        {
            // The lock's serial, key and password go into the bundle that both connect paths
            // receive.
            Bundle bundle = new Bundle();
            bundle.putString("ble_id", ble.bluetoothSn);
            bundle.putString("encrypt_key", ble.bluetoothKey);
            bundle.putString("open_pwd", ble.bluetoothPassword);


            BikeBluetoothApolloFeature feature = BikeApollo.getFeature(BikeBluetoothApolloFeature.class);

            // Timing keys are added only when the Apollo feature is on and supplies a config;
            // otherwise the bundle carries none of them.
            if (feature.allow()) {
                BTTimeConfig config = feature.getBlueToothConfig();
                if (config != null) {
                    bundle.putLong("connect_timeout", config.connectTimeout);
                    bundle.putLong("operate_timeout", config.operateTimeout);
                    bundle.putLong("connect_delay", config.connectDelayTime);
                    bundle.putLong("delay_normal", config.operateDelayTime);
                }
            }

            BleLog.setLogCallback(bleLogCallback);

            // Defaults to 10000; a positive remainTime replaces it with remainTime times 1000, so
            // remainTime 25 gives 25000. Only startScan receives this value, and directlyConnect
            // takes no timeout here.
            long timeout = 10000;
            if (OrderManager.getInstance().getOrder().remainTime > 0) {
                // timeout
                timeout = OrderManager.getInstance().getOrder().remainTime * 1000;
            }
            // Android BLE APIs need API level 18, so older devices make no Bluetooth attempt and
            // rely on polling only.
            if (Build.VERSION.SDK_INT >= 18) {
                // The Apollo switch chooses a direct connect by serial over a scan filtered to the
                // NokeLock service UUID.
                if (BikeApollo.getFeature(BikeBTDriectlyConnectApolloFeature.class).allow()) {
                    LogHelper.d("bluetooth", "BikeBTDriectlyConnectApolloFeature");
                    DidiBleManager.getInstance().directlyConnect(bundle, ble.bluetoothSn, bleResultListener);
                } else {
                    DidiBleManager.getInstance().startScan(bundle, new UUID[] { NokeLockConfig.bltServerUUID }, bleResultListener, timeout);
                }
            }
        }
    }

    @Override protected void onPageResume() {
        super.onPageResume();
        pageResumed = true;
        // The first check runs at once instead of after an interval; the events its reply produces
        // then keep the chain going through scheduleNextCheck.
        statusHandler.sendEmptyMessage(MSG_CHECK_ORDER);
    }

    @Override protected void onPagePause() {
        super.onPagePause();
        pageResumed = false;
        statusHandler.removeMessages(MSG_CHECK_ORDER);
    }

    @Override public void queryState() {
    }

    /**
     * Posts the forward to the on-service page after the city's order-start interval; the null
     * check keeps repeated calls from posting a second jump.
     */
    public void startJumpCountDown() {
        if (jumpCountDownTask == null) {
            jumpCountDownTask = new Runnable() {
                @Override public void run() {
                    forward(BikeOnServiceFragment.class, BikeBizUtil.createBikeParam());
                }
            };
            statusHandler.postDelayed(jumpCountDownTask, CityConfigManager.getInstance().getOrderStartInterval(mContext));
        }
    }

    /**
     * Cancels a posted forward to the on-service page if there is one, then returns to root after
     * the same interval. A timeout after Riding therefore does not also open the on-service page.
     */
    public void backCountDown() {
        if (jumpCountDownTask != null) {
            statusHandler.removeCallbacks(jumpCountDownTask);
        }
        statusHandler.postDelayed(new Runnable() {
            @Override public void run() {
                goBackRoot();
            }
        }, CityConfigManager.getInstance().getOrderStartInterval(mContext));
    }

    /**
     * Sends the city, bike and order ids of the current order; a failed report is not retried, and
     * a successful reply is not inspected.
     */
    private void reportUnlock() {
        UnlockReportReq req = new UnlockReportReq();
        req.cityId = com.didi.onecar.lib.location.CityUtil.getCityId(mContext);
        req.bikeId = OrderManager.getInstance().getBikeId();
        req.orderId = OrderManager.getInstance().getOid();
        HttpManager.getInstance().performRequest(req, new HttpCallback() {
            @Override public void onSuccess(Object t) {
                onReportResult((UnlockReport) t);
            }

            @Override public void onFail(int errorcode, String msg) {

            }

            public void onReportResult(UnlockReport t) {
                // The immediate check sent here bypasses pageResumed, so it can run while the page
                // is paused; the follow-up scheduling still respects that flag.
                if (getHost() != null && getHost().isAdded()) {
                    statusHandler.removeMessages(MSG_CHECK_ORDER);
                    statusHandler.sendEmptyMessage(MSG_CHECK_ORDER);
                }
            }
        });
    }

    /**
     * The field is static, so it holds no presenter reference. It forwards each BLE library log
     * line to LogHelper under the "bluetooth" tag.
     */
    private static LogCallback bleLogCallback = new LogCallback() {
        @Override public void onLogReceived(int i, String s) {
            LogHelper.i("bluetooth", s);
        }
    };

    @Override protected void onRemove() {
        super.onRemove();
        // Stop listening and drop any BLE link when the component leaves. Queued handler messages
        // and pending countdowns are cleared here.
        statusHandler.removeCallbacksAndMessages(null);
        unsubscribe("polling_order_status", orderStatusListener);
        unsubscribe("polling_order_status_FAIL", orderStatusFailListener);
        // The API level check matches the one that gates opening a BLE link.
        if (Build.VERSION.SDK_INT >= 18) {
            DidiBleManager.getInstance().disconnect();
        }
    }


    /**
     * Runs each status request when MSG_CHECK_ORDER arrives and reaches the presenter only through
     * getTarget(). On success nothing is scheduled here, so the next check is queued by
     * orderStatusListener instead.
     */
    private static class OrderStatusHandler extends SafeHandler<BikeUnlockStatePresenter> {

        public OrderStatusHandler(BikeUnlockStatePresenter host) {
            super(host);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_ORDER:
                    OrderManager.getInstance().requestOrderStatus(OrderManager.getInstance().getOid(), new OrderManager.StatusCallback() {
                        @Override public void onOrderStatusGet(Order order) {

                        }

                        @Override public void onFail() {
                            // A failed request queues the next check while the presenter and its
                            // host still exist, so one failure does not end polling.
                            if (getTarget() != null && getTarget().getHost() != null) {
                                getTarget().scheduleNextCheck();
                            }
                        }
                    });
                    break;
            }
        }

        @Override public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    }
}
