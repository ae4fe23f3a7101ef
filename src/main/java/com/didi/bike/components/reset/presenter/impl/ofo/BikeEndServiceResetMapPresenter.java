/*
 * Frames the map around a finished bike trip. refreshBestView reads the current order from
 * OrderManager. It fills the best-view point list with the end point when both of its coordinates
 * are positive, then the start point, then the ridden path, and publishes the result.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class BikeEndServiceResetMapPresenter extends BaseResetMapPresenter {
    private Order order;
    /**
     * Holds the last non-empty path converted from an order and is reused when a later order
     * arrives without coordinates.
     */
    private List<LatLng> cachedPoints;

    public BikeEndServiceResetMapPresenter(Context context) {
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
        order = OrderManager.getInstance().getOrder();

        // With no order the model keeps its previous points and nothing is published.
        if (order == null) {
            return;
        }

        mModel.bestViewPoints.clear();
        mModel.bestViewElements.clear();

        LatLng startPoint = new LatLng(order.startLat, order.startLng);
        // A zero or negative coordinate leaves the end point out, so only the start and path are
        // framed.
        if (order.endLat > 0 && order.endLng > 0) {
            LatLng endPoint = new LatLng(order.endLat, order.endLng);
            mModel.bestViewPoints.add(endPoint);
        }
        mModel.bestViewPoints.add(startPoint);

        // A fresh path replaces the cache; otherwise the cached path, if any, is framed again.
        if (order.coordinates != null && order.coordinates.size() > 0) {
            cachedPoints = convertToLatLngs(order.coordinates);
            mModel.bestViewPoints.addAll(cachedPoints);
        } else if (cachedPoints != null && cachedPoints.size() > 0) {
            mModel.bestViewPoints.addAll(cachedPoints);
        }

        doPublishBestView();
    }

    @NonNull
    private List<LatLng> convertToLatLngs(List<BHLatLng> path) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (BHLatLng pathPoint : path) {
            latLngs.add(new LatLng(pathPoint.latitude, pathPoint.longitude));
        }
        return latLngs;
    }


}
