/*
 * Runs the bike QR scanner. onAdd registers login, broadcast, event-bus and light-sensor
 * listeners, then starts continuous decoding through the CaptureManager the view creates. Each
 * decoded code goes to handleResult, which either shows an error toast and resumes scanning or
 * opens the redirect page once. Page pause and resume, sidebar broadcasts and view slides pause or
 * resume the camera and re-arm a 30-second timeout dialog. The hide-loading, pause, resume and
 * timeout tasks all check active and removed, so ones still queued after onRemove do nothing;
 * release() undoes everything onAdd set up.
 */
package com.didi.bike.components.scannerform.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandlerManager;
import com.didi.bike.components.scannerform.view.IBikeScannerView;
import com.didi.bike.components.scannerform.view.IFormScannerView;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoAmbientLightSensorFeature;
import com.didi.ofo.business.controller.CameraController;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.business.common.trace.TraceUtil;
import com.didi.onecar.business.driverservice.util.SoftInputUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.sidebar.business.SidebarManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.google.zxing.ResultPoint;

import java.util.List;

public class BikeScanPresenter extends IPresenter<IBikeScannerView> implements IBikeScannerView.ViewSlideListener, IFormScannerView.ScannerFlashLightListener, IFormScannerView.ScannerViewListener {
    public static final String BT_UNLOCK_KEY = "bike_bt_unlock_key";
    public static final String FORM_TO_HOME_KEY = "bike_form_to_home_key";
    public static final int FROM_BUS = 3;
    public static final int FROM_END = 1;
    public static final int FROM_WAIT_RSP = 2;
    /**
     * Ambient light in lux at or below which the sensor listener switches the flashlight on.
     */
    private static final float LIGHT_THRESHOLD = 40.0f;
    private static final String TAG = "BikeScanPresenter";
    /**
     * Set true in onAdd and false in onRemove; checked by the posted tasks and the receivers so
     * late callbacks stay inert.
     */
    private boolean active;
    private CaptureManager captureManager;
    /**
     * Posted by ServicesReceiver and run by the login listener; unlike the other tasks it does not
     * check active or removed.
     */
    private Runnable goBackTask = new Runnable() {
        public void run() {
            BikeScanPresenter.this.goBackRoot();
        }
    };
    /**
     * Posted 1 s after the preview starts, so the loading indicator stays visible at least that
     * long.
     */
    private Runnable hideLoadingTask = new Runnable() {
        public void run() {
            if (BikeScanPresenter.this.active && !BikeScanPresenter.this.removed && BikeScanPresenter.this.mView.getType() == IBikeScannerView.Type.SCANNER) {
                BikeScanPresenter.this.mView.hideScannerLoading();
            }
        }
    };
    /**
     * Set when the user taps the flashlight button, which stops the light sensor from switching it
     * on; cleared by unregisterSensor and by sliding out of the scanner.
     */
    private boolean flashLightManual;
    private boolean flashLightOn;
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        public void onSucc() {
            BikeScanPresenter.this.goBackRoot();
        }

