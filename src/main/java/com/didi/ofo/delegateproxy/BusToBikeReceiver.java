package com.didi.ofo.delegateproxy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.onecar.utils.ToggleUtil;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BusToBikeReceiver {

    public void onReceive(BusinessContext businessContext, Intent intent) {

        String paramUri = intent.getParcelableExtra("uri").toString();

        if (!TextUtils.isEmpty(paramUri)) {
            Uri oneUri = Uri.parse(paramUri);
            if (TextUtils.equals(oneUri.getScheme(), "OneTravel") &&
                    TextUtils.equals(oneUri.getHost(), "ofo") &&
                    TextUtils.equals(oneUri.getPath(), "/rideBicycle") &&
                    ToggleUtil.isOpen("app_bus_switch_to_ofo", true)) {

                // A fresh object replaces any earlier one, so stale fields are not carried over; a
                // query parameter absent from the URI leaves its field null.
                BikeBusProtocolData.protocolData = new BikeBusProtocolData();

                BikeBusProtocolData.protocolData.source = oneUri.getQueryParameter("source");

                BikeBusProtocolData.protocolData.sname = oneUri.getQueryParameter("sname");

                BikeBusProtocolData.protocolData.dname = oneUri.getQueryParameter("dname");

                String polylineString = oneUri.getQueryParameter("polyline");
                BikeBusProtocolData.protocolData.polyline = parsePolyline(polylineString);
            }
        }
    }

    /**
     * Splits on ";" into points and on "," into a coordinate pair. Example: "116.3,39.9;116.4"
     * yields one point with longitude 116.3 and latitude 39.9, because the second segment has one
     * part and is skipped. A null input throws inside the try and yields an empty list. A
     * non-numeric value stops parsing at that point, keeping the points already added.
     */
    private List<BikeBusProtocolData.OfoGpsPoint> parsePolyline(String polylineString) {
        List<BikeBusProtocolData.OfoGpsPoint> polyline = new ArrayList<>();
        try {
            String[] pointsString = polylineString.split(";");
            if (pointsString != null) {
                for (String pointS : pointsString) {
                    String[] latlngS = pointS.split(",");
                    if (latlngS != null && latlngS.length == 2) {
                        BikeBusProtocolData.OfoGpsPoint point = new BikeBusProtocolData.OfoGpsPoint();
                        // The first value is taken as longitude and the second as latitude.
                        point.longitude = Double.valueOf(latlngS[0]);
                        point.latitude = Double.valueOf(latlngS[1]);
                        polyline.add(point);
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return polyline;
    }
}
