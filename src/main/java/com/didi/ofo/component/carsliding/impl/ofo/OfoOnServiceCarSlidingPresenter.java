/*
 * Tracks an ongoing ride by treating the rider's own location as the bike on the map. onAdd
 * registers for location updates, starts sliding, position recording and GPS track reporting, then
 * starts a self-reposting poll of the unfinished-order endpoint on the UI thread handler; onRemove
 * undoes each of these. Each location fix updates gpsPoint and renderedBikes and posts a sliding
 * event. The poller sends no request until the first fix has set gpsPoint. When the server reports
 * UNLOCK_ERROR_UNFINISHED_ORDER, a ride-info event is posted at once if a bike has been rendered;
 * otherwise RideInfoTask retries until one has.
 */
package com.didi.ofo.component.carsliding.impl.ofo;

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
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class OfoOnServiceCarSlidingPresenter extends AbsOfoCarSlidingPresenter implements LocationController.LocationListener {

    /**
     * Only responses carrying this error code are treated as an ongoing ride in
     * handleUnfinishedOrder; any other code posts nothing.
     */
    public static final int UNLOCK_ERROR_UNFINISHED_ORDER = 30005;
    private static final int DEFAULT_POLL_INTERVAL_MS = 40 * 1000;
    private static final int GSM_POLL_INTERVAL_MS = 10 * 1000;

    /**
     * Starts at 40,000 ms and drops to 10,000 ms once a GSM-lock order is seen; nothing in this
     * class sets it back.
     */
    private int pollIntervalMs = DEFAULT_POLL_INTERVAL_MS;
    private Runnable unfinishedOrderPoller;
    private OfoGpsPoint gpsPoint;
    private RideInfoTask rideInfoTask;
    private String renderedBikes;
    private OfoPositionRecorder positionRecorder;
    private OfoGpsTrackReporter gpsTrackReporter;

    public OfoOnServiceCarSlidingPresenter(Context context, BusinessInfo businessInfo) {
        super(context, businessInfo);
        unfinishedOrderPoller = new Runnable() {
            @Override
            public void run() {
                // Before the first location fix, gpsPoint is null, so the poller only reschedules
                // itself at the NORMAL location interval without sending a request.
                if (null != gpsPoint) {
                    OfoOrder order = OfoOrderHelper.getOrder();
                    // Returning here skips the repost, so polling ends until startPolling runs
                    // again.
                    if (order == null) return;

                    // gsm锁缩短轮询间隔
                    if (order.isGsmLock()) {
                        pollIntervalMs = GSM_POLL_INTERVAL_MS;
                    }

                    OfoUnFinishedOrderRequest ofoUnFinishedOrderRequest = new OfoUnFinishedOrderRequest();
                    OfoRpcCallback cb = new OfoRpcCallback(new OfoUnFinishedOrder()) {
                        @Override
                        public void onFailure(OfoBaseObject baseObject) {
                            handleFailure((OfoUnFinishedOrder) baseObject);
                        }

                        @Override
                        public void onSuccess(OfoBaseObject baseObject) {
                            handleUnfinishedOrder((OfoUnFinishedOrder) baseObject);
                        }

                        public void handleUnfinishedOrder(OfoUnFinishedOrder unFinishedOrder) {
                            // Only the unfinished-order error code leads to the info window and
                            // the end-service check. The response's totals feed the window.
                            if (unFinishedOrder.getErrorCode() == UNLOCK_ERROR_UNFINISHED_ORDER) {
                                // renderedBikes is set by onLocationChanged, so the window is
                                // shown directly only after at least one fix has rendered the
                                // bike.
                                if (!TextUtils.isEmpty(renderedBikes)) {
                                    postEvent("show_ride_info_window",
                                            new OfoOnServiceInfoWindowEvent(renderedBikes, unFinishedOrder.getTotalTime(), unFinishedOrder.getTotalMoney()));
                                } else {
                                    // 如果地图上没撒完自行车，信息窗不显示。等多刷几次自行车自己渲染上去后再渲染。
                                    cancelRideInfoTask();
                                    // Any earlier pending task is removed first, so at most one
                                    // RideInfoTask is queued and it carries the latest order
                                    // totals.
                                    rideInfoTask = new RideInfoTask(unFinishedOrder);
                                    UiThreadHandler.postDelayed(rideInfoTask, DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
                                }
                                // An order status of 20 or more additionally posts the auto
                                // end-service event, whether or not the window was shown.
                                if (unFinishedOrder.getOrderStatus() >= 20) {
                                    postSimpleEvent("ofo_end_service_event_auto");
                                }
                            }
                        }

                        public void handleFailure(OfoUnFinishedOrder baseObject) {
                            super.onFailure(baseObject);
                        }
                    };
                    // The request is asynchronous; the next poll is scheduled right after it is
                    // sent, not when it answers. An answer can therefore arrive after the next
                    // poll has started.
                    OfoRequestService.doHttpRequest(mContext, ofoUnFinishedOrderRequest, cb);
                    UiThreadHandler.postDelayed(unfinishedOrderPoller, pollIntervalMs);
                } else {
                    UiThreadHandler.postDelayed(unfinishedOrderPoller, DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
                }
            }

        };

        // Both helpers are created once per presenter and are started in onAdd and stopped in
        // onRemove.
        positionRecorder = new OfoPositionRecorder();

        gpsTrackReporter = new OfoGpsTrackReporter();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The location listener is registered before polling starts, so fixes can begin filling
        // gpsPoint, which the poller waits for.
        registerLocator();
        OfoOrder order = OfoOrderHelper.getOrder();
        mView.startSliding();
        if(null != order) {
            // Position recording needs the order id, so it is skipped when there is no current
            // order; track reporting and polling still start.
            positionRecorder.startRecord(mContext, order.getOid());
        }
        gpsTrackReporter.startReport(mContext);
        startPolling();
    }

    /**
     * 开启定位监听
     */
    private void registerLocator() {

        LocationController.LocationOption locatorOption = new LocationController.LocationOption();
        locatorOption.setInterval(OfoBusinessApolloUtil.getIntervalMode());
        locatorOption.setModuleKey("YLZQW-P1CT0-0THIW-EWD56-27E7J-3IRZN");
        LocationController.getInstance().addLocationListener(mContext, this, locatorOption);
    }

    /**
     * Teardown removes the pending ride-info task and the poller from the UI handler, so neither
     * runs after the presenter is removed.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        cancelRideInfoTask();
        unregisterLocator();
        positionRecorder.stopRecord(true);
        gpsTrackReporter.stopReport(mContext);
        stopPolling();
        mView.stopSliding();
    }

    /**
     * Only the most recent task is tracked; removing its callbacks also stops its own
     * self-reposting.
     */
    private void cancelRideInfoTask() {
        if (null != rideInfoTask) {
            UiThreadHandler.removeCallbacks(rideInfoTask);
        }
    }

    private void unregisterLocator() {
        LocationController.getInstance().removeLocationListener(mContext, this);
    }

    /**
     * Removing before posting keeps repeated calls from running two poll chains at once. The first
     * run happens on the next handler turn rather than after a delay.
     */
    protected void startPolling() {
        UiThreadHandler.removeCallbacks(unfinishedOrderPoller);
        UiThreadHandler.post(unfinishedOrderPoller);
    }

    protected void stopPolling() {
        UiThreadHandler.removeCallbacks(unfinishedOrderPoller);
    }

    @Override
    public void onLocationChanged(DIDILocation location) {
        // A new point object is built on every fix, and the poller checks only that one exists.
        gpsPoint = new OfoGpsPoint();
        gpsPoint.latitude = location.getLatitude();
        gpsPoint.longitude = location.getLongitude();
        gpsPoint.accuracy = location.getAccuracy();
        gpsPoint.speed = location.getSpeed();
        gpsPoint.altitude = location.getAltitude();
        positionRecorder.recordOnePosition(gpsPoint);
        final OfoBicycle bicycle = new OfoBicycle();
        bicycle.lat = location.getLatitude();
        bicycle.lng = location.getLongitude();
        OfoOrder order = OfoOrderHelper.getOrder();
        // The marker is keyed by the unlock info's order number; without an order or unlock info
        // the number stays unassigned, and renderBike skips a bike with an empty number.
        if (null != order && null != order.getUnlockInfo()) {
            bicycle.bicycleNo = order.getUnlockInfo().orderNo;
        }
        // Stored so that the poller and RideInfoTask can tell whether a bike has been drawn yet.
        renderedBikes = renderBike(bicycle);
        postEvent("ofo_on_service_car_sliding_event", new OfoOnServiceCarSlidingEvent(renderedBikes, location.getLatitude(), location.getLongitude()));
        recordLocateFrequency(location);
    }

    @Override
    public void onLocationError(int code, ErrInfo errInfo) {

    }

    @Override
    public void onStatusUpdate(String name, int status, String description) {

    }

    /**
     * Logs the formatted current time followed directly by the fix's provider under the
     * "LocateFrequency" tag; a null location logs the time alone.
     */
    private void recordLocateFrequency(DIDILocation location) {
        StringBuilder builder = new StringBuilder("");
        builder.append(TimeUtil.formatTime(System.currentTimeMillis())).append(location != null ? location.getProvider() : "");
        LogUtil.log("LocateFrequency", builder.toString());
    }

    /**
     * 等自行车渲染到地图上后再显示骑行信息窗.
     */
    private class RideInfoTask implements Runnable {

        // 未完成订单, 网络拿下来
        private final OfoUnFinishedOrder unfinishedOrder;

        /**
         * Holds the totals from the response that scheduled it, so a later run shows those values,
         * not fresh ones.
         */
        public RideInfoTask(OfoUnFinishedOrder unfinishedOrder) {
            this.unfinishedOrder = unfinishedOrder;
        }

        @Override
        public void run() {
            // Posts the window once a bike has been rendered; otherwise it reschedules itself at
            // the NORMAL location interval until a fix arrives or it is removed.
            if (!TextUtils.isEmpty(renderedBikes)) {
                postEvent("show_ride_info_window",
                        new OfoOnServiceInfoWindowEvent(renderedBikes, unfinishedOrder.getTotalTime(), unfinishedOrder.getTotalMoney()));
            } else {
                UiThreadHandler.postDelayed(this, DIDILocationUpdateOption.IntervalMode.NORMAL.getValue());
            }
        }

    }

}
