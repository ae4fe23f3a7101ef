/*
 * Tracks the rider's own location during an ofo ride and shows it on the map as the bicycle. On
 * add it starts sliding, position recording, GPS track reporting and a self-rescheduling poll of
 * the unfinished-order request. Location updates run only while the page is started, and each fix
 * updates gpsPoint and bikeInfo. The poll waits until gpsPoint exists, and its response publishes
 * the ride info window, which needs bikeInfo. If bikeInfo is still empty, the publish is deferred
 * to an InfoWindowTask that retries. onRemove stops all of these.
 */
package com.didi.bike.components.carsliding.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ofo.business.controller.OfoGpsTrackReporter;
import com.didi.ofo.business.event.OfoOnServiceCarSlidingEvent;
import com.didi.ofo.business.event.OfoOnServiceInfoWindowEvent;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnFinishedOrder;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUnFinishedOrderRequest;
import com.didi.ofo.business.utils.OfoBusinessApolloUtil;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.onecar.business.car.util.TimeUtil;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * 行程中展示
 */
public class OfoOnServiceCarSlidingPresenter extends AbsOfoCarSlidingPresenter implements LocationHelper.LocationListener {
    /**
     * Error code in the unfinished-order response that triggers the info window and end-of-service
     * checks.
     */
    public static final int UNLOCK_ERROR_UNFINISHED_ORDER = 30005;

    /**
     * Poll period in milliseconds used once a GSM-lock order is seen; otherwise DEFAULT_INTERVAL
     * of 40 s applies.
     */
    private static final int FAST_INTERVAL = 10 * 1000;
    private static final int DEFAULT_INTERVAL = 40 * 1000;

    private OfoPositionRecorder positionRecorder = new OfoPositionRecorder();

    /**
     * Rendered result for the rider's current position, written by onLocationChanged and read by
     * the poll callback and InfoWindowTask; empty until the first fix.
     */
    private String bikeInfo;
    private OfoGpsTrackReporter gpsTrackReporter = new OfoGpsTrackReporter();
    /**
     * Latest location fix; while it is null the poll does not send a request and only retries.
     */
    private OfoGpsPoint gpsPoint;

    /**
     * At most one deferred info-window publish is kept, because cancelPendingInfoTask runs before
     * each new one is scheduled.
     */
    private InfoWindowTask pendingInfoTask;

    /**
     * Once set to FAST_INTERVAL it is not set back in this class, so later polls keep the 10 s
     * period.
     */
    private int reportInterval = DEFAULT_INTERVAL;

    public OfoOnServiceCarSlidingPresenter(Context context, BusinessInfo businessInfo) {
        super(context, businessInfo);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        OfoOrder order = OfoOrderHelper.getOrder();
        mView.startSliding();
        if (order != null) {
            // Recording is started only when an order is held, keyed by that order's id.
            positionRecorder.startRecord(mContext, order.getOid());
        }
        gpsTrackReporter.startReport(mContext);

        // The first poll is posted right away, but it just reschedules itself until a location fix
        // has arrived.
        startUnfinishedOrderPolling();
    }

    private void startLocating() {
        LocationHelper.LocationOption locationOption = new LocationHelper.LocationOption();
        locationOption.setInterval(OfoBusinessApolloUtil.getIntervalMode());
        locationOption.setModuleKey("YOUR_LOCATION_MODULE_KEY");
        LocationHelper.getInstance().startLocation(mContext, this, locationOption);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Tears down in reverse of setup: the pending info task, the recorder, the GPS reporter,
        // polling, and then sliding.
        cancelPendingInfoTask();
        positionRecorder.stopRecord(true);
        gpsTrackReporter.stopReport(mContext);
        stopUnfinishedOrderPolling();
        mView.stopSliding();

    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Locating is tied to page start and stop, so no fixes arrive and gpsPoint is not
        // refreshed while the page is stopped.
        startLocating();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        stopLocating();
    }

    private void cancelPendingInfoTask() {
        if (pendingInfoTask != null) {
            UiThreadHandler.removeCallbacks(pendingInfoTask);
        }
    }

    private void stopLocating() {
        LocationHelper.getInstance().stopLocation(mContext, this);
    }

    protected void startUnfinishedOrderPolling() {
        // Removing before posting keeps a single copy of the task in the queue if polling is
        // started twice.
        UiThreadHandler.removeCallbacks(unfinishedOrderTask);
        UiThreadHandler.post(unfinishedOrderTask);
    }

    protected void stopUnfinishedOrderPolling() {
        UiThreadHandler.removeCallbacks(unfinishedOrderTask);
    }

