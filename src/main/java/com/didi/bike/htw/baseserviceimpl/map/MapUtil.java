/*
 * Static helpers for map code: a shared click throttle, nearest-point and nearest-polygon
 * searches, a haversine distance in meters, coordinate validation and a ray-casting
 * point-in-polygon test. Nearest-point searches rank candidates by the meter-based distance.
 * Polygon ranking goes through pointToRegionDistance and pointToLineDistance, which treat raw
 * latitude/longitude degrees as planar coordinates. isPointInPoly screens all of its inputs with
 * isBHLatLngInValid first, and nearestParkingSpotIndex screens its query point. The only mutable
 * state is the last accepted click time used by isFastDoubleClick.
 */
package com.didi.bike.htw.baseserviceimpl.map;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图下拥有的轻量级的工具方法
 */

public class MapUtil {

    /**
     * Static, so one value is shared by every caller: a click accepted anywhere starts the window
     * for all later checks.
     */
    private static long lastClickTime;
    private static long fastClickIntervalMs = 400;

    /**
     * Returns true for a call less than 400 ms after the last accepted one and leaves the stamp
     * unchanged, so the window runs from the accepted click: accepted at 1000, a call at 1300 is
     * rejected, and a call at 1450 is accepted and stamped. A gap of zero or less (same
     * millisecond, clock moved back) counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < fastClickIntervalMs) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Needs at least one argument; an empty call throws ArrayIndexOutOfBoundsException at d[0].
     */
    public static double min(double... d) {
        double result = d[0];
        for (double value : d) if (value < result) result = value;
        return result;
    }

    /**
     * Same precondition as min: at least one value.
     */
    public static double max(double... d) {
        double result = d[0];
        for (double value : d) if (value > result) result = value;
        return result;
    }

    /**
     * Linear scan by meter distance that returns -1 for a null or empty list. Only a strictly
     * smaller distance replaces the best, so ties keep the earlier index. distance returns 0 when
     * either point is null, so a null query point yields index 0 and a null element scores 0.
     */
    public static int nearestPointIndex(List<BHLatLng> list, BHLatLng point) {
        int index = -1;
        if (list == null || list.size() == 0) {
            return index;
        }
        index = 0;
        double distance = distance(point, list.get(0));
        for (int i = 1; i < list.size(); i++) {
            double newDistance = distance(point, list.get(i));
            if (distance > newDistance) {
                index = i;
                distance = newDistance;
            }
        }
        return index;
    }

    public static BHLatLng nearestLatLng(List<BHLatLng> list, BHLatLng point) {
        int index = nearestPointIndex(list, point);
        // A -1 index covers the null list, and the short-circuit keeps list.size() from being
        // called on it.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Flattens the vertices of every non-empty region into one list and returns the nearest
     * vertex, not the nearest point on an edge; null when there are no regions or no vertices at
     * all.
     */
    public static BHLatLng nearestRegionLatLng(List<BHLatLng[]> list, BHLatLng point) {
        BHLatLng nearest = null;
        List<BHLatLng> allLatlng = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (BHLatLng[] currentRegion : list) {
                if (currentRegion.length > 0) {
                    allLatlng.addAll(Arrays.asList(currentRegion));
                }
            }
            nearest = nearestLatLng(allLatlng, point);
        }
        return nearest;
    }

    /**
     * 根据点来判断最近的多边形的index
     */
    public static int nearestParkingSpotIndex(ArrayList<BHLatLng[]> list, BHLatLng latLng) {
        // Ranks polygons by the planar degree distance from pointToRegionDistance. Polygons with
        // fewer than three vertices score Integer.MAX_VALUE and so lose to any real polygon, and
        // ties keep the earlier index.
        int index = -1;
        if (list == null || list.size() == 0 || isBHLatLngInValid(latLng)) {
            return index;
        }
        index = 0;
        double distance = pointToRegionDistance(latLng, list.get(0));
        for (int i = 1; i < list.size(); i++) {
            double newDistance = pointToRegionDistance(latLng, list.get(i));
            if (distance > newDistance) {
                distance = newDistance;
                index = i;
            }
        }
        return index;
    }

    /**
     * Minimum of pointToLineDistance over consecutive vertex pairs, in degree units rather than
     * meters. Integer.MAX_VALUE is returned for null or under-three-vertex arrays so callers can
     * compare it like any other distance.
     */
    public static double pointToRegionDistance(BHLatLng latLng, BHLatLng[] originLine) {
        double minLimit = Integer.MAX_VALUE;
        if (originLine == null || originLine.length < 3) {
            return minLimit;
        }
        double mindistance = pointToLineDistance(latLng, originLine[0], originLine[1]);
        //[0,1] [1,2] [2,3]，不会处理last到first
        for (int i = 1; i < originLine.length - 1; i++) {
            double curDistance = pointToLineDistance(latLng, originLine[i], originLine[i + 1]);
            if (mindistance > curDistance) {
                mindistance = curDistance;
            }
        }
        return mindistance;
    }

