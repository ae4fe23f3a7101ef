/*
 * Frames the map around a finished ofo trip. refreshBestView reads the order from OfoOrderHelper
 * and frames the end point when it is positive, the start point and the trip path. The path comes
 * from the order first, then from the cache of the last path, and finally from an asynchronous
 * read of recorded positions. That read uses the OfoPositionRecorder created in onAdd, so onAdd
 * must run before refreshBestView, and onRemove ends the recorder's reading.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoEndServiceResetMapPresenter extends BaseResetMapPresenter {
    private OfoOrder order;
    /**
     * Holds the last converted path; both the order-path branch and the recorder callback set it,
     * so later refreshes can skip the recorder read.
     */
    private List<LatLng> cachedPoints;
    private OfoPositionRecorder positionRecorder;

    public OfoEndServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        positionRecorder = new OfoPositionRecorder();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        positionRecorder.stopReadRecordPoints();
    }

    @Override
    protected void refreshBestView(boolean highlight) {
        order = OfoOrderHelper.getOrder();

        // Without an order the previous view stays and nothing is published.
        if (order == null) {
            return;
        }
        mModel.bestViewPoints.clear();
        mModel.bestViewElements.clear();

        LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());
        if (order.getEndLat() > 0 && order.getEndLng() > 0) {
            LatLng endPoint = new LatLng(order.getEndLat(), order.getEndLng());
            mModel.bestViewPoints.add(endPoint);
        }
        mModel.bestViewPoints.add(startPoint);

        // Publishing happens inside each branch because the last branch can only publish after the
        // read finishes.
        if (order.getPath() != null && order.getPath().size() > 0) {
            cachedPoints = convertPoints(order.getPath());
            mModel.bestViewPoints.addAll(cachedPoints);

            doPublishBestView();
        } else if (cachedPoints != null && cachedPoints.size() > 0) {
            mModel.bestViewPoints.addAll(cachedPoints);

            doPublishBestView();
        } else {
            positionRecorder.readRecordPoints(new OfoPositionRecorder.ReadPointsCallback() {
                @Override
                public void onReadSuccess(List<OfoGpsPoint> points) {
                    cachedPoints = convertPoints(points);
                    // Appended to the list prepared above, which already holds the end and start
                    // points, unless a later refresh has cleared it in the meantime.
                    mModel.bestViewPoints.addAll(cachedPoints);
                    doPublishBestView();
                }

                @Override
                public void onReadFailed() {
                    // On failure only the end and start points are framed.
                    doPublishBestView();
                }
            });
        }
    }

    @NonNull
    private List<LatLng> convertPoints(List<OfoGpsPoint> path) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (OfoGpsPoint pathPoint : path) {
            latLngs.add(new LatLng(pathPoint.latitude, pathPoint.longitude));
        }
        return latLngs;
    }
}
