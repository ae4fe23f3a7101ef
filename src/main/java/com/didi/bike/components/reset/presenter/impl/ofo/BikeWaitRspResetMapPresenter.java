/*
 * Frames the map while a bike order waits for a response, using the order from OrderManager. When
 * shared protocol data exists, every polyline point becomes a best-view point. Otherwise the
 * order's start point is framed and used as the center.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class BikeWaitRspResetMapPresenter extends BaseResetMapPresenter {

    public BikeWaitRspResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void refreshBestView(boolean highlight) {

        Order order = OrderManager.getInstance().getOrder();

        // Without an order the previous view is left untouched and nothing is published.
        if (order == null) {
            return;
        }

        mModel.bestViewElements.clear();
        mModel.bestViewPoints.clear();

        // If protocol data exists but its polyline is null or empty, no point is added and an
        // empty point list is published.
        if (BikeBusProtocolData.protocolData != null) {
            List<BikeBusProtocolData.OfoGpsPoint> polyline = BikeBusProtocolData.protocolData.polyline;
            if (polyline != null && polyline.size() > 0) {
                List<LatLng> path = new ArrayList<>();
                for (BikeBusProtocolData.OfoGpsPoint ofoGpsPoint : polyline) {
                    path.add(new LatLng(ofoGpsPoint.latitude, ofoGpsPoint.longitude));
                }
                mModel.bestViewPoints.addAll(path);
            }
        } else {
            //获取起点
            LatLng startPoint = new LatLng(order.startLat, order.startLng);

            mModel.bestViewPoints.add(startPoint);

            // centerPoint is set only on this branch; the polyline branch keeps whatever center
            // the model already holds.
            mModel.centerPoint = startPoint;
        }


        doPublishBestView();
    }


}
