/*
 * Plain holder for sname, dname, a source string and a polyline of latitude/longitude points; the
 * static protocolData field can hold one instance shared by all callers.
 */
package com.didi.ofo.business.model;

import java.util.ArrayList;
import java.util.List;

public final class BikeBusProtocolData {
	public String sname;
	public String dname;
	public String source;
	public List<OfoGpsPoint> polyline = new ArrayList<OfoGpsPoint>();
	public static BikeBusProtocolData protocolData = null;

	public static final class OfoGpsPoint {
		public double latitude;
		public double longitude;
	}
}
