/*
 * Runs the unlock flow shared by the scanner handlers: a login check, a confirm request, an
 * optional Bluetooth check and a bike-status check, then the unlock request that creates a local
 * order and forwards to the waiting page. Subclasses supply the lock number and supplier code used
 * in both requests. Server error codes divert the flow to interrupt views, and the user's choices
 * there come back through onAction, which continues from the confirm result kept from the last
 * successful confirm.
 */
package com.didi.bike.htw.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.didi.bike.components.scannerform.presenter.unlock.AbsUnlockHandler;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.map.MapService;
import com.didi.bike.htw.baseservice.map.base.LocationInfo;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.component.interrupt.InterruptViewType;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.Unlock;
import com.didi.bike.htw.data.unlock.UnlockConfirm;
import com.didi.bike.htw.data.unlock.UnlockConfirmReq;
import com.didi.bike.htw.data.unlock.UnlockReq;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ble.DidiBleManager;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.sdk.home.store.HomeTabStore;

public abstract class NewBikeUnlockHandler extends AbsUnlockHandler {
    private static final String LOG_TAG = "NewBikeUnlockHandler";
    /**
     * Both request callbacks map this failure code to the unfinished-order interrupt view instead
     * of a toast.
     */
    private static final int UNFINISH_ORDER_CODE = 800007;
    /**
     * Both request callbacks map this failure code to the qualification interrupt view.
     */
    private static final int NOT_QUALIFIED_CODE = 800008;
    /**
     * Set by setParams and read only by getSubChannel, which handles it still being null.
     */
    protected Bundle mBundle;
    /**
     * Last successful confirm response, so a pass action in scene 6 can rerun checkBikeStatus
     * without a new confirm request; it stays null until the first confirm succeeds.
     */
    private UnlockConfirm unlockConfirm;

    @Override
    public boolean checkLogin(Context context) {
        // When not logged in, the login page opens and false stops tryUnlock before any request is
        // sent.
        if (!LoginFacade.isLoginNow()) {
            BikeBizUtil.gotoLogin(context);
            return false;
        }
        return true;
    }

    @Override
    public void setParams(Bundle params) {
        mBundle = params;
    }

    @Override
    public void tryUnlock(Context context) {
        if (!checkLogin(context)) {
            return;
        }
        // A scan-started unlock passes false, so the later unlock request shows no loading dialog.
        confirmUnlock(context, false);
    }

    /**
     * Builds the confirm request from the current city, the subclass's lock number and its
     * supplier code. On success, Bluetooth-only locks must pass checkBluetooth before the bike
     * status decides whether to unlock.
     */
    private void confirmUnlock(final Context context, final boolean autoUnlock) {
        UnlockConfirmReq req = new UnlockConfirmReq();
        req.cityId = LocationHelper.getCityId(context);
        req.lockId = getNumber();
        req.bikeSupplier = getBikeSupplier();
        HttpManager.getInstance().performRequest(req, new HttpCallback<UnlockConfirm>() {
            @Override
            public void onSuccess(UnlockConfirm unlockConfirm) {
                handleConfirm(unlockConfirm);
            }

            public void handleConfirm(UnlockConfirm unlockConfirm) {
                LogHelper.d(LOG_TAG, "unlockConfirm" + unlockConfirm.status);
                BikeTrace.Unlock.trace("bike_conf_succ");
                // Stored before the checks so that, if an interrupt view is shown, onAction can
                // continue from this response.
                NewBikeUnlockHandler.this.unlockConfirm = unlockConfirm;
                boolean noFail = true;
                if (unlockConfirm.isBTOnly()) {
                    LogHelper.d(LOG_TAG, "bt not enable");
                    noFail = checkBluetooth(unlockConfirm);
                }
                // An interrupt view is already showing, so the flow resumes only through onAction.
                if (!noFail) {
                    return;
                }
                checkBikeStatus(unlockConfirm, context, autoUnlock);
            }

            @Override
            public void onFail(int code, String msg) {
                BikeTrace.Unlock.trace("bike_conf_fail");
                if (UNFINISH_ORDER_CODE == code) {
                    showView(InterruptViewType.UNFINISH_ORDER);
                } else if (NOT_QUALIFIED_CODE == code) {
                    showView(InterruptViewType.QUALIFY);
                } else {
                    showErrorToast(msg);
                    resumeScan();
                }
            }
        });
    }

    /**
     * An available bike goes straight to the unlock request, with isUnlockImmediately used as its
     * showLoading flag. A bike reported for repair shows the broken-bike view, carrying the
     * confirm result under key_confirm_result.
     */
    protected void checkBikeStatus(UnlockConfirm unlockConfirm, Context context, boolean isUnlockImmediately) {
        if (unlockConfirm.isAvailable()) {
            LogHelper.d(LOG_TAG, "available, try unlock");
            requestUnlock(context, isUnlockImmediately);
        } else if (unlockConfirm.isReportedAvailable()) {
            Bundle b = new Bundle();
            b.putParcelable("key_confirm_result", unlockConfirm);
            LogHelper.d(LOG_TAG, "reported repair, show alert");
            showView(InterruptViewType.BIKE_BROKEN, b);
        }
    }

    private boolean checkBluetooth(UnlockConfirm unlockConfirm) {
        // Blocks only when all three hold: lock model 1 or 3 (the BlueTooth constants), API level
        // 18 or higher, and Bluetooth off. Below API level 18 the check passes whatever the
        // adapter state.
        if ((unlockConfirm.lockModel == BlueTooth.LOCK_MODEL_BT_SHORT || unlockConfirm.lockModel == BlueTooth.LOCK_MODEL_BT)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !DidiBleManager.getInstance().isBluetoothEnabled()) {
            Bundle b = new Bundle();
            b.putParcelable("key_confirm_result", unlockConfirm);
            showView(InterruptViewType.BLUETOOTH, b);
            return false;
        }
        return true;
    }