    /**
     * Planar distance from pointa to the segment, with longitude and latitude degrees as x and y;
     * aa and bb are the distances to each end and cc the segment length. The work is done from the
     * nearer end: if the projection fell past the far end, that end would be nearer. So only the
     * near end's angle is needed to choose between endpoint distance and perpendicular distance.
     */
    public static double pointToLineDistance(BHLatLng pointa, BHLatLng lineStart, BHLatLng lineEnd) {
        double res = 0;
        double aa = 0, bb = 0, cc = 0;

        double lng_pointa = pointa.longitude;
        double lat_pointa = pointa.latitude;

        double lng_lineStart = lineStart.longitude;
        double lat_lineStart = lineStart.latitude;

        double lng_lineEnd = lineEnd.longitude;
        double lat_lineEnd = lineEnd.latitude;

        aa = Math.sqrt((lng_lineStart - lng_pointa) * (lng_lineStart - lng_pointa) + (lat_lineStart - lat_pointa) * (lat_lineStart - lat_pointa));


        // A point on either endpoint is at distance 0, and these returns also keep the later
        // divisions by aa or bb away from zero.
        if (aa == 0) {
            return 0;
        }
        bb = Math.sqrt((lng_lineEnd - lng_pointa) * (lng_lineEnd - lng_pointa) + (lat_lineEnd - lat_pointa) * (lat_lineEnd - lat_pointa));

        if (bb == 0) {
            return 0;
        }
        cc = Math.sqrt((lng_lineStart - lng_lineEnd) * (lng_lineStart - lng_lineEnd) + (lat_lineStart - lat_lineEnd) * (lat_lineStart - lat_lineEnd));

        // 线段两端重合时返回到起点的距离
        if (cc == 0) {
            return aa;
        }

        // Worked case: start (lat 0, lng 0), end (lat 0, lng 2), point (lat 1, lng 0.5): aa≈1.118
        // < bb≈1.803, so this branch runs. The segment bearing is π/2 and the point bearing is
        // acos(0.894)≈0.464, giving an angle of ≈1.107 ≤ π/2, so res = sin(1.107)·1.118 ≈ 1.0.
        if (aa < bb) {
            double jiao = 0;
            // jiao is the bearing from start to end, measured from increasing latitude toward
            // increasing longitude in [0, 2π); acos yields [0, π], and westward directions are
            // mirrored to 2π minus that.
            if (lng_lineStart == lng_lineEnd) {
                double tmp_xy = 0;
                if (lat_lineStart < lat_lineEnd) {
                    tmp_xy = 0;
                } else {
                    tmp_xy = Math.PI;
                }
                jiao = tmp_xy;
            } else {
                double tmp_cos = (lat_lineEnd - lat_lineStart) / cc;
                tmp_cos = tmp_cos - 1 > 0.00001 ? 1 : tmp_cos;
                double tmp_xy = Math.acos(tmp_cos);
                jiao = lng_lineStart > lng_lineEnd ? Math.PI * 2 - tmp_xy : tmp_xy;
            }

            {
                // Same bearing, taken from start to the point; their absolute difference, folded
                // into [0, π], is the angle at the start vertex.
                double tmp_cos = (lat_pointa - lat_lineStart) / aa;
                tmp_cos = tmp_cos - 1 > 0.00001 ? 1 : tmp_cos;
                double tmp_xy = Math.acos(tmp_cos);
                double tmp_x = lng_lineStart > lng_pointa ? Math.PI * 2 - tmp_xy : tmp_xy;

                double tmp_jiao = tmp_x - jiao;
                if (tmp_jiao < 0) {
                    tmp_jiao = -tmp_jiao;
                }

                if (tmp_jiao > Math.PI) {
                    tmp_jiao = Math.PI * 2 - tmp_jiao;
                }

                // An angle over π/2 puts the point behind the start, so the start itself is the
                // nearest spot on the segment; otherwise sin·aa is the perpendicular height.
                if (tmp_jiao > Math.PI / 2) {

                    res = aa;
                } else {
                    res = Math.sin(tmp_jiao) * aa;
                }
            }
        } else {

            // Mirror of the branch above with the end as the vertex: bearings run from end toward
            // start, so the vertical-segment cases are swapped.
            double jiao = 0;
            if (lng_lineStart == lng_lineEnd) {
                double tmp_xy = 0;
                if (lat_lineStart < lat_lineEnd) {
                    tmp_xy = Math.PI;
                } else {
                    tmp_xy = 0;
                }
                jiao = tmp_xy;
            } else {
                double tmp_cos = (lat_lineStart - lat_lineEnd) / cc;
                tmp_cos = tmp_cos - 1 > 0.00001 ? 1 : tmp_cos;
                double tmp_xy = Math.acos(tmp_cos);
                jiao = lng_lineEnd > lng_lineStart ? Math.PI * 2 - tmp_xy : tmp_xy;
            }

            {
                double tmp_cos = (lat_pointa - lat_lineEnd) / bb;
                tmp_cos = tmp_cos - 1 > 0.00001 ? 1 : tmp_cos;
                double tmp_xy = Math.acos(tmp_cos);
                double tmp_x = lng_lineEnd > lng_pointa ? Math.PI * 2 - tmp_xy : tmp_xy;

                double tmp_jiao = tmp_x - jiao;
                if (tmp_jiao < 0) {
                    tmp_jiao = -tmp_jiao;
                }

                if (tmp_jiao > Math.PI) {
                    tmp_jiao = Math.PI * 2 - tmp_jiao;
                }
                if (tmp_jiao > Math.PI / 2) {

                    res = bb;
                } else {
                    res = Math.sin(tmp_jiao) * bb;
                }
            }
        }
        return res;
    }

