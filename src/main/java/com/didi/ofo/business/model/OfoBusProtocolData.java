/*
 * Plain holder for a route polyline of latitude and longitude points, plus a source and two names,
 * with one static shared instance that starts null.
 */
package com.didi.ofo.business.model;

import java.util.ArrayList;
import java.util.List;

public final class OfoBusProtocolData {
    public List<OfoGpsPoint> polyline = new ArrayList<>();
    public String source;
    public String sname;
    public String dname;

    public static OfoBusProtocolData protocolData;

    public static final class OfoGpsPoint {
        public double latitude;
        public double longitude;
    }
}
