/*
 * Shows the ride's start, and its end if a route exists, while the order waits for a response,
 * with a countdown bubble and a bike icon at the start, and records the user's position meanwhile.
 * onAdd needs a current order with unlock info; it then posts routeUpdater to the UI thread,
 * starts location updates, starts GPS track reporting, and starts position recording keyed by the
 * order id. Each location fix is copied into a point and handed to the position recorder. When the
 * countdown ends, a timeout event is published and the screen forwards to the on-service fragment.
 * onRemove stops each of these and clears the map.
 */
package com.didi.ofo.component.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ofo.business.controller.OfoGpsTrackReporter;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoBusinessApolloUtil;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.ofo.component.mapline.OfoCommonMapLinePresenter;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.onecar.business.car.util.DateUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.component.infowindow.callback.CountDownCallback;
import com.didi.onecar.component.infowindow.model.CountDownTextModel;
import com.didi.onecar.component.infowindow.model.CircleCountDownModel;
import com.didi.onecar.lib.location.LocationController;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

public class OfoWaitRspMapLinePresenter extends OfoCommonMapLinePresenter implements LocationController.LocationListener {

    /**
     * Fallback countdown length, used when the order's repair and unlock times give a zero or
     * negative span.
     */
    private static final int DEFAULT_COUNTDOWN_SECONDS = 120;

    /**
     * Tag of the bike icon marker; routeUpdater adds the icon under the same literal, so onRemove
     * removes that marker.
     */
    private static final String MARKER_TAG = "ofo_bike";

    private OfoGpsTrackReporter trackReporter = new OfoGpsTrackReporter();

    /**
     * Started with the order id in onAdd, fed by onLocationChanged, and stopped in onRemove.
     */
    private OfoPositionRecorder positionRecorder = new OfoPositionRecorder();

    public OfoWaitRspMapLinePresenter(Context context, BusinessInfo info) {
        super(context, info);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        OfoOrder order = OfoOrderHelper.getOrder();
        // showCountdownWindow reads unlockInfo, so without it nothing else is started and the map
        // is left as the base class drew it.
        if (order == null || order.unlockInfo == null) {
            return;
        }
        // Posted rather than run inline, so the markers are drawn on a later pass of the UI
        // thread, after onAdd returns.
        scheduleRouteUpdate();

        startLocationUpdates();

        trackReporter.startReport(mContext);
        positionRecorder.startRecord(mContext, order.getOid());

        mView.updateBestView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Drops a routeUpdater that is still pending, so it cannot draw markers after removal.
        UiThreadHandler.removeCallbacks(routeUpdater);
        trackReporter.stopReport(mContext);
        positionRecorder.stopRecord(false);

        stopLocationUpdates();

        mView.updateBestView();
        mView.removeMarker(MARKER_TAG);
        mView.clearAll();
    }

    /**
     * Reads the order again when it runs, because it executes after onAdd has already returned.
     */
    private Runnable routeUpdater = new Runnable() {
        @Override
        public void run() {
            OfoOrder order = OfoOrderHelper.getOrder();
            if (order == null) {
                return;
            }
            LatLng start = null;
            if (order.getBusData() == null) {
                // 无路径数据时只展示起点
                start = new LatLng(order.getStartLat(), order.getStartLng());
                // This branch always sets start, so the countdown and the bike icon always follow
                // it.
                mView.showStartMarker(start, null, 1);
            } else {
                BikeBusProtocolData data = order.getBusData();
                List<BikeBusProtocolData.OfoGpsPoint> ofoGpsPoints = data.polyline;
                // With an empty polyline, start stays null and neither the countdown nor the bike
                // icon appears.
                if (ofoGpsPoints.size() > 0) {
                    start = new LatLng(ofoGpsPoints.get(0).latitude, ofoGpsPoints.get(0).longitude);
                    LatLng end = new LatLng(ofoGpsPoints.get(ofoGpsPoints.size() - 1).latitude, ofoGpsPoints.get(ofoGpsPoints.size() - 1).longitude);
                    mView.showStartMarker(start, data.sname, 1);
                    mView.showEndMarker(end, data.dname, 1);
                }
            }

            // 倒计时气泡和单车图标
            if (start != null) {
                showCountdownWindow();

                // The bike icon is placed on the same point as the start marker.
                MarkerOptions markerOptions = new MarkerOptions().icon(getMisIconBitmap())
                        .position(start)
                        .zIndex(93);
                mView.addMarker("ofo_bike", markerOptions);
            }
        }
    };

    private void showCountdownWindow() {
        OfoOrder order = OfoOrderHelper.getOrder();
        // The countdown length is the gap between repairTime and unlockTime, cast to int. For
        // example, 300 and 180 give 120, while equal values give 0 and fall back to
        // DEFAULT_COUNTDOWN_SECONDS.
        int seconds = (int) (order.unlockInfo.repairTime - order.unlockInfo.unlockTime);
        if (seconds <= 0) {
            seconds = DEFAULT_COUNTDOWN_SECONDS;
        }
        String text = mContext.getString(R.string.ofo_wait_rsp_map_countdown);
        CountDownTextModel model = new CountDownTextModel();
        model.setText(text);
        // The same seconds value is passed for both duration arguments, and the model is tied to
        // the start marker's view tag.
        CircleCountDownModel params = new CircleCountDownModel("tag_marker_start_view", model,
                seconds, seconds, new CountDownCallback() {
            @Override
            public void onFinish() {
                // 倒计时结束，跳转到服务中页面
                publishEvent("ofo_count_down_time_out");
                forwardTo(OfoOnServiceFragment.class, new Bundle());
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        });
        // The countdown is not drawn here; it is handed off as an event that carries the model and
        // its finish callback.
        publishEventWithData("event_info_window_show_circle_count", params);
    }

    private void scheduleRouteUpdate() {
        UiThreadHandler.post(routeUpdater);
    }

    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
        // Each fix is copied field by field into the recorder's OfoGpsPoint type, then logged with
        // its provider.
        OfoGpsPoint point = new OfoGpsPoint();
        point.latitude = didiLocation.getLatitude();
        point.longitude = didiLocation.getLongitude();
        point.accuracy = didiLocation.getAccuracy();
        point.speed = didiLocation.getSpeed();
        point.altitude = didiLocation.getAltitude();
        positionRecorder.recordOnePosition(point);
        logLocationProvider(didiLocation);
    }

    private void startLocationUpdates() {
        LocationController.LocationUpdateOption locationRequest = new LocationController.LocationUpdateOption();
        locationRequest.setInterval(OfoBusinessApolloUtil.getIntervalMode());
        locationRequest.setModuleKey("YOUR_LOCATION_MODULE_KEY");
        LocationController.getInstance().startLocation(mContext, this, locationRequest);
    }

    private void stopLocationUpdates() {
        LocationController.getInstance().stopLocation(mContext, this);
    }

    @Override
    public void onLocationError(int code, ErrInfo errInfo) {

    }

    @Override
    public void onStatusUpdate(String providerName, int status, String statusDescription) {

    }

    private void logLocationProvider(DIDILocation didiLocation) {
        // Logs the formatted current time followed by the fix provider, or only the time when the
        // location is null.
        LogUtil.log("LocateFrequency", DateUtil.formatTime(System.currentTimeMillis()) + (didiLocation != null ? didiLocation.getProvider() : ""));
    }

}