    private Runnable unfinishedOrderTask = new Runnable() {
        @Override
        public void run() {
            // Without a fix, it checks again after the NORMAL location interval instead of sending
            // a request.
            if (gpsPoint != null) {
                OfoOrder order = OfoOrderHelper.getOrder();
                // If no order is held, the task does not post itself again, so polling stops until
                // startUnfinishedOrderPolling is called.
                if (order != null) {
                    // A GSM-lock order needs a request every 10 s.
                    if (order.isGsmLock()) {// GSM 锁车需要每 10s 请求一次。
                        reportInterval = FAST_INTERVAL;
                    }
                    OfoUnFinishedOrderRequest request = new OfoUnFinishedOrderRequest();
                    OfoRpcCallback callback = new OfoRpcCallback(
                            new OfoUnFinishedOrder()) {

                        @Override
                        public void onSuccess(OfoBaseObject model) {
                            OfoUnFinishedOrder order = (OfoUnFinishedOrder) model;
                            handleUnfinishedOrder(order);

                        }

                        @Override
                        public void onFailure(OfoBaseObject object) {
                            handleFailedOrder((OfoUnFinishedOrder) object);
                        }

                        public void handleFailedOrder(OfoUnFinishedOrder order) {
                            super.onFailure(order);
                        }

                        public void handleUnfinishedOrder(OfoUnFinishedOrder order) {
                            // Only a response carrying UNLOCK_ERROR_UNFINISHED_ORDER updates the
                            // info window or checks for the end of the ride.
                            if (order.getErrorCode() == UNLOCK_ERROR_UNFINISHED_ORDER) {
                                if (!TextUtils.isEmpty(bikeInfo)) {
                                    doPublish("show_ride_info_window",
                                            new OfoOnServiceInfoWindowEvent(bikeInfo, order.getTotalTime(), order
                                                    .getTotalMoney()));
                                } else {
                                    // With no rendered position yet, the publish is deferred to a
                                    // task that retries until bikeInfo is set, replacing any
                                    // earlier pending one.
                                    cancelPendingInfoTask();
                                    pendingInfoTask = new InfoWindowTask(order);
                                    UiThreadHandler.postDelayed(pendingInfoTask,
                                            DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
                                }
                                // An order status of 20 or higher publishes the automatic
                                // end-of-service event.
                                if (order.getOrderStatus() >= 20) {
                                    OfoOnServiceCarSlidingPresenter.this.doPublish("ofo_end_service_event_auto");
                                }
                            }
                        }
                    };
                    OfoRequestService.doHttpRequest(mContext, request, callback);
                    // The next poll is scheduled without waiting for this response, so requests go
                    // out at a fixed period.
                    UiThreadHandler.postDelayed(unfinishedOrderTask, reportInterval);
                }
            } else {
                UiThreadHandler.postDelayed(unfinishedOrderTask,
                        DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
            }
        }
    };

    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
        // Builds a new point for each fix rather than changing the old one, and the recorder
        // stores it.
        gpsPoint = new OfoGpsPoint();
        gpsPoint.latitude = didiLocation.getLatitude();
        gpsPoint.longitude = didiLocation.getLongitude();
        gpsPoint.accuracy = didiLocation.getAccuracy();
        gpsPoint.speed = didiLocation.getSpeed();
        gpsPoint.altitude = didiLocation.getAltitude();
        positionRecorder.recordOnePosition(gpsPoint);
        OfoBicycle bike = new OfoBicycle();
        bike.lat = didiLocation.getLatitude();
        bike.lng = didiLocation.getLongitude();
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null && order.getUnlockInfo() != null) {
            // The bicycle number is the order number; without an order or unlock info it stays
            // empty and renderBike skips this bicycle.
            bike.bicycleNo = order.getUnlockInfo().orderNo;
        }
        // Stored so that the poll callback and InfoWindowTask can publish the info window.
        bikeInfo = this.renderBike(bike);
        doPublish(
                "ofo_on_service_car_sliding_event",
                new OfoOnServiceCarSlidingEvent(bikeInfo, didiLocation.getLatitude(),
                        didiLocation.getLongitude()));
        logLocateFrequency(didiLocation);
    }

    @Override
    public void onLocationError(int error, ErrInfo errInfo) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    private void logLocateFrequency(DIDILocation location) {
        LogUtil.log("LocateFrequency",
                TimeUtil.formatTime(System.currentTimeMillis()) + (location != null ? location.getProvider() : ""));
    }

    /**
     * Holds the order response so that the info window can be published once a rendered position
     * exists.
     */
    private class InfoWindowTask implements Runnable {
        private final OfoUnFinishedOrder order;

        public InfoWindowTask(OfoUnFinishedOrder order) {
            this.order = order;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(bikeInfo)) {
                doPublish("show_ride_info_window",
                        new OfoOnServiceInfoWindowEvent(bikeInfo, order.getTotalTime(), order.getTotalMoney()));
            } else {
                // Still no position, so it tries again after the NORMAL location interval and
                // keeps doing so until bikeInfo is set or onRemove cancels it.
                UiThreadHandler.postDelayed(this, DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
            }
        }
    }
}
