/*
 * Points the map camera at a padded view of a list of coordinates, a set of tagged map elements,
 * or a single center and zoom. refreshBestView builds per-side padding from a BestViewModel and
 * applies it to the map. It then takes one of three paths: coordinates go through
 * recalculatePadding and assembleCameraUpdate, tags go to createElementCameraUpdate, and anything
 * else goes to getCameraUpdate. The chosen update is animated over ANIMATION_DURATION ms. Some
 * paths call setPadding on the map again after refreshBestView has set it, so the last call
 * decides the padding the map keeps.
 */
package com.didi.bike.htw.baseserviceimpl.map.bestview;

import android.content.Context;
import android.support.annotation.NonNull;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.baseservice.map.base.MapOptimalStatusOptions;
import com.didi.bike.htw.baseservice.map.bestview.BestViewModel;
import com.didi.bike.htw.baseserviceimpl.map.MapUtil;
import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.ofo.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All pixel thresholds are read from dimension resources once, in the constructor, so a change to
 * screen metrics needs a new instance.
 */
public class BestView {
    private static final String TAG = "ResetMapView";
    /**
     * Used both as the zoom when no level is given and as the integer part that computed zoom
     * levels below it are raised to.
     */
    private static final float DEFAULT_ZOOM = 15f;//默认地图放大级别
    private static final int ANIMATION_DURATION = 100;//默认动画移动时间

    private Context context;
    private Map map;

    /**
     * Margin that recalculatePadding adds to each side; twice this value is also subtracted from
     * the visible height when testing whether it is too small.
     */
    private int defaultPadding;
    /**
     * Pixel size at or below which the visible area (map size minus padding) counts as too small
     * for a bounds fit.
     */
    private int minVisibleArea;


    /**
     * Overwritten on every refresh with the model's padding and read only inside refreshBestView.
     */
    private MapOptimalStatusOptions.Padding padding;
    /**
     * Added to every side of the model's padding, so the final padding is never less than this
     * value.
     */
    private int elementPadding;
    /**
     * Height threshold that createElementCameraUpdate uses to switch from fitting elements to a
     * start/end midpoint zoom.
     */
    private int smallScreenMinVisibleArea;


    /**
     * getDimensionPixelOffset truncates each dimension to an int pixel count.
     */
    public BestView(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.defaultPadding = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default);
        this.minVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        this.elementPadding = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
        this.smallScreenMinVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    /**
     * A null model is ignored. Padding is set on the map before the camera update is built, and
     * the chosen path may override it.
     */
    public void refreshBestView(BestViewModel bestViewModel) {
        if (bestViewModel == null) {
            return;
        }

        int left;
        int top;
        int right;
        int bottom;

        padding = bestViewModel.padding;

        // Negative offsets count by their size: left -20 with elementPadding 16 gives 36. A null
        // padding leaves just elementPadding on each side.
        if (padding != null) {
            left = Math.abs(padding.left) + elementPadding;
        } else {
            left = elementPadding;
        }

        if (padding != null) {
            top = Math.abs(padding.top) + elementPadding;
        } else {
            top = elementPadding;
        }

        if (padding != null) {
            right = Math.abs(padding.right) + elementPadding;
        } else {
            right = elementPadding;
        }

        if (padding != null) {
            bottom = Math.abs(padding.bottom) + elementPadding;
        } else {
            bottom = elementPadding;
        }
        LogHelper.d(TAG, "reset map best view =>> " + bestViewModel);

        setMapPadding(left, top, right, bottom);
        LatLng zoomCenter = null;

        // A null zoomCenter means no fixed center, which changes the path taken in
        // assembleCameraUpdate and getCameraUpdate.
        if (bestViewModel.zoomCenter != null) {
            zoomCenter = new LatLng(bestViewModel.zoomCenter.latitude, bestViewModel.zoomCenter.longitude);
        }

        CameraUpdate cu = null;
        // A non-empty includes list takes priority over tags, and the tags are consulted only when
        // includes is null or empty.
        if (bestViewModel.includes != null && !bestViewModel.includes.isEmpty()) {
            // This local shadows the field and is built from the already combined side values.
            MapOptimalStatusOptions.Padding padding = buildPadding(left, top, right, bottom);
            MapOptimalStatusOptions.Padding newPadding = recalculatePadding(padding);
            LogHelper.e(TAG, "latlng reset map left : " + newPadding.left + " top " + newPadding.top + " right " + newPadding.right + " bottom " + newPadding.bottom);
            List<LatLng> latLngList = new ArrayList<>();
            for (BHLatLng latLng : bestViewModel.includes) {
                latLngList.add(new LatLng(latLng.latitude, latLng.longitude));
            }
            cu = assembleCameraUpdate(zoomCenter, latLngList, bestViewModel.isHomePage, bestViewModel.isCalculateCenterZoom, newPadding.left, newPadding.top, newPadding.right, newPadding.bottom);
        } else if (!bestViewModel.tags.isEmpty()) {
            cu = createElementCameraUpdate(bestViewModel, left, top, right, bottom);
        } else {
            cu = getCameraUpdate(zoomCenter, bestViewModel.zoomLevel);
        }
        // The update animates over 100 ms with no completion callback.
        map.animateCamera(cu, ANIMATION_DURATION, null);
    }

