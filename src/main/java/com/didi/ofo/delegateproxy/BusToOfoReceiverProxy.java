package com.didi.ofo.delegateproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoBusProtocolData;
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
        Parcelable parcelable = intent.getParcelableExtra("uri");
        String schemeFromIntent = parcelable == null ? null : parcelable.toString();

        if (!TextUtils.isEmpty(schemeFromIntent)) {
            Uri uri = Uri.parse(schemeFromIntent);
            if (TextUtils.equals(uri.getScheme(), "OneTravel")
                    && TextUtils.equals(uri.getHost(), "ofo")
                    && TextUtils.equals(uri.getPath(), "/rideBicycle")) {
                boolean isAppOpen = ToggleHelper.isOpen("app_bus_switch_to_ofo", true);
                if (isAppOpen) {
                    // A new object each time, so values from an earlier link never carry over;
                    // absent query parameters become null.
                    OfoBusProtocolData.protocolData = new OfoBusProtocolData();
                    OfoBusProtocolData.protocolData.source = uri.getQueryParameter("source");
                    OfoBusProtocolData.protocolData.sname = uri.getQueryParameter("sname");
                    OfoBusProtocolData.protocolData.dname = uri.getQueryParameter("dname");
                    String polyline = uri.getQueryParameter("polyline");
                    OfoBusProtocolData.protocolData.polyline = parsePolyline(polyline);
                }
            }
        }
    }

    // Parses "lon,lat;lon,lat" into points, e.g. "116.3,39.9;116.4,40.0" gives two points.
    // Segments without exactly two parts are skipped. A null polyline yields an empty list; a bad
    // number ends parsing, keeping the points read before it.
    private List<OfoBusProtocolData.OfoGpsPoint> parsePolyline(String polyline) {
        List<OfoBusProtocolData.OfoGpsPoint> pointList = new ArrayList<OfoBusProtocolData.OfoGpsPoint>();
        try {
            String[] pointArr = polyline.split(";");
            if (pointArr != null) {
                for (String point : pointArr) {
                    String[] lonAndLat = point.split(",");
                    if (lonAndLat != null && lonAndLat.length == 2) {
                        OfoBusProtocolData.OfoGpsPoint gpsPoint = new OfoBusProtocolData.OfoGpsPoint();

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
