/*
 * Shows the wait-for-response stage on the map. onAdd posts a runnable to the UI thread that reads
 * the current order, draws a start marker (and an end marker when protocol data exists), publishes
 * a common info window holding the countdown text and places the bike marker at the start point.
 * onRemove cancels that runnable if it has not yet run, then clears the line and removes all
 * markers. Apart from this, location updates are requested on page start and stopped on page stop,
 * with this presenter as the listener.
 */
package com.didi.bike.components.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.utils.OfoBusinessApolloUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.onecar.utils.StyledTextBuilder;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

/**
 * 订单发送成功之后等待响应阶段的地图展示
 *
 */
public class BikeWaitRspMapLinePresenter extends BikeCommonMapLinePresenter implements LocationHelper.LocationListener {

    /**
     * addMarker and removeMarker share this tag, which is how onRemove finds the bike marker.
     */
    private static final String BIKE_MARKER_TAG = "htw_bike";

    public BikeWaitRspMapLinePresenter(Context context, BusinessContext bc) {
        super(context, bc);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Posting moves the marker work until after onAdd returns; onRemove removes the callback,
        // so a removal that comes before it runs draws nothing.
        postMapRefresh();
        mView.clearLine();
        showOperateRegion();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        UiThreadHandler.removeCallbacks(refreshMapRunnable);
        mView.clearLine();
        mView.removeMarker(BIKE_MARKER_TAG);
        mView.removeStartEndMarkers();
    }

    private void postMapRefresh() {
        UiThreadHandler.post(refreshMapRunnable);
    }

    private Runnable refreshMapRunnable = new Runnable() {
        @Override
        public void run() {
            Order order = OrderManager.getInstance().getOrder();
            if (order == null) {
                return;
            }

            LatLng start = null;
            // Under the old protocol a start point is always built, with no positivity check, so a
            // start at 0,0 still gets a marker and an info window.
            if (BikeBusProtocolData.protocolData == null) {
                // 老的骑行协议，只能取到始点坐标，无法获取终点地址
                start = new LatLng(order.startLat, order.startLng);
                mView.showStartMarker(start, null, 1);
            } else {
                // 新的骑行协议，始点和终点的经纬度和地址都能够取到
                BikeBusProtocolData busData = BikeBusProtocolData.protocolData;
                List<BikeBusProtocolData.OfoGpsPoint> list = busData.polyline;
                // An empty polyline leaves start null, so neither the info window nor the bike
                // marker is shown.
                if (list.size() > 0) {
                    start = new LatLng(list.get(0).latitude, list.get(0).longitude);
                    LatLng dest = new LatLng(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
                    mView.showStartMarker(start, busData.sname, 1);
                    mView.showEndMarker(dest, busData.dname, 1);
                }
            }

            if (start != null) {
                // The countdown string is styled with a small text size and a black color, but
                // showInfoWindow receives only its plain characters, because toString yields a
                // String with no styling.
                StyledTextBuilder builder = new StyledTextBuilder(mContext);
                builder.append(R.string.bike_wait_rsp_map_countdown,
                        R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
                CharSequence cs = builder.build();
                showInfoWindow(cs.toString());
                // The bike marker sits on the start point with z-index 93, the value the
                // on-service presenter uses for its bike marker.
                mView.addMarker(BIKE_MARKER_TAG,
                        new MarkerOptions()
                                .icon(getMisIconBitmap())
                                .position(start)
                                .zIndex(93));
            }
        }
    };

    private void showInfoWindow(String text) {
        CommonInfoWindowModel windowParam = new CommonInfoWindowModel();
        windowParam.setContent(text);
        // Anchors the info window to the start marker's view tag.
        windowParam.setMarkerTag("tag_marker_start_view");
        doPublish("event_info_window_show_common_home", windowParam);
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
        // The update interval mode is read from a business config helper each time locating
        // starts.
        locationOption.setInterval(OfoBusinessApolloUtil.getIntervalMode());
        locationOption.setModuleKey("YOUR_MODULE_KEY");
        LocationHelper.getInstance().startLocation(mContext,
                this, locationOption);
    }

    private void stopLocating() {
        // Uses the same context and listener as startLocating so the two calls pair up.
        LocationHelper.getInstance().stopLocation(mContext, this);
    }

    @Override
    public void onLocationChanged(DIDILocation location) {

    }

    @Override
    public void onLocationError(int code, ErrInfo err) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
