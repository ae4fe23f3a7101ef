/*
 * Drives a bike-unlock form whose view switches among a label, a barcode scanner and a
 * typed-number input. A scanned or typed bicycle number becomes an unlock request. On success the
 * order is stored and the wait-response page opens, in some cases after a Bluetooth unlock run
 * through a lock controller and its callback. onAdd and onBackHome run initScreen, which registers
 * listeners, the camera and the light sensor; onLeaveHome and onRemove run releaseResources to
 * undo it. Delayed runnables and async callbacks check the shared attached and finished flags
 * before touching the view, and the flash, pending-number and Bluetooth-wait flags are shared
 * across these paths.
 */
package com.didi.ofo.component.ofonewform.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.didi.ofo.business.config.OfoLockType;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoAmbientLightSensorFeature;
import com.didi.ofo.business.config.apollo.feature.OfoAutoSwitchScannerTypeFeature;
import com.didi.ofo.business.config.apollo.feature.OfoBTUnenabledTimeOutFeature;
import com.didi.ofo.business.controller.OfoCameraController;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.controller.unlock.OfoBTLockController;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.model.OfoUnlockTime;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUnlockRequest;
import com.didi.ofo.business.net.request.OfoUnlockTimeRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofonewform.view.IOfoFormInputView;
import com.didi.ofo.component.ofonewform.view.IOfoFormLabelView;
import com.didi.ofo.component.ofonewform.view.IOfoFormScannerView;
import com.didi.ofo.component.ofonewform.view.IOfoFormView;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.base.dialog.ProgressDialogInfo;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.business.driverservice.util.SoftInputUtil;
import com.didi.onecar.data.home.FormStore;
import com.didi.onecar.data.order.OrderHolder;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.HighlightUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.store.HomeTabStore;
import com.didi.sdk.sidebar.business.SidebarManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.google.zxing.ResultPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfoFormPresenter extends IPresenter<IOfoFormView>
        implements IOfoFormInputView.InputViewListener, IOfoFormLabelView.OnLabelClickedListener,
        IOfoFormScannerView.ScannerFlashLightListener, IOfoFormScannerView.ScannerViewListener,
        IOfoFormView.ViewSlideListener {

    /**
     * Bundle key read by restoreInput; its int value says which page led back here, one of the
     * FROM_ constants.
     */
    public static final String OFO_FORM_TO_HOME_KEY = "ofo_form_to_home_key";
    /**
     * Bundle key passed to the wait-response fragment saying whether the lock was opened over
     * Bluetooth; it is true only on the path through onBTUnlocked.
     */
    public static final String BT_UNLOCK_KEY = "ofo_bt_unlock_key";

    /**
     * FROM_END and FROM_WAIT_RSP clear the typed number in restoreInput. FROM_BUS, an absent key
     * (read as 0) or any other value restores the text saved by releaseResources.
     */
    public static final int FROM_END = 1;
    public static final int FROM_WAIT_RSP = 2;
    public static final int FROM_BUS = 3;


    /**
     * Scanned text must begin with this prefix, and the bicycle number is whatever follows it.
     */
    private static final String PLATE_URL_PREFIX = "http://ofo.so/plate/";

    /**
     * Dialog ids; onDialogAction and dismissDialog match dialogs by these, so each must stay
     * distinct.
     */
    private static final int DIALOG_QUALIFY = 1;
    private static final int DIALOG_CASH = 2;
    private static final int DIALOG_LOADING = 3;
    private static final int DIALOG_SCAN_FAIL = 4;
    private static final int DIALOG_RECOVERY = 5;
    private static final int DIALOG_BT_ENABLE = 6;
    private static final int DIALOG_BT_TIMEOUT = 7;

    /**
     * Server error codes handled by handleUnlockError. Any code not listed there, apart from 10003
     * and 401, falls into its generic branch with a toast.
     */
    private static final int ERROR_NONEXIST_CODE = 30004;
    private static final int ERROR_RECOVERY_CODE = 30005;
    private static final int ERROR_QUALIFY_CODE = 10004;
    private static final int ERROR_CASH_CODE = 91001;
    /**
     * Ambient light at or below this value, in lux, lets the light sensor listener turn the
     * scanner flashlight on.
     */
    private static final float LIGHT_THRESHOLD_LUX = 40f;

    /**
     * Static, so a timeout taken from OfoBTUnenabledTimeOutFeature in onBTDisabled carries over
     * to later presenter instances in the same process. Default 30 * 1000 = 30000 ms, or 30 s.
     */
    private static int btUnenabledTimeoutMs = 30 * 1000;

    /**
     * Registered only when the ambient light feature flag is in its test group. Example: a reading
     * of 35 lux, or exactly 40, while the scanner is shown and the user has not touched the flash
     * turns the light on; 41 lux does nothing. The listener never turns the light off.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float lux = event.values[0];
            if (lux <= LIGHT_THRESHOLD_LUX && !flashTouchedByUser && mView.getType() == IOfoFormView.Type.SCANER) {
                mView.setScannerFlashLight(true);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Added in registerListeners and removed in unregisterListeners. After a successful login, a
     * user without the qualify flag has the input panel hidden.
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {

        @Override
        public void onSucc() {
            if (!OfoPreferences.getInstance().getQualifyFlag()) {
                hideInputIfNeeded();
            }
        }

        @Override
        public void onFail() {
        }
    };

    /**
     * Forwards a permission result event to the capture manager. It passes the event value as the
     * request code with the camera permission marked as granted, so the scanner can open the
     * camera once permission arrives.
     */
    private BaseEventPublisher.OnEventListener<Integer> permissionListener = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String key, Integer value) {
            if (captureManager != null) {
                captureManager.onRequestPermissionsResult(value,
                        new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
    };

    /**
     * A top-to-bottom fling on the shade closes the input panel. It is tracked with type 0, while
     * the close button in onInputCloseClicked uses type 1.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> inputCloseListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            EventTracker.trackEvent("ofoctfc_close_ck", "type", "0");
            hideInputIfNeeded();
        }
    };

    /**
     * Returning from the qualify page runs scheduleAutoSwitch again, since qualification may now
     * be set and the 1 s switch to the scanner can apply.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> qualifyBackListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            scheduleAutoSwitch();
        }
    };

    private BaseEventPublisher.OnEventListener<String> labelListener = new BaseEventPublisher.OnEventListener<String>() {

        @Override
        public void onEvent(String key, String label) {
            mView.setLabel(label);
        }
    };

    /**
     * Mirrors whether the flashlight is on. Both flash buttons toggle it, and it is reset when the
     * scanner slides out or resources are released.
     */
    private boolean flashLightOn;
    /**
     * Set once the user taps the scanner flash button, so the light sensor stops overriding their
     * choice. Cleared when the scanner slides out and in unregisterSensor.
     */
    private boolean flashTouchedByUser;
    /**
     * Set after a successful unlock; from then on resumeScannerRunnable no longer restarts the
     * camera, until releaseResources clears it.
     */
    private boolean orderStarted;
    /**
     * Set by onInputToScannerClicked so that onInputHide does not send the view back to the label
     * while the switch to the scanner is under way.
     */
    private boolean switchingToScanner;
    /**
     * True from onBTDisabled until onBTReady or release. It gates the Bluetooth timeout in
     * onPageStart, onPageStop and onActivityResult.
     */
    private boolean waitingForBt;
    /**
     * finished is set only by onRemove and cleared by onAdd. attached is cleared by onLeaveHome
     * and set again by onAdd or onBackHome. Delayed runnables and async callbacks check both
     * before touching the view.
     */
    private boolean finished;
    private boolean attached;
    /**
     * Created by the view in setupScanner, then destroyed and nulled in releaseResources. Uses are
     * null-checked because callbacks can arrive after release.
     */
    private CaptureManager captureManager;


    private ServicesFunctionReceiver servicesReceiver;
    private SidebarReceiver sidebarReceiver;
    private OfoBTLockController btLockController;

    /**
     * Order number shown by the recovery dialog, kept until its positive button requests the order
     * detail.
     */
    private String recoveryOrderNo;
    private BusinessContext businessContext;
    private Sensor lightSensor;
    /**
     * True once the auto switch to the scanner was scheduled. It is sent as auto 1 or 0 with each
     * unlock request event.
     */
    private boolean autoScanEnabled;

    /**
     * The business context is kept only for the order recovery controller built in onDialogAction.
     */
    public OfoFormPresenter(Context context, BusinessContext businessContext) {
        super(context);
        this.businessContext = businessContext;
    }

    /**
     * One dialog id serves every loading message, so a new call reuses it and dismissLoading
     * closes whichever is open. It is not cancelable, so only a result or a release closes it.
     */
    private void showLoading(int resId) {
        ProgressDialogInfo loading = new ProgressDialogInfo(DIALOG_LOADING);
        loading.setMessage(getResString(resId));
        loading.setCancelable(false);
        showDialog(loading);
    }

    private void dismissLoading() {
        dismissDialog(DIALOG_LOADING);
    }

    /**
     * Bicycle number of the unlock request in flight. A second request for the same number is
     * dropped until handleUnlockResult, the login redirect or releaseResources clears it.
     */
    private String pendingBicycleNo;

    /**
     * Posted 1 s after scheduleAutoSwitch. It moves from the label to the scanner only if the user
     * has not already changed view.
     */
    private Runnable showScannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (mView.getType() == IOfoFormView.Type.LABEL) {
                mView.show(IOfoFormView.Type.SCANER);
            }
        }
    };

    /**
     * Posted 1 s after the camera preview starts, so the loading overlay stays until the preview
     * has had time to appear.
     */
    private Runnable hideScannerLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (mView.getType() == IOfoFormView.Type.SCANER) {
                mView.hideScannerLoading();
            }
        }
    };

    /**
     * Run from the scan-fail dialog's positive button; switches from the scanner to typed input.
     */
    private Runnable showInputRunnable = new Runnable() {
        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (mView.getType() == IOfoFormView.Type.SCANER) {
                mView.show(IOfoFormView.Type.INPUT);
            }
        }
    };

    /**
     * Posted 100 ms after most unlock errors. It reopens the input panel if the view has meanwhile
     * returned to the label.
     */
    private Runnable showInputOnLabelRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (mView.getType() == IOfoFormView.Type.LABEL) {
                mView.show(IOfoFormView.Type.INPUT);
            }
        }
    };

    /**
     * Restarts decoding only while the scanner is shown and no order has started. It runs directly
     * on page resume and after errors, and is posted 700 ms after a camera error as a retry.
     */
    private Runnable resumeScannerRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (captureManager != null && !orderStarted && mView.getType() == IOfoFormView.Type.SCANER) {
                captureManager.onResume();
            }
        }
    };

    /**
     * Run directly, never posted, on page pause and when the sidebar opens; it uses the capture
     * manager's no-wait pause while the scanner is shown.
     */
    private Runnable pauseScannerRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (captureManager != null && mView.getType() == IOfoFormView.Type.SCANER) {
                captureManager.onPauseWhioutWait();
            }
        }
    };

    /**
     * Run when the scanner's camera closes. If the flash was on and the user has moved to typed
     * input, the camera controller turns the light back on so the input flash icon matches
     * flashLightOn.
     */
    private Runnable flashOnRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            if (captureManager != null && flashLightOn && mView.getType() == IOfoFormView.Type.INPUT) {
                OfoCameraController.getInstance().setFlashLight(true);
                mView.setInputFlashIconDrawable(R.drawable.ofo_flash_light_icon_opened_selector);
            }
        }
    };

    /**
     * Fires btUnenabledTimeoutMs after Bluetooth was found off. It swaps the enable dialog for the
     * timeout dialog, whose positive button continues without Bluetooth.
     */
    private Runnable btTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached || finished) {
                return;
            }
            EventTracker.trackEvent("ofo_bluetooth_outtime_sw");
            dismissDialog(DIALOG_BT_ENABLE);
            showBtTimeoutDialog(getResString(R.string.ofo_home_bt_unenable_timeout_dialog_content));
        }
    };

    /**
     * Posted 30 s after the scanner shows. If the user is still scanning, qualified and logged in,
     * and no other dialog is up, it offers to type the number instead. Cancel in that dialog posts
     * it again for another 30 s.
     */
    private Runnable scanFailRunnable = new Runnable() {

        @Override
        public void run() {
            if (finished) {
                return;
            }
            if (!attached || mView.getType() != IOfoFormView.Type.SCANER) {
                return;
            }
            if (OfoPreferences.getInstance().getQualifyFlag() && OfoLoginFacade.getInstance().isLoginNow(mContext)) {
                if (isDialogShowing()) {
                    return;
                }
                EventTracker.trackEvent("scanfail_pp_sw");
                NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_SCAN_FAIL);
                dialog.setMessage(getResString(R.string.ofo_form_input_dialog_content));
                dialog.setIcon(R.drawable.common_dialog_icon_info);
                dialog.setPositiveText(getResString(R.string.ofo_form_input_text));
                dialog.setNegativeText(getResString(R.string.cancel));
                showDialog(dialog);
            }
        }
    };

    private String getResString(int resId) {
        return ResourcesHelper.getString(mContext, resId);
    }

    /**
     * The first add clears finished, marks the page attached and runs the same setup as a return
     * to home.
     */
    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        finished = false;
        attached = true;
        initScreen(savedInstanceState);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        attached = true;
        initScreen(bundle);
    }

    /**
     * Shared by onAdd and onBackHome. Listeners come first so events during setup are received;
     * the saved input is restored before the scanner and sensor start, and the auto switch is
     * scheduled last. ADJUST_NOTHING here is undone with ADJUST_PAN in releaseResources.
     */
    private void initScreen(Bundle bundle) {
        flashLightOn = false;
        registerListeners();
        SoftInputUtil.setSoftInputMode(getHost(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        restoreInput(bundle);
        setupScanner();
        registerSensor();
        showInputIfNeeded();
        scheduleAutoSwitch();
        if (mView.getType() == IOfoFormView.Type.INPUT) {
            EventTracker.trackEvent("ofohome_scan_sw");
        }
        if (mView.getType() == IOfoFormView.Type.LABEL) {
            reportScannerShown();
        } else {
            reportInputShown();
        }
    }

    /**
     * The null checks stop a second registration of the receivers when initScreen runs again;
     * unregisterListeners nulls them so the next call registers fresh ones.
     */
    private void registerListeners() {
        LoginFacade.addLoginListener(loginListener);
        if (servicesReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sdu.didi.psnger.action.OneCarAllServicesFunction");
            servicesReceiver = new ServicesFunctionReceiver();
            mContext.registerReceiver(servicesReceiver, intentFilter);
        }
        if (sidebarReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SidebarManager.KEY_SIDE_BAR_SIDERBAR_STAT);
            sidebarReceiver = new SidebarReceiver();
            mContext.registerReceiver(sidebarReceiver, intentFilter);
        }
        subscribe("ofo_home_permission_result", permissionListener);
        subscribe("ofo_home_shadow_fling_top_to_down", inputCloseListener);
        subscribe("home_show_qualify_page_back", qualifyBackListener);
        subscribe("ofo_home_form_label", labelListener);
    }


    /**
     * Does nothing unless the feature flag exists and is in its test group and the device has a
     * light sensor. Otherwise lightSensor stays null, which also makes unregisterSensor skip.
     */
    private void registerSensor() {
        OfoAmbientLightSensorFeature feature = OfoApollo.getFeature(OfoAmbientLightSensorFeature.class);
        if (feature == null || !feature.isTestGroup()) {
            return;
        }
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    private void restoreInput(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, which takes the last branch and restores the
        // saved text.
        int from = savedInstanceState.getInt(OFO_FORM_TO_HOME_KEY);
        if (from == FROM_END) {
            mView.setInput("");
        } else if (from == FROM_WAIT_RSP) {
            mView.setInput("");
        } else {
            // A failure while reading the saved text is printed and otherwise ignored, leaving the
            // field as it is.
            try {
                String savedInput = FormStore.getInstance().getInputText();
                if (!TextUtil.isEmpty(savedInput)) {
                    mView.setInput(savedInput);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Continuous decoding is armed before the first resume; the camera actually starts only if the
     * view is already the scanner.
     */
    private void setupScanner() {
        captureManager = mView.createCapture();
        startDecoding();
        mView.setScannerStateListener(new IOfoFormScannerView.ScannerStateListener() {
            @Override
            public void previewStarted() {
                UiThreadHandler.postDelayed(hideScannerLoadingRunnable, 1000);
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception e) {
                UiThreadHandler.postDelayed(resumeScannerRunnable, 700L);
            }

            @Override
            public void cameraClosed() {
                flashOnRunnable.run();
            }
        });
        resumeScannerRunnable.run();
    }

    /**
     * Requires a qualified, logged-in user and the auto-switch feature flag in its test group.
     * Otherwise autoScanEnabled keeps its value and nothing is posted.
     */
    private void scheduleAutoSwitch() {
        if (OfoPreferences.getInstance().getQualifyFlag() && OfoLoginFacade.getInstance().isLoginNow(mContext)) {
            OfoAutoSwitchScannerTypeFeature feature = OfoApollo.getFeature(OfoAutoSwitchScannerTypeFeature.class);
            if (feature == null || !feature.isTestGroup()) {
                return;
            }
            autoScanEnabled = true;
            UiThreadHandler.postDelayed(showScannerRunnable, 1000L);
        }
    }

    /**
     * A Bluetooth wait interrupted by onPageStop gets a fresh full timeout when the page starts
     * again.
     */
    @Override
    protected void onPageStart() {
        super.onPageStart();
        if (attached && waitingForBt) {
            UiThreadHandler.postOnceDelayed(btTimeoutRunnable, btUnenabledTimeoutMs);
        }
    }

    /**
     * The scan-fail timer restarts from 30 s each time the page resumes with the scanner shown;
     * onPagePause removes it.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (attached) {
            resumeScannerRunnable.run();
            if (mView.getType() == IOfoFormView.Type.SCANER) {
                UiThreadHandler.postDelayed(scanFailRunnable, 30 * 1000L);
            }
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (attached) {
            pauseScannerRunnable.run();
            UiThreadHandler.removeCallbacks(scanFailRunnable);
        }
    }

    /**
     * Leaving the page resets the view to the label, so a return starts from there, and the
     * Bluetooth timeout is paused until onPageStart.
     */
    @Override
    protected void onPageStop() {
        super.onPageStop();
        if (attached) {
            mView.show(IOfoFormView.Type.LABEL);
            if (waitingForBt) {
                UiThreadHandler.removeCallbacks(btTimeoutRunnable);
            }
        }
    }

    /**
     * onLeaveHome and onRemove share releaseResources and differ only in which flag they set;
     * onBackHome can rebuild after onLeaveHome.
     */
    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        attached = false;
        releaseResources();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        finished = true;
        releaseResources();
    }

    /**
     * Undoes initScreen. It saves the typed number to FormStore for restoreInput, removes posted
     * runnables, closes the Bluetooth dialogs and controller, stops the sensor, turns the flash
     * off, destroys the capture manager and resets per-session flags. The input is hidden before
     * its text is read and saved.
     */
    private void releaseResources() {
        SoftInputUtil.setSoftInputMode(getHost(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        unregisterListeners();
        hideInputIfNeeded();
        OfoCameraController.getInstance().releaseIfNeeded();
        FormStore.getInstance().setInputText(mView.getInput());
        UiThreadHandler.removeCallbacks(scanFailRunnable);
        UiThreadHandler.removeCallbacks(showInputRunnable);
        UiThreadHandler.removeCallbacks(flashOnRunnable);
        UiThreadHandler.removeCallbacks(hideScannerLoadingRunnable);
        UiThreadHandler.removeCallbacks(resumeScannerRunnable);
        UiThreadHandler.removeCallbacks(showScannerRunnable);
        UiThreadHandler.removeCallbacks(showInputOnLabelRunnable);
        UiThreadHandler.removeCallbacks(btTimeoutRunnable);
        dismissDialog(DIALOG_BT_ENABLE);
        dismissDialog(DIALOG_BT_TIMEOUT);
        releaseBtLock();
        unregisterSensor();
        if (flashLightOn) {
            flashLightOn = false;
            mView.setScannerFlashLight(false);
        }
        if (captureManager != null) {
            captureManager.onPauseWhioutWait();
            captureManager.onDestroy();
            captureManager = null;
        }
        switchingToScanner = false;
        pendingBicycleNo = null;
        orderStarted = false;
        waitingForBt = false;
        autoScanEnabled = false;
        dismissLoading();
        dismissRecoveryDialog();
    }

    /**
     * Releases the controller and nulls it, so later callbacks and a new startBtUnlock do not
     * reuse it.
     */
    private void releaseBtLock() {
        if (btLockController != null) {
            btLockController.release();
            btLockController = null;
        }
    }

    private void unregisterSensor() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(lightSensorListener);
            lightSensor = null;
            flashTouchedByUser = false;
        }
    }

    private void unregisterListeners() {
        LoginFacade.removeLoginListener(loginListener);
        if (servicesReceiver != null) {
            mContext.unregisterReceiver(servicesReceiver);
            servicesReceiver = null;
        }
        if (sidebarReceiver != null) {
            mContext.unregisterReceiver(sidebarReceiver);
            sidebarReceiver = null;
        }
        unsubscribe("ofo_home_permission_result", permissionListener);
        unsubscribe("ofo_home_shadow_fling_top_to_down", inputCloseListener);
        unsubscribe("home_show_qualify_page_back", qualifyBackListener);
        unsubscribe("ofo_home_form_label", labelListener);
    }

    private void showInputIfNeeded() {
        if (mView.getType() == IOfoFormView.Type.INPUT) {
            mView.showInput();
        }
    }

    private void hideInputIfNeeded() {
        if (mView.getType() == IOfoFormView.Type.INPUT) {
            mView.hideInput();
        }
    }

    /**
     * A result pauses the scanner at once, so the same code is not decoded again while its request
     * runs; showScanError or a later resume restarts it.
     */
    private void startDecoding() {
        if (captureManager != null) {
            captureManager.decodeContinuous(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    if (captureManager != null) {
                        captureManager.onPauseWhioutWait();
                    }
                    handleScanResult(result);
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {

                }
            });
        }

    }

    /**
     * Example: text made of the prefix followed by 12345 yields bicycle number 12345. Text without
     * the prefix, null text, or text equal to the prefix alone shows the error toast and resumes
     * scanning.
     */
    private void handleScanResult(BarcodeResult result) {
        String scanText = result != null ? result.getText() : null;
        if (TextUtil.isEmpty(scanText) || !scanText.startsWith(PLATE_URL_PREFIX)) {
            showScanError();
            return;
        }
        // replaceFirst treats the prefix as a regular expression, but startsWith already matched
        // it literally at index 0, so the match found there is the prefix itself.
        String bicycleNo = scanText.replaceFirst(PLATE_URL_PREFIX, "");
        if (TextUtil.isEmpty(bicycleNo)) {
            showScanError();
            return;
        }
        requestUnlock(bicycleNo);
    }

    private void showScanError() {
        showToastRes(R.string.ofo_form_scanner_result_error);
        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    /**
     * An empty field sends nothing. The text is passed as typed, without the prefix check that
     * scans get.
     */
    @Override
    public void onInputCreateOrderClicked() {
        EventTracker.trackEvent("ofoctfc_use_ck");
        String input = mView.getInput();
        if (!TextUtil.isEmpty(input)) {
            requestUnlock(input);
        }
    }

    /**
     * Closes any scan-fail dialog and drops a repeat of the pending number. A logged-out user is
     * sent to login with the current location; otherwise loading shows and the unlock request goes
     * out. Both success and failure end in handleUnlockResult.
     */
    private void requestUnlock(String bicycleNo) {
        dismissDialog(DIALOG_SCAN_FAIL);
        if (bicycleNo.equals(pendingBicycleNo)) {
            return;
        }
        pendingBicycleNo = bicycleNo;
        if (!LoginFacade.isLoginNow()) {
            pendingBicycleNo = null;
            // The coordinates are sent as strings, built by concatenating with an empty string.
            Bundle bundle = new Bundle();
            String lat = "" + LocationController.getInstance().getLat(mContext);
            String lng = "" + LocationController.getInstance().getLng(mContext);
            bundle.putString("key_lat", lat);
            bundle.putString("key_lng", lng);
            LoginFacade.go2LoginActivity(mContext, mContext.getPackageName(), bundle);
            return;
        }
        showLoading(R.string.ofo_form_unlock_loading);
        OfoUnlockRequest unlockRequest = new OfoUnlockRequest();
        unlockRequest.bicycleNo = bicycleNo;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("auto", autoScanEnabled ? 1 : 0);
        map.put("cityid", LocationController.getCityId(mContext));
        EventTracker.trackEvent("ofo_send_order", map);
        OfoRequestService.doHttpRequest(mContext, unlockRequest, new OfoRpcCallback(new OfoUnlockInfo()) {
            @Override
            public void onFailure(OfoBaseObject obj) {
                handleFailure((OfoUnlockInfo) obj);
            }

            @Override
            public void onSuccess(OfoBaseObject obj) {
                handleSuccess((OfoUnlockInfo) obj);
            }

            public void handleSuccess(OfoUnlockInfo ofoUnlockInfo) {
                HomeTabStore.getInstance().savSendOrderBizId("ofo");
                handleUnlockResult(ofoUnlockInfo);
            }

            public void handleFailure(OfoUnlockInfo ofoUnlockInfo) {
                handleUnlockResult(ofoUnlockInfo);
                reportUnlockFailure(ofoUnlockInfo);
            }
        });
    }

    /**
     * Called only from the failure callback, after handleUnlockResult.
     */
    private void reportUnlockFailure(OfoUnlockInfo ofoUnlockInfo) {
        if (!ofoUnlockInfo.isAvailable()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", ofoUnlockInfo.getErrorCode());
            EventTracker.trackEvent("ofo_unlock_ab_fail", map);
            map.put("errmsg", ofoUnlockInfo.getErrorMsg());
        }
    }

    /**
     * Ignored if the page left home or was removed, leaving the loading dialog for
     * releaseResources. Otherwise it clears loading, the scan-fail timer and pendingBicycleNo
     * before branching on success.
     */
    private void handleUnlockResult(OfoUnlockInfo unlockInfo) {
        if (!attached || finished) {
            return;
        }

        dismissLoading();
        UiThreadHandler.removeCallbacks(scanFailRunnable);
        mView.setOrderBtnEnable(true);
        pendingBicycleNo = null;

        if (!unlockInfo.isAvailable()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", unlockInfo.getErrorCode());
            EventTracker.trackEvent("ofo_unlock_ab_fail", map);
            map.put("errmsg", unlockInfo.getErrorCode());

            handleUnlockError(unlockInfo);
        } else {
            if (unlockInfo != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", unlockInfo.getErrorCode());
                map.put("errmsg", unlockInfo.getErrorMsg());
                EventTracker.trackEvent("ofo_send_order_response", map);
            }

            // The order is stored in OrderHolder before forwarding, so the next page can read it.
            // The bus data is attached once and then cleared, so a later order does not carry it.
            OfoOrder ofoOrder = new OfoOrder();
            ofoOrder.unlockInfo = unlockInfo;
            ofoOrder.setOid(unlockInfo.orderNo);
            ofoOrder.setBicycleNo(unlockInfo.bicycleNo);
            ofoOrder.setStartLat(LocationController.getInstance().getLat(mContext));
            ofoOrder.setStartLng(LocationController.getInstance().getLng(mContext));
            ofoOrder.setBusData(BikeBusProtocolData.protocolData);
            OrderHolder.setOrder(ofoOrder);
            BikeBusProtocolData.protocolData = null;
            // Stops resumeScannerRunnable from restarting the camera once an order exists.
            orderStarted = true;
            // lock type 5 is unlocked over Bluetooth with the returned address and token
            if (ofoOrder.isGsmLock() && ofoOrder.getLockType() == OfoLockType.LOCK_TYPE_URANUS) {
                startBtUnlock(unlockInfo.btAddress, unlockInfo.btToken);
            } else {
                forward(OfoWaitRspFragment.class, null);
            }
        }
    }

    /**
     * Branches that toast leave the user scanning again and reopen the input after 100 ms. The
     * recovery, qualify and cash branches only show a dialog, and onDialogAction resumes the
     * scanner for cash or qualify when declined. A nonexistent bicycle also clears the typed
     * number; 10003 or 401 also triggers a login check.
     */
    private void handleUnlockError(OfoUnlockInfo unlockInfo) {
        int errCode = unlockInfo.getErrorCode();
        String errorMsg = unlockInfo.getErrorMsg();
        if (errCode == 10003 || errCode == 401) {
            resumeScannerRunnable.run();
            UiThreadHandler.postDelayed(showInputOnLabelRunnable, 100);
            OfoLoginFacade.getInstance().loginIfNeed(mContext);
            showToastRes(R.string.ofo_param_illegal);
        } else if (errCode == ERROR_NONEXIST_CODE) {
            resumeScannerRunnable.run();
            UiThreadHandler.postDelayed(showInputOnLabelRunnable, 100);
            mView.clearInput();
            if (TextUtil.isEmpty(errorMsg)) {

                showToastRes(R.string.ofo_unlock_error_nonexist);
            } else {
                showToast(errorMsg);
            }
        } else if (errCode == ERROR_RECOVERY_CODE) {
            showRecoveryDialog(unlockInfo.orderNo, unlockInfo.getErrorMsg());
        } else if (errCode == ERROR_QUALIFY_CODE) {
            showQualifyDialog(errorMsg);
        } else if (errCode == ERROR_CASH_CODE) {
            showCashDialog(errorMsg);
        } else {
            resumeScannerRunnable.run();
            UiThreadHandler.postDelayed(showInputOnLabelRunnable, 100);
            if (!TextUtil.isEmpty(errorMsg)) {
                showToast(errorMsg);
            } else {
                showToastRes(R.string.ofo_param_illegal);
            }
        }
    }

    /**
     * A missing address or token, or any exception while building or starting the controller,
     * falls back to the wait-response page without the Bluetooth flag. A previous controller is
     * released first, so only one is active.
     */
    private void startBtUnlock(String btAddress, String btToken) {
        if (TextUtil.isEmpty(btAddress) || TextUtil.isEmpty(btToken)) {
            forward(OfoWaitRspFragment.class, null);
            return;
        }
        BtLockCallback callback = new BtLockCallback();
        callback.macAddress = OfoBleLock.toMacAddress(btAddress);
        callback.token = btToken;
        if (btLockController != null) {
            btLockController.release();
        }
        try {
            // The cast needs mContext to be an Activity; a ClassCastException lands in the catch
            // below.
            btLockController = new OfoBTLockController((Activity) mContext, callback);
            btLockController.init();
        } catch (Exception e) {
            e.printStackTrace();
            forward(OfoWaitRspFragment.class, null);
        }
    }

    /**
     * Null or empty content gives the default timeout message with the wifi icon, used after a
     * failed Bluetooth unlock. The Bluetooth-off timeout passes its own text and gets the info
     * icon.
     */
    private void showBtTimeoutDialog(String content) {
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_BT_TIMEOUT);
        if (TextUtil.isEmpty(content)) {
            dialog.setMessage(getResString(R.string.ofo_home_bt_timeout_dialog_content));
            dialog.setIcon(R.drawable.common_dialog_icon_wifi);
        } else {
            dialog.setMessage(content);
            dialog.setIcon(R.drawable.common_dialog_icon_info);
        }
        dialog.setPositiveText(getResString(R.string.ofo_home_bt_lock_dialog_cancel));
        showDialog(dialog);
    }

    /**
     * Any earlier enable dialog is dismissed before a new one is shown under the same id.
     */
    private void showBtEnableDialog() {
        EventTracker.trackEvent("ofo_bluetooth_sw");
        dismissDialog(DIALOG_BT_ENABLE);
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_BT_ENABLE);
        dialog.setMessage(HighlightUtil.highlight(getResString(R.string.ofo_home_bt_lock_dialog_content)));
        dialog.setIcon(R.drawable.common_dialog_icon_crash);
        dialog.setPositiveText(getResString(R.string.ofo_home_bt_lock_dialog_confirm));
        dialog.setNegativeText(getResString(R.string.ofo_home_bt_lock_dialog_cancel));
        showDialog(dialog);
    }

    /**
     * When the system enable request comes back and the controller does not accept the result, the
     * enable dialog shows again and the timeout restarts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (btLockController != null && waitingForBt && !btLockController.onActivityResultForBT(requestCode, resultCode, data)) {
            showBtEnableDialog();
            UiThreadHandler.postOnceDelayed(btTimeoutRunnable, btUnenabledTimeoutMs);
        }
    }

    /**
     * Skipped when no order is stored. Success and failure both lead to the wait-response page, so
     * a failed time request never blocks the flow.
     */
    private void requestUnlockTime(final boolean isBtUnlock) {
        if (OfoOrderHelper.getOrder() == null) {
            return;
        }
        OfoUnlockTimeRequest request = new OfoUnlockTimeRequest();
        request.bicycleNo = OfoOrderHelper.getOrder().getBicycleNo();
        request.orderNo = OfoOrderHelper.getOrder().getOid();
        OfoRequestService.doHttpRequest(mContext, request, new OfoRpcCallback(new OfoUnlockTime()) {
            @Override
            public void onFailure(OfoBaseObject obj) {
                handleFailure((OfoUnlockTime) obj);
            }

            @Override
            public void onSuccess(OfoBaseObject obj) {
                handleSuccess((OfoUnlockTime) obj);
            }

            public void handleSuccess(OfoUnlockTime ofoUnlockTime) {
                openWaitRspWithBtFlag(ofoUnlockTime, isBtUnlock);
            }

            public void handleFailure(OfoUnlockTime ofoUnlockTime) {
                openWaitRspWithBtFlag(ofoUnlockTime, isBtUnlock);
            }
        });
    }

    /**
     * The repair time is copied into the stored order only when the response is available; either
     * way the page opens with isBtUnlock in the bundle.
     */
    private void openWaitRspWithBtFlag(OfoUnlockTime ofoUnlockTime, boolean isBtUnlock) {
        if (OfoOrderHelper.getOrder() == null) {
            return;
        }
        if (ofoUnlockTime.isAvailable()) {
            OfoOrderHelper.getOrder().unlockInfo.repairTime = ofoUnlockTime.repairTime;
        }
        Bundle b = new Bundle();
        b.putBoolean(BT_UNLOCK_KEY, isBtUnlock);
        forward(OfoWaitRspFragment.class, b);
    }

    /**
     * Non-cancelable, so the user must acknowledge it; the order number is kept for the positive
     * button.
     */
    private void showRecoveryDialog(String orderNo, String msg) {
        if (!attached) {
            return;
        }
        dismissRecoveryDialog();
        recoveryOrderNo = orderNo;
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_RECOVERY);
        dialog.setTitle(TextUtil.isEmpty(msg) ? ResourcesHelper.getString(mContext, R.string.ofo_recovery_title_wait_response) : msg);
        dialog.setCancelable(false);
        dialog.setPositiveText(ResourcesHelper.getString(mContext, R.string.ofo_recovery_btn_ok));
        showDialog(dialog);
    }

    private void dismissRecoveryDialog() {
        dismissDialog(DIALOG_RECOVERY);
    }

    private void showQualifyDialog(String errorMsg) {
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_QUALIFY);
        dialog.setMessage(TextUtil.isEmpty(errorMsg) ? getResString(R.string.ofo_qualify_dialog_message) : errorMsg);
        dialog.setIcon(R.drawable.ofo_dialog_icon_qualify);
        dialog.setPositiveText(getResString(R.string.ofo_qualify_dialog_confirm));
        dialog.setNegativeText(getResString(R.string.cancel));
        showDialog(dialog);
    }

    private void showCashDialog(String errorMsg) {
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_CASH);
        dialog.setMessage(TextUtil.isEmpty(errorMsg) ? getResString(R.string.ofo_cash_dialog_message) : errorMsg);
        dialog.setIcon(R.drawable.common_dialog_icon_price_rising);
        dialog.setPositiveText(getResString(R.string.ofo_cash_dialog_confirm));
        dialog.setNegativeText(getResString(R.string.cancel));
        showDialog(dialog);
    }

    // actionId 2 is the positive button, 1 the negative one
    @Override
    protected void onDialogAction(int dialogId, int actionId) {
        // Every action first dismisses its dialog.
        dismissDialog(dialogId);
        if (dialogId == DIALOG_RECOVERY) {
            if (actionId == 2 && !TextUtils.isEmpty(recoveryOrderNo)) {
                new OfoOrderRecoveryController(businessContext).requestOrderDetail(recoveryOrderNo);
                recoveryOrderNo = null;
            }
        } else {
            // For cash and qualify, positive opens the matching page through an event. Otherwise
            // scanning resumes, because it was paused when the code was read.
            if (dialogId == DIALOG_CASH) {
                if (actionId == 2) {
                    doPublish("home_show_cash_page");
                } else {
                    resumeScannerRunnable.run();
                }
                return;
            }
            if (dialogId == DIALOG_QUALIFY) {
                if (actionId == 2) {
                    doPublish("home_show_qualify_page");
                } else {
                    resumeScannerRunnable.run();
                }
                return;
            }
            if (dialogId == DIALOG_SCAN_FAIL) {
                if (actionId == 2) {
                    EventTracker.trackEvent("scanfail_input_ck");
                    showInputRunnable.run();
                } else {
                    EventTracker.trackEvent("scanfail_cancel_ck");
                    UiThreadHandler.postDelayed(scanFailRunnable, 30 * 1000L);
                }
            } else if (dialogId == DIALOG_BT_ENABLE) {
                if (actionId == 2) {
                    EventTracker.trackEvent("ofo_bluetooth_open_ck");
                    UiThreadHandler.removeCallbacks(btTimeoutRunnable);
                    // The result returns through onActivityResult, which hands it to the Bluetooth
                    // controller.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), OfoBTLockController.REQUEST_ENABLE_BT);
                } else if (actionId == 1) {
                    EventTracker.trackEvent("ofo_bluetooth_hand_ck");
                    dismissDialog(dialogId);
                    // Declining Bluetooth continues without it: the wait-response page opens with
                    // the Bluetooth flag false.
                    requestUnlockTime(false);
                }
            } else if (dialogId == DIALOG_BT_TIMEOUT) {
                if (actionId == 2) {
                    requestUnlockTime(false);
                }
            }
        }
    }

    private void showToastRes(int resId) {
        showToast(ResourcesHelper.getString(mContext, resId));
    }

    /**
     * Every toast in this presenter uses the error style.
     */
    private void showToast(String msg) {
        ToastHandler.ToastInfo toastError = new ToastHandler.ToastInfo();
        toastError.setType(ToastHandler.ToastType.ERROR);
        toastError.setMessage(msg);
        showToast(toastError);
    }

    @Override
    public void onInputCloseClicked() {
        EventTracker.trackEvent("ofoctfc_close_ck", "type", "1");
        hideInputIfNeeded();
    }

    @Override
    public void onInputShown() {
        // Stores whether the input panel is shown; onInputHide sets it back to false.
        OfoPreferences.getInstance().setHomeInputShownFlag(true);
    }

    /**
     * After a plain close, the view returns to the label on the next loop turn if it is still the
     * input. A close caused by the switch to the scanner skips that and only resets the flag. 200
     * ms later the camera used by the input flash is released and the icon is reset.
     */
    @Override
    public void onInputHide() {
        if (!attached) {
            return;
        }
        if (!switchingToScanner && mView.getType() == IOfoFormView.Type.INPUT) {
            UiThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mView.show(IOfoFormView.Type.LABEL);
                }
            }, 0);
        }
        switchingToScanner = false;
        OfoPreferences.getInstance().setHomeInputShownFlag(false);
        UiThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                OfoCameraController.getInstance().releaseIfNeeded();
                mView.setInputFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
            }
        }, 200);
    }

    /**
     * The input is hidden first and the scanner shown 200 ms later, while switchingToScanner keeps
     * onInputHide from showing the label in between.
     */
    @Override
    public void onInputToScannerClicked() {
        EventTracker.trackEvent("ofoctfc_scan_ck");
        switchingToScanner = true;
        hideInputIfNeeded();
        UiThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mView.show(IOfoFormView.Type.SCANER);
            }
        }, 200);
    }

    /**
     * Typed input drives the flash through the camera controller, not the scanner view;
     * flashLightOn flips after the light is set.
     */
    @Override
    public void onInputFlashLightClicked() {
        if (flashLightOn) {
            OfoCameraController.getInstance().setFlashLight(false);
            mView.setInputFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
        } else {
            OfoCameraController.getInstance().setFlashLight(true);
            mView.setInputFlashIconDrawable(R.drawable.ofo_flash_light_icon_opened_selector);
        }
        flashLightOn = !flashLightOn;
    }

    @Override
    public void onLabelClicked() {
        EventTracker.trackEvent("ofohome_scan_ck");
        mView.show(IOfoFormView.Type.SCANER);
    }

    @Override
    public void onScannerCloseClicked() {
        EventTracker.trackEvent("ofoscan_close_ck");
        mView.show(IOfoFormView.Type.LABEL);
    }

    @Override
    public void onScannerToInputClicked() {
        EventTracker.trackEvent("ofoscan_input_ck");
        mView.show(IOfoFormView.Type.INPUT);
    }

    @Override
    public void onScannerHelpClicked() {

    }

    /**
     * The scanner view reports its real light state here, which keeps flashLightOn in step when
     * the light sensor turns the light on.
     */
    @Override
    public void onScannerFlashLightOpened() {
        flashLightOn = true;
    }

    @Override
    public void onScannerFlashLightClosed() {
        flashLightOn = false;
    }

    /**
     * Marks the flash as user-controlled, so the light sensor stops turning it on for the rest of
     * this scanner session.
     */
    @Override
    public void onScannerFlashLightClicked() {
        EventTracker.trackEvent("ofoscan_light_ck");
        if (flashLightOn) {
            mView.setScannerFlashLight(false);
        } else {
            mView.setScannerFlashLight(true);
        }
        flashLightOn = !flashLightOn;
        flashTouchedByUser = true;
    }

    /**
     * Sliding in the scanner starts the 30 s scan-fail timer, resumes decoding and clears the
     * typed number. The matching shown event is then published for the current view type.
     */
    @Override
    public void onViewSlidedIn(IOfoFormView.Type type) {
        if (!attached || finished) {
            return;
        }
        if (type == IOfoFormView.Type.SCANER && captureManager != null) {
            EventTracker.trackEvent("ofoscan_tab_sw");
            UiThreadHandler.postDelayed(scanFailRunnable, 30 * 1000L);
            captureManager.onResume();
            mView.setInput("");
        }
        if (type != IOfoFormView.Type.LABEL) {
            reportInputShown();
        } else {
            EventTracker.trackEvent("ofohome_scan_sw");
            reportScannerShown();
        }
    }

    /**
     * Leaving the scanner turns the light off, resets both flash flags, pauses decoding and
     * cancels the scan-fail timer. Leaving the input only clears the flag and releases the camera
     * controller.
     */
    @Override
    public void onViewSlidedOut(IOfoFormView.Type type) {
        if (!attached || finished) {
            return;
        }
        if (type == IOfoFormView.Type.SCANER && captureManager != null) {
            flashTouchedByUser = false;
            flashLightOn = false;
            mView.setScannerFlashLight(false);
            captureManager.onPauseWhioutWait();
            UiThreadHandler.removeCallbacks(scanFailRunnable);
        } else if (type == IOfoFormView.Type.INPUT) {
            flashLightOn = false;
            OfoCameraController.getInstance().releaseIfNeeded();
        }
    }

    /**
     * Both methods publish only when the current type agrees, so a call made while the view is in
     * another state sends nothing.
     */
    private void reportInputShown() {
        if (mView.getType() != IOfoFormView.Type.LABEL) {
            doPublish("ofo_home_input_shown");
        }
    }

    private void reportScannerShown() {
        if (mView.getType() == IOfoFormView.Type.LABEL) {
            doPublish("ofo_home_scanner_shown");
        }
    }

    /**
     * Any services broadcast cancels a pending auto switch and hides the input panel.
     */
    private class ServicesFunctionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UiThreadHandler.removeCallbacks(showScannerRunnable);
            hideInputIfNeeded();
        }
    }

    /**
     * Opening the sidebar pauses the camera, returns the view to the label, and cancels the
     * auto-switch and scan-fail timers.
     */
    private class SidebarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!attached) {
                return;
            }
            pauseScannerRunnable.run();

            mView.show(IOfoFormView.Type.LABEL);
            reportScannerShown();
            UiThreadHandler.removeCallbacks(showScannerRunnable);
            UiThreadHandler.removeCallbacks(scanFailRunnable);
        }
    }

    /**
     * Callbacks are ignored once the page left home or was removed. onLocationDisabled only logs.
     */
    private class BtLockCallback implements OfoBTLockController.Callback {
        /**
         * Set by startBtUnlock and used in onBTReady to target the lock.
         */
        String macAddress;
        String token;

        @Override
        public void onBLEUnsupported() {
            if (!attached || finished) {
                return;
            }
            forward(OfoWaitRspFragment.class, null);
        }

        /**
         * Takes the timeout from the feature flag only when it is positive; otherwise the current
         * static value stays.
         */
        @Override
        public void onBTDisabled() {
            if (!attached || finished) {
                return;
            }
            LogUtil.log("onBTUnenabled");
            waitingForBt = true;
            showBtEnableDialog();
            OfoBTUnenabledTimeOutFeature feature = OfoApollo.getFeature(OfoBTUnenabledTimeOutFeature.class);
            if (feature != null && feature.getTime() > 0) {
                btUnenabledTimeoutMs = feature.getTime();
            }
            UiThreadHandler.postOnceDelayed(btTimeoutRunnable, btUnenabledTimeoutMs);
        }

        @Override
        public void onLocationDisabled() {
            LogUtil.log("onLocationUnenabled");
        }

        /**
         * Bluetooth is on: the wait ends, the timeout is cancelled and the unlock starts with the
         * saved address and token.
         */
        @Override
        public void onBTReady() {
            if (!attached || finished) {
                return;
            }
            LogUtil.log("onBTReady");
            waitingForBt = false;
            UiThreadHandler.removeCallbacks(btTimeoutRunnable);
            showLoading(R.string.ofo_home_bt_unlocking);
            btLockController.unlockTarget(macAddress, token);
        }

        /**
         * After a Bluetooth unlock, the unlock time is fetched with the Bluetooth flag true, and
         * the controller is released.
         */
        @Override
        public void onBTUnlocked() {
            if (!attached || finished) {
                return;
            }
            LogUtil.log("onBTUnlocked");
            dismissLoading();
            requestUnlockTime(true);
            releaseBtLock();
        }

        /**
         * A Bluetooth unlock that times out shows the default timeout dialog, whose positive
         * button opens the wait-response page without the Bluetooth flag.
         */
        @Override
        public void onBTUnlockTimeOut() {
            if (!attached || finished) {
                return;
            }
            LogUtil.log("onBTUnlockTimeOut");
            EventTracker.trackEvent("ofo_bluetooth_fail_sw");
            dismissLoading();
            showBtTimeoutDialog(null);
            releaseBtLock();
        }
    }
}