    /**
     * 计算两点之间的距离
     *
     * @return s 距离(单位：米)
     */
    public static double distance(BHLatLng point1, BHLatLng point2) {
        // Null points give 0 rather than throwing, which makes them rank as nearest in
        // nearestPointIndex.
        if (point1 == null || point2 == null)
            return 0.0;

        return distance(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
    }

    /**
     * Rounds half up at bit decimals, then keeps only the integer part in the string: input 2.5
     * with bit 0 gives floor(3.0) and "3", while -2.5 gives floor(-2.0) and "-2".
     */
    public static String roundDouble(double input, int bit) {
        Double result = null;
        try {
            double tenTimes = Math.pow(10, bit);
            result = Math.floor(input * tenTimes + 0.5) / tenTimes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(result.intValue());
    }

    /**
     * 计算两点之间距离
     *
     * @return double 距离 单位米
     */
    public static double distance(double startLati, double startLong,
                                  double endLati, double endLong) {
        // Haversine formula: dLati and dLongi are the two terms under the square root, and the
        // central angle 2·asin(√sum) times the Earth equatorial radius 6378137 m gives meters.
        double dStartLati = 3.1415926535897932384626433832795 * startLati / 180.0D;
        double dEndLati = 3.1415926535897932384626433832795 * endLati / 180.0D;
        double dLati = Math.pow(Math.sin((dStartLati - dEndLati) / 2D), 2D);

        double dLongi = Math.cos(dStartLati) * Math.cos(dEndLati)
                * Math.pow(Math.sin((startLong - endLong)
                * 3.1415926535897931036531147516148 / 180D / 2D), 2D);

        double base_m = 6378137D;
        // Math.round yields a long and the division by 10000L is integral, so the result is whole
        // meters. Example: 1° of longitude on the equator is π/180·6378137 ≈ 111319.49, returned
        // as 111319.
        return Math.round((2 * Math
                .asin(Math.sqrt(dLati + dLongi))) * base_m * 10000D) / 10000L;
    }

    /**
     * Reports invalid for a null or empty argument list, or when any point is null or has a
     * latitude or longitude at or below zero. Points on the equator or prime meridian, or in the
     * southern or western hemispheres, are therefore rejected; each rejection logs one warning.
     */
    public static boolean isBHLatLngInValid(BHLatLng... positions) {
        if (positions == null || positions.length == 0) {
            LogHelper.w("MapUtil", "bhlatlng is invalid please check code");
            return true;
        }
        for (BHLatLng latLng : positions) {
            if (latLng == null || latLng.latitude <= 0 || latLng.longitude <= 0) {
                LogHelper.w("MapUtil", "bhlatlng is invalid please check code");
                return true;
            }
        }
        return false;
    }

    public static boolean isBHLatLngInValid(List<BHLatLng> positions) {
        // Unlike the varargs overload, this warning is logged on every call, valid input included.
        LogHelper.w("MapUtil", "bhlatlng is invalid please check code");
        if (positions == null || positions.size() == 0) {
            return true;
        }
        for (BHLatLng latLng : positions) {
            if (latLng == null || latLng.latitude <= 0 || latLng.longitude <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点是否在多边形内，如果点位于多边形的顶点或边上，也算做点在多边形内，直接返回true
     */
    public static boolean isPointInPoly(BHLatLng point, BHLatLng[] positions) {
        if (isBHLatLngInValid(point) || isBHLatLngInValid(positions)) {
            return false;
        }

        // Ray casting with x = latitude and y = longitude: a ray runs from the target toward
        // increasing longitude, and an odd count of edge crossings means inside. i runs from 1 to
        // n and wraps with i % n, so the closing edge from the last vertex back to the first is
        // included.
        PolyPoint.Double targetPoint = new PolyPoint.Double(point.latitude, point.longitude);
        List<PolyPoint.Double> pointList = new ArrayList<>();
        for (BHLatLng po : positions) {
            PolyPoint.Double polyPoint = new PolyPoint.Double(po.latitude, po.longitude);
            pointList.add(polyPoint);
        }

        int n = pointList.size();
        int intersectionCount = 0;/*交叉点的个数*/
        double precision = 2e-10;/*浮点类型计算时候与0比较时候的容差*/
        PolyPoint.Double p1, p2;/*顶点坐标*/
        p1 = pointList.get(0);  /*第一个顶点*/

        /*遍历每一条边*/
        for (int i = 1; i <= n; i++) {
            // Over the loop p1 takes each vertex once, so every vertex gets this exact-match
            // check.
            if (targetPoint.equals(p1)) {
                //如果目标点在任意一个顶点上
                return true;
            }

            p2 = pointList.get(i % n); /*下一个顶点*/

            /*目标点的纬度在边的两个顶点纬度之外*/
            if (targetPoint.x < Math.min(p1.x, p2.x) || targetPoint.x > Math.max(p1.x, p2.x)) {
                p1 = p2;
                continue;
            }

            /*目标点的纬度严格位于边的两个顶点纬度之间*/
            if (targetPoint.x > Math.min(p1.x, p2.x) && targetPoint.x < Math.max(p1.x, p2.x)) {
                // Only an edge reaching at least as far in longitude as the target can cross its
                // ray.
                if (targetPoint.y <= Math.max(p1.y, p2.y)) {
                    /*两个顶点纬度相同*/
                    if (p1.x == p2.x && targetPoint.y >= Math.min(p1.y, p2.y)) {
                        //如果目标点在一条边上
                        return true;
                    }

                    /*一条边与射线平行， 一条边在射线*/
                    if (p1.y == p2.y) {
                        // Both ends share one longitude, so the edge runs straight across the
                        // target's latitude: at the target's longitude the point is on the edge,
                        // otherwise the edge lies ahead on the ray and counts once.
                        if (p1.y == targetPoint.y) {
                            return true;
                        } else {
                            ++intersectionCount;
                        }
                    } else {
                        /*求交点*/
                        double xinters = (targetPoint.x - p1.x) * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;
                        // xinters is the edge's longitude at the target's latitude, by linear
                        // interpolation; within 2e-10 the point is taken as on the edge.
                        if (Math.abs(targetPoint.y - xinters) < precision) {
                            // 如果目标点在一条边上
                            return true;
                        }
                        /*交点位于目标点的射线方向上*/
                        if (targetPoint.y < xinters) {
                            ++intersectionCount;
                        }
                    }
                }
            } else {
                /*目标点的纬度等于边的某个顶点的纬度*/
                /*目标点的纬度等于下一个顶点的纬度，且经度不大于它*/
                if (targetPoint.x == p2.x && targetPoint.y <= p2.y) {
                    // The ray passes exactly through vertex p2, and p3 is the vertex after it. If
                    // the target latitude lies between the latitudes of p1 and p3, the boundary
                    // crosses the ray once. Otherwise it only touches the ray, and adding 2 leaves
                    // parity unchanged. A match on p1 is skipped here because it was handled when
                    // that vertex was p2 on the previous edge.
                    PolyPoint.Double p3 = pointList.get((i + 1) % n); /*下一个顶点*/
                    if (targetPoint.x >= Math.min(p1.x, p3.x) && targetPoint.x <= Math.max(p1.x, p3.x)) {
                        ++intersectionCount;
                    } else {
                        intersectionCount += 2;
                    }
                }
            }
            p1 = p2;
        }

        if ((intersectionCount % 2) != 0) {
            /*交点个数为奇数，在多边形内部*/
            return true;
        } else {
            /*交点个数为偶数，在多边形外部*/
            return false;
        }
    }


    /**
     * 获取最北端的点下标index
     */
    public static int toppestIndex(ArrayList<BHLatLng> parkingspots) {
        // Index of the largest latitude, or -1 for a null or empty list. Starting at -180, below
        // any valid latitude, lets the first element win its first comparison; ties keep the
        // earlier index.
        int index = -1;
        if (parkingspots == null || parkingspots.size() == 0) {
            return index;
        }
        double temp = -180;
        for (int i = 0; i < parkingspots.size(); i++) {
            BHLatLng latLng = parkingspots.get(i);
            if (latLng.latitude > temp) {
                temp = latLng.latitude;
                index = i;
            }
        }
        return index;
    }


}