    /**
     * The map null check here covers only padding; the other methods call map directly.
     */
    private void setMapPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }

    private MapOptimalStatusOptions.Padding buildPadding(int left, int top, int right, int bottom) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }

    /**
     * 根据标签对应的地图元素计算视野
     */
    public CameraUpdate createElementCameraUpdate(BestViewModel bestViewModel, int left, int top, int right, int bottom) {
        ArrayList mapElements = new ArrayList<>();
        for (String tag : bestViewModel.tags) {
            ArrayList tempMapElements = map.getElementGroup(tag);
            if (tempMapElements != null) {
                mapElements.addAll(tempMapElements);
            }
        }
        int mapHeight = map.getHeight();
        int mapWidth = map.getWidth();

        int visibleAreaHeight = mapHeight - (top + bottom);
        int visibleAreaWidth = mapWidth - (left + right);
        LogHelper.e(TAG, "IMapElements " + "left " + left + " top " + top + " right " + right + " bottom " + bottom);

        if (bestViewModel.startAdrHMLatLng != null && bestViewModel.endAdrHMLatLng != null) {
            if (visibleAreaHeight <= smallScreenMinVisibleArea) {
                LatLng startAdr = new LatLng(bestViewModel.startAdrHMLatLng.latitude, bestViewModel.startAdrHMLatLng.longitude);
                LatLng endAdr = new LatLng(bestViewModel.endAdrHMLatLng.latitude, bestViewModel.endAdrHMLatLng.longitude);
                // The map library derives the zoom level that fits both addresses inside the given
                // padding; note the argument order left, right, top, bottom.
                float level = map.calculateZoomToSpanLevel(left, right, top, bottom, startAdr, endAdr);
                LogHelper.e(TAG, "IMapElements" + " ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
                // Re-pads the map with elementPadding added to left, top and right but subtracted
                // from bottom.
                setMapPadding(elementPadding + left, elementPadding + top, elementPadding + right, bottom - elementPadding);
                // The center is the plain arithmetic midpoint of the two latitudes and of the two
                // longitudes.
                LatLng center = new LatLng((bestViewModel.startAdrHMLatLng.latitude + bestViewModel.endAdrHMLatLng.latitude) / 2, (bestViewModel.startAdrHMLatLng.longitude + bestViewModel.endAdrHMLatLng.longitude) / 2);
                LogHelper.e(TAG, "small screen...");
                // Taking one off the fitted level zooms out one step beyond the exact fit.
                return CameraUpdateFactory.newLatLngZoom(center, level - 1);
            } else if (visibleAreaWidth <= smallScreenMinVisibleArea) {

            }
        }

        // Fits the camera to all collected elements within the padding, given in the order left,
        // right, top, bottom.
        return CameraUpdateFactory.newLatLngBoundRect(mapElements, left, right, top, bottom);
    }

    /**
     * 多个覆盖物，中心点+扩展点
     */
    private CameraUpdate assembleCameraUpdate(LatLng zoomCenter, List<LatLng> includes, boolean isHomePage, boolean isCalculateCenterZoom, int left, int top, int right, int bottom) {
        CameraUpdate cu = null;
        if (zoomCenter != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < includes.size(); i++) {
                builder.include(includes.get(i));
            }
            LatLngBounds mBounds = builder.build();
            LatLng southwest = mBounds.southwest; //获取西南角的经纬度
            LatLng northeast = mBounds.northeast;//获取东北角的经纬度
            LatLng symmetryPointSouthwest = MapUtils.getSymmetry(southwest, zoomCenter);
            LatLng symmetryPointNortheast = MapUtils.getSymmetry(northeast, zoomCenter);

            //计算左下角和右上角的经纬度
            double latMin = MapUtil.min(southwest.latitude, symmetryPointSouthwest.latitude, northeast.latitude, symmetryPointNortheast.latitude);
            double lngMin = MapUtil.min(southwest.longitude, symmetryPointSouthwest.longitude, northeast.longitude, symmetryPointNortheast.longitude);
            double latMax = MapUtil.max(southwest.latitude, symmetryPointSouthwest.latitude, northeast.latitude, symmetryPointNortheast.latitude);
            double lngMax = MapUtil.max(southwest.longitude, symmetryPointSouthwest.longitude, northeast.longitude, symmetryPointNortheast.longitude);
            southwest = new LatLng(latMin, lngMin);
            northeast = new LatLng(latMax, lngMax);
            LatLngBounds rectBounds = new LatLngBounds(southwest, northeast);

            // Home page: zoom on the center at a level raised into the 15–16 range. Example: 12.3
            // becomes 12.3 + (15 - 12) = 15.3, plus 0.5 is 15.8.
            if (isHomePage) {
                float level = map.calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
                if (level < DEFAULT_ZOOM) {
                    level = level + (DEFAULT_ZOOM - (int) Math.floor(level));
                    level = level + 0.5f;
                }
                cu = CameraUpdateFactory.newLatLngZoom(zoomCenter, level);
            } else {
                cu = CameraUpdateFactory.newLatLngBoundsRect(rectBounds, left, right, top, bottom);
            }
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < includes.size(); i++) {
                builder.include(includes.get(i));
            }
            int mapHeight = map.getHeight();
            int visibleAreaHeight = mapHeight - (top + bottom);
            // Example: defaultPadding 50, minVisibleArea 200, visible height 290 gives 290 - 100 =
            // 190, which is at most 200, so the center zoom is used.
            if (isCalculateCenterZoom && visibleAreaHeight - defaultPadding * 2 <= minVisibleArea) {
                //设置padding后的可见区域过小，采用中心点缩放
                LogHelper.e(TAG, "mapHeight " + mapHeight + " visibleHeight " + visibleAreaHeight + " " + (visibleAreaHeight - defaultPadding * 2 <= minVisibleArea));

                // The spherical mean is used rather than the bounds center, and its symmetric
                // corners set the span to fit.
                LatLng center = getCenter(includes);
                List<LatLng> rectBounds = getSymmetricCorners(builder.build(), center);
                float level = map.calculateZoomToSpanLevel(left, right, top, bottom, rectBounds.get(0), rectBounds.get(1));
                LogHelper.e(TAG, "level 111111111 ==> " + level);

                // Lifts the integer part to 15 and then moves by half a level toward the middle.
                // Example: 13.7 becomes 15.7 and then 15.2; 13.2 becomes 15.2 and then 15.7. The
                // result always stays between 15 and 16.
                if (level < DEFAULT_ZOOM) {
                    level = level + (DEFAULT_ZOOM - (int) Math.floor(level));
                    if ((level) > 15.5) {
                        level = level - 0.5f;
                    } else {
                        level = level + 0.5f;
                    }
                }
                // Moves the padded area up by 2 × minVisibleArea without changing the total
                // vertical padding, then applies it to the map directly.
                top += minVisibleArea * 2;
                bottom -= minVisibleArea * 2;
                LogHelper.e(TAG, "level 222222222 ==> " + level);

                map.setPadding(left, top, right, bottom);
                cu = CameraUpdateFactory.newLatLngZoom(center, level);
            } else {
                cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom);
            }
        }
        return cu;
    }

    /**
     * Same enclosing-rectangle computation as the center branch of assembleCameraUpdate. It
     * returns southwest at index 0 and northeast at index 1, as the caller reads them.
     */
    private List<LatLng> getSymmetricCorners(LatLngBounds mBounds, LatLng zoomCenter) {
        List<LatLng> latLngList = new ArrayList<>();
        LatLng southwest = mBounds.southwest; //获取西南角的经纬度
        LatLng northeast = mBounds.northeast;//获取东北角的经纬度
        LatLng symmetryPointSouthwest = MapUtils.getSymmetry(southwest, zoomCenter);
        LatLng symmetryPointNortheast = MapUtils.getSymmetry(northeast, zoomCenter);

        //计算左下角和右上角的经纬度
        double latMin = MapUtil.min(southwest.latitude, symmetryPointSouthwest.latitude, northeast.latitude, symmetryPointNortheast.latitude);
        double lngMin = MapUtil.min(southwest.longitude, symmetryPointSouthwest.longitude, northeast.longitude, symmetryPointNortheast.longitude);
        double latMax = MapUtil.max(southwest.latitude, symmetryPointSouthwest.latitude, northeast.latitude, symmetryPointNortheast.latitude);
        double lngMax = MapUtil.max(southwest.longitude, symmetryPointSouthwest.longitude, northeast.longitude, symmetryPointNortheast.longitude);
        southwest = new LatLng(latMin, lngMin);
        northeast = new LatLng(latMax, lngMax);

        latLngList.add(southwest);
        latLngList.add(northeast);
        return latLngList;
    }


    /**
     * 计算多个经纬度的中点
     */
    @NonNull
    private LatLng getCenter(List<LatLng> includes) {
        int total = includes.size();
        double X = 0, Y = 0, Z = 0;
        for (LatLng latLng : includes) {
            double lat, lon, x, y, z;
            lat = latLng.latitude * Math.PI / 180;
            lon = latLng.longitude * Math.PI / 180;
            x = Math.cos(lat) * Math.cos(lon);
            y = Math.cos(lat) * Math.sin(lon);
            z = Math.sin(lat);
            X += x;
            Y += y;
            Z += z;
        }

        X = X / total;
        Y = Y / total;
        Z = Z / total;

        double lonT = Math.atan2(Y, X);
        double hyp = Math.sqrt(X * X + Y * Y);
        double latT = Math.atan2(Z, hyp);
        return new LatLng(latT * 180 / Math.PI, lonT * 180 / Math.PI);
    }

    /**
     * A zoomLevel of 0 or less means no level was given. The center then gets DEFAULT_ZOOM, and
     * with no center either, the result is null.
     */
    private CameraUpdate getCameraUpdate(LatLng zoomCenter, float zoomLevel) {
        CameraUpdate cu = null;
        if (zoomLevel <= 0) {
            if (zoomCenter != null) {
                cu = CameraUpdateFactory.newLatLngZoom(zoomCenter, DEFAULT_ZOOM);
            } else {
                // do nothing
            }
        } else {
            if (zoomCenter != null) {
                cu = CameraUpdateFactory.newLatLngZoom(zoomCenter, zoomLevel);
            } else {
                // With no center, only the zoom changes and the current camera target is kept.
                cu = CameraUpdateFactory.zoomTo(zoomLevel);
            }
        }
        return cu;
    }

    /**
     * Works on a new Padding built from the input and treats each axis in one of three cases.
     * Example for height, with map 1000, minVisibleArea 200, defaultPadding 50: top+bottom 850
     * leaves 150, so each side loses 25 and the visible height becomes 200. top+bottom 720 leaves
     * 280; since 280 - 100 ≤ 200, each side gains 50 - 10 = 40, again leaving 200. Otherwise each
     * side gains 50.
     */
    private MapOptimalStatusOptions.Padding recalculatePadding(MapOptimalStatusOptions.Padding padding) {
        MapOptimalStatusOptions.Padding newPadding = new MapOptimalStatusOptions.Padding(padding);

        LogHelper.e(TAG, "------------------ reCalculatePadding ------------------");
        LogHelper.e(TAG, "reCalculatePadding assembleCameraUpdate " + "minVisibleAreaSize " + minVisibleArea + " padding(计算前) -> " + newPadding);
        int mapHeight = map.getHeight();
        int mapWidth = map.getWidth();

        int heightPadding = newPadding.top + newPadding.bottom;
        int widthPadding = newPadding.left + newPadding.right;
        int visibleAreaHeight = mapHeight - heightPadding;
        int visibleAreaWidth = mapWidth - widthPadding;

        LogHelper.e(TAG, "reCalculatePadding -> visibleAreaHeight=" + visibleAreaHeight);
        LogHelper.e(TAG, "reCalculatePadding -> visibleAreaWidth=" + visibleAreaWidth);

        // Integer division by two can leave the visible size one pixel short of minVisibleArea
        // when the gap is odd.
        if (visibleAreaHeight <= minVisibleArea) {
            newPadding.top -= (minVisibleArea - visibleAreaHeight) / 2;
            newPadding.bottom -= (minVisibleArea - visibleAreaHeight) / 2;
        } else if (visibleAreaHeight - defaultPadding * 2 <= minVisibleArea) {
            newPadding.top += defaultPadding - (defaultPadding * 2 + minVisibleArea - visibleAreaHeight) / 2;
            newPadding.bottom += defaultPadding - (defaultPadding * 2 + minVisibleArea - visibleAreaHeight) / 2;
        } else {
            newPadding.top += defaultPadding;
            newPadding.bottom += defaultPadding;
        }


        // Width follows the same three cases as height, using left and right.
        if (visibleAreaWidth <= minVisibleArea) {
            newPadding.left -= (minVisibleArea - visibleAreaWidth) / 2;
            newPadding.right -= (minVisibleArea - visibleAreaWidth) / 2;
        } else if (visibleAreaWidth - defaultPadding * 2 <= minVisibleArea) {
            newPadding.left += defaultPadding - (defaultPadding * 2 + minVisibleArea - visibleAreaWidth) / 2;
            newPadding.right += defaultPadding - (defaultPadding * 2 + minVisibleArea - visibleAreaWidth) / 2;
        } else {
            newPadding.left += defaultPadding;
            newPadding.right += defaultPadding;
        }
        LogHelper.e(TAG, "reCalculatePadding assembleCameraUpdate " + "padding(计算后) -> " + newPadding);
        LogHelper.e(TAG, "----------------------------------------------------------");
        return newPadding;
    }


}