    protected void requestUnlock(Context context, boolean showLoading) {
        // Defaults cancelable to true, so a generic failure returns to scanning.
        requestUnlock(context, showLoading, true);
    }

    /**
     * showLoading gates both showing and dismissing the dialog, so the two always pair up.
     * cancelable only decides whether a generic failure resumes scanning; the qualification and
     * unfinished-order codes show their views either way.
     */
    protected void requestUnlock(final Context context, final boolean showLoading, final boolean cancelable) {
        if (showLoading) {
            showLoading(R.string.loading_txt);
        }
        UnlockReq req = new UnlockReq();
        req.cityId = LocationHelper.getCityId(context);
        req.startName = LocationHelper.getStartName();
        req.lockId = getNumber();
        req.subChannel = getSubChannel();
        req.bikeSupplier = getBikeSupplier();

        HttpManager.getInstance().performRequest(req, new HttpCallback<Unlock>() {
            @Override
            public void onSuccess(Unlock unlock) {
                handleUnlock(unlock);
            }

            public void handleUnlock(Unlock unlock) {
                BikeTrace.Unlock.trace("bike_unlock_succ");
                if (showLoading) {
                    dismissLoading();
                }
                // The new order is keyed by the server order id and filled from the response and
                // the current map location before the waiting page opens.
                Order order = OrderManager.getInstance().newOrder(unlock.orderId);
                order.remainTime = unlock.waitTime;
                order.bikeId = String.valueOf(unlock.vehicleId);
                MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
                LocationInfo locationInfo = mapService.getLocationInfo();
                order.startLat = locationInfo.lat;
                order.startLng = locationInfo.lng;
                order.bluetooth = unlock.blueTooth;
                HomeTabStore.getInstance().savSendOrderBizId("ofo");
                gotoWaitRspPage();
            }

            @Override
            public void onFail(int code, String msg) {
                BikeTrace.Unlock.trace("bike_unlock_fail");
                if (showLoading) {
                    dismissLoading();
                }
                if (NOT_QUALIFIED_CODE == code) {
                    showView(InterruptViewType.QUALIFY);
                } else if (UNFINISH_ORDER_CODE == code) {
                    showView(InterruptViewType.UNFINISH_ORDER);
                } else {
                    showErrorToast(msg);
                    // Scene 7 confirm calls this with cancelable false, so on that path the
                    // scanner stays paused after the error toast.
                    if (cancelable) {
                        resumeScan();
                    }
                }
            }
        });
    }

    private int getSubChannel() {
        // Falls back to 99 both when no params were set and when the key is absent.
        return mBundle == null ? 99 : mBundle.getInt("key_sub_channel", 99);
    }

    protected void gotoWaitRspPage() {
        Bundle b = new Bundle();
        // Tells the waiting page the order came through this flow.
        b.putBoolean("flag_is_new_bike", true);
        forward(BikeUnlockingFragment.class, b);
    }

    @Override
    public void onActivityResultFor(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAction(int scene, int action) {
        // Branches are tested in order. Scene 1 with ACTION_CANCEL enters the scene 1 branch,
        // matches neither inner case and does nothing. Scene 6 with ACTION_CANCEL fails the first
        // three tests and falls through to resumeScan.
        if (scene == 6 && action == IInterruptView.ACTION_PASS) {
            if (unlockConfirm != null) {
                // Passes true, so unlike the scan-started path the unlock request shows loading.
                checkBikeStatus(unlockConfirm, mContext, true);
            }
        } else if (scene == 1) {
            if (action == IInterruptView.ACTION_CONFIRM) {
                BikeBizUtil.gotoCertPage(GlobalContext.getBusinessContext());
            } else if (action == IInterruptView.ACTION_PASS) {
                // Unlike the scene 7 path, a generic failure here resumes scanning.
                requestUnlock(mContext, true, true);
            }
        } else if (7 == scene && IInterruptView.ACTION_CONFIRM == action) {
            requestUnlock(mContext, true, false);
        } else if (5 == scene && IInterruptView.ACTION_CONFIRM == action) {
            recoverOrder();
        } else if (action == IInterruptView.ACTION_CANCEL) {
            resumeScan();
        }
    }

    /**
     * Shows loading while BikeRecoveryManager fetches the order; both callbacks dismiss it first.
     */
    private void recoverOrder() {
        showLoading(R.string.bike_get_order_detail_recovery);
        new BikeRecoveryManager().doRecovery(new BikeRecoveryManager.Callback() {
            @Override
            public void onSuccess(Order order) {
                dismissLoading();
                // A missing order or a non-positive id means there is nothing to recover, so
                // scanning resumes; otherwise the target page is chosen from the order state.
                if (order == null || order.orderId <= 0) {
                    resumeScan();
                } else {
                    BikeBizUtil.jumpPage(order.getState(), GlobalContext.getBusinessContext());
                }
            }

            @Override
            public void onFail(boolean canRetry) {
                dismissLoading();
                // Retryable failures return to scanning; the others only show a toast and leave
                // the scanner paused.
                if (canRetry) {
                    resumeScan();
                } else {
                    showErrorToast(R.string.ofo_get_order_detail_recovery_fail);
                }
            }
        });

    }

    @Override
    public void destroy() {
    }
}