        public void onFail() {
        }
    };
    private Sensor lightSensor;
    /**
     * Only granted results are published by BikeScanFragment, so the request code is replayed to
     * the capture manager as a granted camera permission.
     */
    private BaseEventPublisher.OnEventListener<Integer> permissionCallback = new BaseEventPublisher.OnEventListener<Integer>() {
        public void onEvent(String key, Integer requestCode) {
            if (BikeScanPresenter.this.captureManager != null) {
                BikeScanPresenter.this.captureManager.onRequestPermissionsResult(requestCode.intValue(), new String[]{"android.permission.CAMERA"}, new int[]{0});
            }
        }
    };
    private Runnable pauseScanTask = new Runnable() {
        public void run() {
            if (BikeScanPresenter.this.active && !BikeScanPresenter.this.removed && BikeScanPresenter.this.captureManager != null && BikeScanPresenter.this.mView.getType() == IBikeScannerView.Type.SCANNER) {
                BikeScanPresenter.this.captureManager.onPauseWhioutWait();
            }
        }
    };
    /**
     * Set when the redirect page is opened so a second decoded code cannot open another one.
     */
    private boolean redirectShowing;
    private Runnable resumeScanTask = new Runnable() {
        public void run() {
            if (BikeScanPresenter.this.active && !BikeScanPresenter.this.removed && BikeScanPresenter.this.captureManager != null && BikeScanPresenter.this.mView.getType() == IBikeScannerView.Type.SCANNER) {
                LogHelper.d(BikeScanPresenter.TAG, "scanner resume");
                BikeScanPresenter.this.captureManager.onResume();
            }
        }
    };
    private ServicesReceiver serviceReceiver;
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Example: a reading of 35 lux turns the light on and 50 does nothing. The listener
            // never turns the light off, and a manual toggle or another tab blocks it.
            if (sensorEvent.values[0] <= BikeScanPresenter.LIGHT_THRESHOLD && !BikeScanPresenter.this.flashLightManual && BikeScanPresenter.this.mView.getType() == IBikeScannerView.Type.SCANNER) {
                BikeScanPresenter.this.mView.setScannerFlashLight(true);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> closeCallback = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        public void onEvent(String str, BaseEventPublisher.NullEvent event) {
            TraceUtil.traceWithParam("ofoctfc_close_ck", "type", "0");
        }
    };
    private boolean removed;
    private SidebarReceiver sidebarReceiver;
    /**
     * Shows dialog id 16, which onDialogAction handles. It does nothing while another dialog is up
     * or the scanner tab is not shown.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            if (!BikeScanPresenter.this.removed && BikeScanPresenter.this.active && BikeScanPresenter.this.mView.getType() == IBikeScannerView.Type.SCANNER && !BikeScanPresenter.this.isDialogShowing()) {
                BikeTrace.Scan.trace("bike_sm_fail");
                NormalDialogInfo dialogInfo = new NormalDialogInfo(16);
                dialogInfo.setContent(BikeScanPresenter.this.getString(R.string.bike_form_input_dialog_content));
                dialogInfo.setIcon(R.drawable.common_dialog_icon_info);
                dialogInfo.setButtonText(BikeScanPresenter.this.getString(R.string.bike_form_timeout_dialog_cancel_txt));
                BikeScanPresenter.this.showDialog(dialogInfo);
            }
        }
    };

    private class ServicesReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Any broadcast of the all-services action leads back to the root page after 410 ms.
            UiThreadHandler.postOnceDelayed(BikeScanPresenter.this.goBackTask, 410);
        }
    }

    private class SidebarReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (BikeScanPresenter.this.active) {
                // Scanning is paused and the timeout cancelled; nothing here resumes them, which
                // happens later through onPageResume or onViewSlidedIn.
                BikeScanPresenter.this.pauseScanTask.run();
                UiThreadHandler.removeCallbacks(BikeScanPresenter.this.timeoutTask);
            }
        }
    }

    class ScanResultCallback implements BarcodeCallback {
        public void possibleResultPoints(List<ResultPoint> list) {
        }

        public void barcodeResult(BarcodeResult barcodeResult) {
            if (BikeScanPresenter.this.captureManager != null) {
                // Pausing first stops continuous decoding from delivering more codes while this
                // one is handled; the error paths resume it, and the redirect path leaves it
                // paused.
                BikeScanPresenter.this.captureManager.onPauseWhioutWait();
            }
            BikeScanPresenter.this.handleResult(barcodeResult);
        }
    }

    /**
     * The business context is not kept.
     */
    public BikeScanPresenter(Context context, BusinessContext businessContext) {
        super(context);
    }

    private String getString(int resId) {
        return ResourceUtil.getString(this.mContext, resId);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.removed = false;
        this.active = true;
        // active is already true here, so the resumeScanTask that setup runs through initScanner
        // is not skipped.
        setup(bundle);
        this.redirectShowing = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getHost().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
    }

    private void setup(Bundle bundle) {
        this.flashLightOn = false;
        registerListeners();
        // 48 is SOFT_INPUT_ADJUST_NOTHING; release() sets 32, SOFT_INPUT_ADJUST_PAN, again.
        SoftInputUtil.setSoftInputMode(getHost(), 48);
        initScanner();
        registerSensor();
        if (this.mView.getType() == IBikeScannerView.Type.SCANNER) {
            TraceUtil.trace("ofohome_scan_sw");
        }
    }

    private void registerListeners() {
        LoginFacade.addLoginListener(this.loginListener);
        // The null checks stop a second registration; unregisterListeners nulls the fields so the
        // next onAdd registers again.
        if (this.serviceReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sdu.didi.psnger.action.OneCarAllServicesFunction");
            this.serviceReceiver = new ServicesReceiver();
            this.mContext.registerReceiver(this.serviceReceiver, intentFilter);
        }
        if (this.sidebarReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SidebarManager.KEY_SIDE_BAR_SIDERBAR_STAT);
            this.sidebarReceiver = new SidebarReceiver();
            this.mContext.registerReceiver(this.sidebarReceiver, intentFilter);
        }
        subscribe("ofo_home_permission_result", this.permissionCallback);
        subscribe("ofo_home_shadow_fling_top_to_down", this.closeCallback);
    }

    private void registerSensor() {
        OfoAmbientLightSensorFeature ofoAmbientLightSensorFeature = OfoApollo.getFeature(OfoAmbientLightSensorFeature.class);
        // Outside the feature's test group no sensor is registered and lightSensor stays null, so
        // unregisterSensor does nothing.
        if (ofoAmbientLightSensorFeature != null && ofoAmbientLightSensorFeature.isTestGroup()) {
            SensorManager sensorManager = (SensorManager) this.mContext.getSystemService("sensor");
            // 5 is Sensor.TYPE_LIGHT and 3 below is SENSOR_DELAY_NORMAL.
            this.lightSensor = sensorManager.getDefaultSensor(5);
            if (this.lightSensor != null) {
                sensorManager.registerListener(this.sensorListener, this.lightSensor, 3);
            }
        }
    }

    private void initScanner() {
        // The view supplies the capture manager; the decode callback is attached before the resume
        // at the end of this method starts the camera.
        this.captureManager = this.mView.createCapture();
        startDecoding();
        this.mView.setScannerStateListener(new IFormScannerView.ScannerStateListener() {
            public void previewStarted() {
                UiThreadHandler.postDelayed(BikeScanPresenter.this.hideLoadingTask, 1000);
            }

            public void previewStopped() {
            }

            public void cameraError(Exception exception) {
                // After a camera error the resume is retried 700 ms later, still subject to the
                // checks inside resumeScanTask.
                UiThreadHandler.postDelayed(BikeScanPresenter.this.resumeScanTask, 700);
            }

            public void cameraClosed() {
            }
        });
        this.resumeScanTask.run();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Back from the redirect page: the next code may open it again.
        this.redirectShowing = false;
        if (this.active) {
            this.resumeScanTask.run();
            if (this.mView.getType() == IBikeScannerView.Type.SCANNER) {
                // The timeout is only armed on the scanner tab; onPagePause cancels it.
                UiThreadHandler.postDelayed(this.timeoutTask, 30000);
            }
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (this.active) {
            this.pauseScanTask.run();
            UiThreadHandler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Flags change before release() so any task still queued sees the presenter as gone.
        this.active = false;
        this.removed = true;
        release();
    }

    private void release() {
        SoftInputUtil.setSoftInputMode(getHost(), 32);
        unregisterListeners();
        CameraController.getInstance().releaseIfNeeded();
        UiThreadHandler.removeCallbacks(this.timeoutTask);
        UiThreadHandler.removeCallbacks(this.hideLoadingTask);
        UiThreadHandler.removeCallbacks(this.resumeScanTask);
        unregisterSensor();
        // The light is switched off only when the presenter believes it is on; lights turned on by
        // the sensor listener alone do not set flashLightOn here.
        if (this.flashLightOn) {
            this.flashLightOn = false;
            this.mView.setScannerFlashLight(false);
        }
        if (this.captureManager != null) {
            // Paused before destroy; the field is nulled so the null checks in the tasks and
            // callbacks stop using it.
            this.captureManager.onPauseWhioutWait();
            this.captureManager.onDestroy();
            this.captureManager = null;
        }
    }

    private void unregisterSensor() {
        if (this.lightSensor != null) {
            ((SensorManager) this.mContext.getSystemService("sensor")).unregisterListener(this.sensorListener);
            this.lightSensor = null;
            this.flashLightManual = false;
        }
    }

    private void unregisterListeners() {
        LoginFacade.removeLoginListener(this.loginListener);
        if (this.serviceReceiver != null) {
            this.mContext.unregisterReceiver(this.serviceReceiver);
            this.serviceReceiver = null;
        }
        if (this.sidebarReceiver != null) {
            this.mContext.unregisterReceiver(this.sidebarReceiver);
            this.sidebarReceiver = null;
        }
        unsubscribe("ofo_home_permission_result", this.permissionCallback);
        unsubscribe("ofo_home_shadow_fling_top_to_down", this.closeCallback);
    }

    private void startDecoding() {
        if (this.captureManager != null) {
            // Continuous mode keeps decoding after each result, so ScanResultCallback pauses it
            // itself.
            this.captureManager.decodeContinuous(new ScanResultCallback());
        }
    }

    private void handleResult(BarcodeResult barcodeResult) {
        String resultText = null;
        if (barcodeResult != null) {
            resultText = barcodeResult.getText();
        }
        BikeTrace.Scan.trace("bike_sm_succ");
        LogHelper.d(TAG, "result : " + resultText);
        // The handler is chosen from the raw text. Null text, no handler or an empty number give
        // the no-bike error, a disabled handler gives the unsupported error, and only then is the
        // redirect considered.
        UnlockHandler handler = UnlockHandlerManager.getHandler(this.mContext, resultText);
        if (handler == null) {
            showNoBikeError();
        } else if (TextUtils.isEmpty(handler.getNumber())) {
            showNoBikeError();
        } else if (!handler.isEnable()) {
            showUnsupportedError();
        } else if (this.redirectShowing) {
            LogHelper.d(TAG, "redirect page showed");
        } else {
            // Set before navigating so a second decode cannot open another redirect. onAdd and
            // onPageResume clear it.
            this.redirectShowing = true;
            BikeBizUtil.gotoRedirectPage(getPageSwitcher(), resultText, false);
        }
    }

    private void showUnsupportedError() {
        showErrorToast(R.string.bike_form_scanner_not_support);
        BikeTrace.Scan.trace("app_htw_unopencity");
        // The camera is resumed so the user can scan again right after the toast.
        if (this.captureManager != null) {
            this.captureManager.onResume();
        }
    }

    private void showNoBikeError() {
        showErrorToast(R.string.bike_form_scanner_result_error);
        BikeTrace.Scan.trace("app_htw_nobike");
        if (this.captureManager != null) {
            this.captureManager.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        // Only the timeout dialog is handled: dismissing it re-arms another 30-second timeout, and
        // the cancel first prevents two pending timeouts.
        if (dialogId == 16) {
            dismissDialog(dialogId);
            UiThreadHandler.removeCallbacks(this.timeoutTask);
            UiThreadHandler.postDelayed(this.timeoutTask, 30000);
        }
    }

    @Override
    public void forward(Class<? extends Fragment> cls, Bundle bundle) {
        super.forward(cls, bundle);
    }

    public void showErrorToast(int resId) {
        showErrorToast(ResourceUtil.getString(this.mContext, resId));
    }

    public void showErrorToast(String message) {
        ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
        toastInfo.setType(ToastHandler.ToastType.ERROR);
        toastInfo.setMessage(message);
        showToast(toastInfo);
    }

    @Override
    public void onScannerCloseClicked() {
        TraceUtil.trace("ofoscan_close_ck");
        // getPageSwitcher can return null here, in which case the close click only records the
        // trace.
        if (getPageSwitcher() != null) {
            getPageSwitcher().goBack();
        }
    }

    @Override
    public void onScannerFlashLightOpened() {
        this.flashLightOn = true;
    }

    @Override
    public void onScannerFlashLightClosed() {
        this.flashLightOn = false;
    }

    @Override
    public void onScannerHelpClicked() {
    }

    @Override
    public void onScannerFlashLightClicked() {
        TraceUtil.trace("ofoscan_light_ck");
        if (this.flashLightOn) {
            this.mView.setScannerFlashLight(false);
        } else {
            this.mView.setScannerFlashLight(true);
        }
        // Each tap toggles the stored state and marks the light as manual, so the sensor no longer
        // switches it on for this screen.
        this.flashLightOn = !this.flashLightOn;
        this.flashLightManual = true;
    }

    @Override
    public void onViewSlidedIn(IBikeScannerView.Type type) {
        if (this.active && !this.removed) {
            if (type == IBikeScannerView.Type.SCANNER && this.captureManager != null) {
                TraceUtil.trace("ofoscan_tab_sw");
                // Entering the scanner arms the timeout and resumes the camera; the trace below
                // fires for every tab.
                UiThreadHandler.postDelayed(this.timeoutTask, 30000);
                this.captureManager.onResume();
            }
            TraceUtil.trace("ofohome_scan_sw");
        }
    }

    @Override
    public void onViewSlidedOut(IBikeScannerView.Type type) {
        if (this.active && !this.removed) {
            if (type == IBikeScannerView.Type.SCANNER && this.captureManager != null) {
                // Leaving the scanner turns the light off, clears the manual mark, pauses decoding
                // and cancels the timeout.
                this.flashLightOn = this.flashLightManual = false;
                this.mView.setScannerFlashLight(false);
                this.captureManager.onPauseWhioutWait();
                UiThreadHandler.removeCallbacks(this.timeoutTask);
            } else if (type == IBikeScannerView.Type.SCANNER) {
                this.flashLightOn = false;
                CameraController.getInstance().releaseIfNeeded();
            }
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // The presenter navigates to the root itself, then still returns the base class result.
        goBackRoot();
        return super.onBackPressed(backType);
    }
}
