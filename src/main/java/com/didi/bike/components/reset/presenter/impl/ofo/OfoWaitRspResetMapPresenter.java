/*
 * Frames the map on the current order while it waits for a response. When the order carries bus
 * data, the order's GPS polyline becomes the best-view points. Otherwise its start coordinate is
 * both the only point and the anchor. The result is then published.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.map.presenter.impl.AbsResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoWaitRspResetMapPresenter extends AbsResetMapPresenter {
    public OfoWaitRspResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void refreshBestView(boolean z) {
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            // Both lists are cleared first so points from an earlier refresh never stay mixed in;
            // a null order leaves the previous framing and publishes nothing.
            this.mModel.bestViewElements.clear();
            this.mModel.bestViewPoints.clear();
            if (order.getBusData() != null) {
                List<BikeBusProtocolData.OfoGpsPoint> list = order.getBusData().polyline;
                // Bus data with a null or empty polyline still publishes, but with no points and
                // the previous anchor.
                if (list != null && list.size() > 0) {
                    List arrayList = new ArrayList();
                    for (BikeBusProtocolData.OfoGpsPoint ofoGpsPoint : list) {
                        arrayList.add(new LatLng(ofoGpsPoint.latitude, ofoGpsPoint.longitude));
                    }
                    this.mModel.bestViewPoints.addAll(arrayList);
                }
            } else {
                LatLng latLng = new LatLng(order.getStartLat(), order.getStartLng());
                this.mModel.bestViewPoints.add(latLng);
                // The anchor is set only on this branch; the polyline branch keeps whatever anchor
                // the model already had.
                this.mModel.anchorPoint = latLng;
            }
            doPublishBestView();
        }
    }
}
