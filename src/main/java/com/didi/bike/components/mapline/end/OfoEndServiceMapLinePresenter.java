/*
 * Draws the finished-order view for the ofo business from the order held by OfoOrderHelper: a
 * start marker, an end marker when one can be found, and cleared route lines. It draws only once,
 * in onAdd, and neither listens for order updates nor publishes a best-view event. onRemove hides
 * and releases the map elements.
 */
package com.didi.bike.components.mapline.end;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.util.MarkerStyleUtil;
import com.didi.onecar.component.mapline.presenter.AbsMapLinePresenter;
import com.didi.onecar.component.mapline.presenter.IMapLineView;

public class OfoEndServiceMapLinePresenter extends AbsMapLinePresenter {

    public OfoEndServiceMapLinePresenter(Context context) {
        super(context);

    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        LatLng startLatLng = null;
        LatLng endLatLng = null;

        order = OfoOrderHelper.getOrder();
        // A null order leaves the map untouched.
        if (order != null) {
            startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
            // The order's end point is used only when both coordinates are strictly positive.
            if (order.getEndLat() > 0 && order.getEndLng() > 0) {
                endLatLng = new LatLng(order.getEndLat(), order.getEndLng());

                ((IMapLineView) mView).addStartMarker(startLatLng, "", isStartLocationExpand() ? 1 : 0);
                ((IMapLineView) mView).addEndMarker(endLatLng, "", isEndLocationExpand() ? 1 : 0);
            } else {
                ((IMapLineView) mView).addStartMarker(startLatLng, "", isStartLocationExpand() ? 1 : 0);
                if (order.getPath() != null && order.getPath().size() > 0) {
                    // Falls back to the tail of the GPS path, cast to OfoGpsPoint; a null or empty
                    // path leaves only the start marker.
                    OfoGpsPoint tailPoint = (OfoGpsPoint) order.getPath().get(order.getPath().size() - 1);
                    endLatLng = new LatLng(tailPoint.latitude, tailPoint.longitude);
                    ((IMapLineView) mView).addEndMarker(endLatLng, "", isEndLocationExpand() ? 1 : 0);
                }
            }

            ((IMapLineView) mView).clearLines();

            ((IMapLineView) mView).showMapElements();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        ((IMapLineView) mView).hideMapElements();
        ((IMapLineView) mView).release(true);
    }

    /**
     * Returns true, giving style 1, unless markers are globally collapsed.
     */
    private boolean isStartLocationExpand() {
        return !MarkerStyleUtil.isCollapsed();
    }

    private boolean isEndLocationExpand() {
        return !MarkerStyleUtil.isCollapsed();
    }

    private OfoOrder order;
}
