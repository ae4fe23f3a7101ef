/*
 * Shows the wait-for-response stage for an order that has unlock info, and records the rider's
 * track while the stage lasts. onAdd posts a UI-thread runnable that draws start and end markers,
 * starts a circular countdown and places the bike marker. onAdd also starts a GPS track reporter
 * and a position recorder keyed by the order id, and onRemove stops all of these and removes the
 * markers. Each location fix between page start and page stop becomes a point for the recorder and
 * a log line. When the countdown ends, it publishes a timeout event and forwards to the on-service
 * fragment.
 */
package com.didi.bike.components.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ofo.business.controller.OfoGpsTrackReporter;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoBusinessApolloUtil;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.onecar.business.car.util.TimeUtil;
import com.didi.onecar.component.infowindow.callback.CountDownCallback;
import com.didi.onecar.component.infowindow.model.CircleCountInfoWindowModel;
import com.didi.onecar.component.infowindow.model.CountDownContentModel;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

/**
 * 订单发送成功之后等待响应阶段的地图展示
 *
 */
public class OfoWaitRspMapLinePresenter extends BikeCommonMapLinePresenter implements LocationHelper.LocationListener {
    /**
     * Used when the unlock info gives no positive span between the two times.
     */
    private static final int DEFAULT_COUNTDOWN_SECONDS = 120;

    private static final String BIKE_MARKER_TAG = "ofo_bike";

    /**
     * The reporter and recorder are created once in the constructor, so both exist whenever onAdd,
     * onRemove or onLocationChanged uses them.
     */
    private OfoGpsTrackReporter gpsTrackReporter;
    private OfoPositionRecorder positionRecorder;

    public OfoWaitRspMapLinePresenter(Context context, BusinessContext bc) {
        super(context, bc);
        gpsTrackReporter = new OfoGpsTrackReporter();
        positionRecorder = new OfoPositionRecorder();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        OfoOrder currentOrder = OfoOrderHelper.getOrder();
        // startCountdown reads unlockInfo, so an order without it returns here, before anything is
        // posted or started.
        if (currentOrder == null || currentOrder.unlockInfo == null) {
            return;
        }
        postMapRefresh();
        gpsTrackReporter.startReport(mContext);
        // The recorder is keyed to this order id; onLocationChanged feeds it one point per fix.
        positionRecorder.startRecord(mContext, currentOrder.getOid());
        mView.clearLine();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancels the posted refresh if it has not run, so no markers or countdown appear after
        // removal.
        UiThreadHandler.removeCallbacks(refreshMapRunnable);
        gpsTrackReporter.stopReport(mContext);
        positionRecorder.stopRecord(false);
        mView.clearLine();
        mView.removeMarker(BIKE_MARKER_TAG);
        mView.removeStartEndMarkers();
    }

    private void startCountdown() {
        OfoOrder currentOrder = OfoOrderHelper.getOrder();
        // The span is repairTime minus unlockTime, cast to int; for example, unlockTime 1000 and
        // repairTime 1090 give 90, while equal or reversed times fall back to 120.
        int totalTime = (int)(currentOrder.unlockInfo.repairTime - currentOrder.unlockInfo.unlockTime);
        if (totalTime <= 0) {
            totalTime = DEFAULT_COUNTDOWN_SECONDS;
        }
        String message = mContext.getString(R.string.ofo_wait_rsp_map_countdown);
        CountDownContentModel infoWindowData = new CountDownContentModel();
        infoWindowData.setContent(message);
        // totalTime is passed as both of the model's count arguments, and the window anchors to
        // the start marker's view tag.
        doPublish("event_info_window_show_circle_count",
                new CircleCountInfoWindowModel("tag_marker_start_view",
                        infoWindowData, totalTime, totalTime,
                        new CountDownCallback() {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // The timeout event is published first, then the page forwards
                                // with an empty bundle.
                                doPublish("ofo_count_down_time_out");
                                // 倒计时结束后，跳转到计费服务中
                                forward(OfoOnServiceFragment.class, new Bundle());
                            }
                        }));
    }

    private void postMapRefresh() {
        UiThreadHandler.post(refreshMapRunnable);
    }

    private Runnable refreshMapRunnable = new Runnable() {
        @Override
        public void run() {
            OfoOrder currentOrder = OfoOrderHelper.getOrder();
            if (currentOrder == null) {
                return;
            }
            LatLng startPoint = null;
            // Without bus data the start comes straight from the order's coordinates, with no
            // range check.
            if (currentOrder.getBusData() == null) {
                // 老的骑行协议，只能取到始点坐标，无法获取终点地址
                startPoint = new LatLng(currentOrder.getStartLat(), currentOrder.getStartLng());
                mView.showStartMarker(startPoint, null, 1);
            } else {
                // 新的骑行协议，始点和终点的经纬度和地址都能够取到
                BikeBusProtocolData busData = currentOrder.getBusData();
                List<BikeBusProtocolData.OfoGpsPoint> list = busData.polyline;
                // An empty polyline leaves startPoint null, so the countdown and bike marker are
                // skipped.
                if (list.size() > 0) {
                    startPoint = new LatLng(list.get(0).latitude, list.get(0).longitude);
                    LatLng dest = new LatLng(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
                    mView.showStartMarker(startPoint, busData.sname, 1);
                    mView.showEndMarker(dest, busData.dname, 1);
                }
            }

            if (startPoint != null) {
                // The countdown starts only when a start point exists, and it relies on onAdd
                // having confirmed unlockInfo.
                startCountdown();
                mView.addMarker(BIKE_MARKER_TAG,
                        new MarkerOptions()
                                .icon(getMisIconBitmap())
                                .position(startPoint)
                                .zIndex(93));
            }
        }
    };

    @Override
    public void onLocationChanged(DIDILocation location) {
        // Each fix is copied into a new point with latitude, longitude, accuracy, speed and
        // altitude before the recorder gets it.
        OfoGpsPoint gpsPoint = new OfoGpsPoint();
        gpsPoint.latitude = location.getLatitude();
        gpsPoint.longitude = location.getLongitude();
        gpsPoint.accuracy = location.getAccuracy();
        gpsPoint.speed = location.getSpeed();
        gpsPoint.altitude  = location.getAltitude();
        positionRecorder.recordOnePosition(gpsPoint);
        // Each location update also writes a log line, so the log shows how often fixes arrive.
        logLocateFrequency(location);
    }

    /*
     * 展示我的位置所需的作用域
     */

    @Override
    protected void onPageStart() {
        super.onPageStart();
        startLocating();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        stopLocating();
    }

    private void startLocating() {
        LocationHelper.LocationOption locationOption = new LocationHelper.LocationOption();
        locationOption.setInterval(OfoBusinessApolloUtil.getIntervalMode());
        // The module key set here is passed on to the location helper together with the interval.
        locationOption.setModuleKey("YOUR_MODULE_KEY");
        LocationHelper.getInstance().startLocation(mContext,
                this, locationOption);
    }

    private void stopLocating() {
        LocationHelper.getInstance().stopLocation(mContext, this);
    }

    @Override
    public void onLocationError(int i, ErrInfo errInfo) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    private void logLocateFrequency(DIDILocation location) {
        final String  LOG_KEY = "LocateFrequency";
        // Each line holds the formatted current time followed by the fix's provider.
        LogUtil.log(LOG_KEY, TimeUtil.formatTime(System.currentTimeMillis()) + (location != null ? location.getProvider() : ""));
    }
}
