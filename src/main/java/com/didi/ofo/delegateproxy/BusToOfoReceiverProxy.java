/*
 * Listens for a notification broadcast and checks whether its uri extra has the scheme, host and
 * path tested below. If it does and a feature toggle is on, it stores the query parameters in the
 * shared static BikeBusProtocolData.protocolData for other code to read. The polyline parameter is
 * turned into a list of GPS points.
 */
package com.didi.ofo.delegateproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.onecar.toggle.ToggleHelper;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DataPatternMatcherPart;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 巴士业务切换至单车业务的逻辑
 */
@IntentFilter(
        actions = "com.xiaojukeji.action.X_NOTIFICATION",
        dataSchemes = {
                "OneReceiver"
        },
        dataPaths = {
                @DataPatternMatcherPart(value = "/ofo", flag = 1)
        }
)
public class BusToOfoReceiverProxy extends DidiBroadcastReceiver {

    @Override
    protected void onReceive(BusinessContext bussinessContext, Intent intent) {
        // The extra is read as any Parcelable and turned into text with toString; a missing or
        // empty extra ends handling.
        Parcelable parcelable = intent.getParcelableExtra("uri");
        String schemeFromIntent = parcelable == null ? null : parcelable.toString();

        if (!TextUtils.isEmpty(schemeFromIntent)) {
            Uri uri = Uri.parse(schemeFromIntent);
            if (TextUtils.equals(uri.getScheme(), "OneTravel")
                    && TextUtils.equals(uri.getHost(), "ofo")
                    && TextUtils.equals(uri.getPath(), "/rideBicycle")) {
                // The toggle defaults to open; when it is closed, any earlier protocolData is left
                // as it was.
                boolean isAppOpen = ToggleHelper.isOpen("app_bus_switch_to_ofo", true);
                if (isAppOpen) {
                    // A fresh object replaces the previous one, so parameters absent from this uri
                    // become null instead of keeping old values.
                    BikeBusProtocolData.protocolData = new BikeBusProtocolData();
                    BikeBusProtocolData.protocolData.source = uri.getQueryParameter("source");
                    BikeBusProtocolData.protocolData.sname = uri.getQueryParameter("sname");
                    BikeBusProtocolData.protocolData.dname = uri.getQueryParameter("dname");
                    String polyline = uri.getQueryParameter("polyline");
                    BikeBusProtocolData.protocolData.polyline = parsePolyline(polyline);
                }
            }
        }
    }

    // Parses semicolon-separated "lon,lat" pairs; for example "116.3,39.9;116.4,40.0" gives two
    // points. Segments without exactly two comma parts are skipped. A null input throws inside the
    // try and yields an empty list, and a bad number stops parsing but keeps the points already
    // added.
    private List<BikeBusProtocolData.OfoGpsPoint> parsePolyline(String polyline) {
        List<BikeBusProtocolData.OfoGpsPoint> pointList = new ArrayList<BikeBusProtocolData.OfoGpsPoint>();
        try {
            String[] pointArr = polyline.split(";");
            if (pointArr != null) {
                for (String point : pointArr) {
                    String[] lonAndLat = point.split(",");
                    if (lonAndLat != null && lonAndLat.length == 2) {
                        BikeBusProtocolData.OfoGpsPoint gpsPoint = new BikeBusProtocolData.OfoGpsPoint();

                        gpsPoint.longitude = Double.valueOf(lonAndLat[0]);

                        gpsPoint.latitude = Double.valueOf(lonAndLat[1]);
                        pointList.add(gpsPoint);
                    }
                }
            }

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pointList;
    }
}
