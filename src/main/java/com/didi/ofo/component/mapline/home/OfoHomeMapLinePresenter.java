/*
 * Shows nearby bicycles and red packets as tappable markers on the home map, fetched around a
 * departure point. onCreate and onResume call setup, which registers listeners, reads feature
 * config, attaches the map view and requests nearby bicycles. onPause and onDestroy call teardown,
 * which undoes those steps and clears the markers. A response goes through showNearbyBicycles,
 * which records each marker tag so clearMarkers can remove it later. Tapping a bicycle draws a
 * walk route with a distance and time window, tapping a red packet enlarges it and shows a circle
 * and a clickable window, and a plain map tap clears both selections.
 */
package com.didi.ofo.component.mapline.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoFindBicycleSwitchFeature;
import com.didi.ofo.business.config.apollo.feature.OfoHomeMapBicyclesFeature;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.ofo.business.model.OfoRedPacket;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoNearbyBicyclesRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.component.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.ofo.component.mapline.OfoCommonMapLinePresenter;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.business.taxi.util.TextUtil;
import com.didi.onecar.component.bestview.model.BestViewRefreshComponentModel;
import com.didi.onecar.component.infowindow.model.OneLineInfoWindowModel;
import com.didi.onecar.component.infowindow.model.TwoLineInfoWindowModel;
import com.didi.onecar.component.infowindow.utils.InfoWindowTextBuilder;
import com.didi.onecar.component.mapline.view.IMapLineView;
import com.didi.onecar.lib.location.LocationStore;
import com.didi.onecar.utils.HighlightUtil;
import com.didi.onecar.utils.LocationUtil;
import com.didi.onecar.utils.MapVendorUtil;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页地图线Presenter
 */
public class OfoHomeMapLinePresenter extends OfoCommonMapLinePresenter {

    // 单车标记的Tag前缀
    private static final String BICYCLE_MARKER_TAG_PREFIX = "ofo_home_bicycle_marker_tag_";
    // 红包标记的Tag前缀
    private static final String REDPACKET_MARKER_TAG_PREFIX = "ofo_home_redpacket_marker_tag_";
    // 红包外框标记的Tag前缀
    private static final String CIRCLE_MARKER_TAG_PREFIX = "ofo_home_circle_marker_tag_";

    // 每一辆车的Marker的Tag列表
    private List<String> bicycleMarkerTags = new ArrayList<String>();
    // 红包标记的Tag列表
    private List<String> redPacketMarkerTags = new ArrayList<String>();
    // 经纬度和红包的映射字典
    private java.util.Map<LatLng, OfoRedPacket> redPacketsByPosition = new HashMap<LatLng, OfoRedPacket>();

    // 获取附近单车的半径
    private static int nearbyRadius = 200;
    // 获取附近单车的数量
    private static int nearbyNumber = 20;

    // 登录成功状态监听器
    private LoginListeners.LoginListener loginListener;
    /**
     * Every gesture returns false; only a single tap acts, clearing the current selection unless a
     * marker click has just asked for that tap to be skipped.
     */
    private Map.OnMapGestureListener mapGestureListener;
    /**
     * Registered under "ofo_departure_address_change" in setup and removed in teardown, so
     * departure changes are only followed while the presenter is set up.
     */
    private EventPublisher.OnEventListener<DepartureAddress> departureAddressListener;
    // 经纬度
    private double departureLatitude;
    /**
     * Seeded from LocationStore in onCreate and replaced by each departure event; setup and the
     * login listener both request bicycles around this point.
     */
    private double departureLongitude;
    // 当前选中的单车
    private Marker selectedBicycleMarker;
    /**
     * Bicycle selection and red packet selection exclude each other: selecting one clears the
     * other, so after either click handler at most one of the two is non-null.
     */
    private Marker selectedRedPacketMarker;
    /**
     * Set only when a response carries red packets, and never reset by clearMarkers; the red
     * packet window's labels and web URL are read from it.
     */
    private OfoNearByBicycles nearByBicycles;
    /**
     * Together with isResumed, lets a late network response be dropped after teardown has already
     * cleared the map.
     */
    private boolean isDestroyed = false;
    private boolean isResumed = false;
    /**
     * Only decides whether bicycle markers get a click listener; the markers are drawn either way.
     * Overwritten from the find-bicycle feature in each setup when that feature exists.
     */
    private boolean showBicycleMarkers = true;
    // 点击标记后忽略紧随其后的地图单击
    private boolean skipNextTap;

    /**
     * The listeners are built once here so the same instances can be added in setup and removed in
     * teardown.
     */
    public OfoHomeMapLinePresenter(Context context, BusinessInfo info) {
        super(context, info);
        // A login that succeeds refetches around the last departure point, for example after a
        // response with error code 10003 has asked the user to log in.
        loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onSucc() {
                requestNearbyBicycles(departureLatitude, departureLongitude);
            }

            @Override
            public void onFail() {
            }
        };
        mapGestureListener = new Map.OnMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                return false;
            }

            @Override
            public boolean onScroll(float x, float y) {
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                // Consumes the one tap flagged by a marker click, so the selection that click just
                // made is not cleared at once.
                if (skipNextTap) {
                    skipNextTap = false;
                } else {
                    // The departure is shown again whenever some marker was selected, before the
                    // selections are cleared.
                    if (null != selectedBicycleMarker || null != selectedRedPacketMarker) {
                        sendEvent("ofo_departure_show");
                    }
                    if (null != selectedBicycleMarker) {
                        clearBicycleSelection();
                    }
                    if (null != selectedRedPacketMarker) {
                        clearRedPacketSelection();
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }

            @Override
            public void onMapStable() {
            }
        };

        departureAddressListener = new EventPublisher.OnEventListener<DepartureAddress>() {
            @Override
            public void onEvent(String key, DepartureAddress value) {
                // Events without an address are ignored, so the old markers and coordinates stay.
                if (value != null && value.getAddress() != null) {
                    // Old markers go first so they are not left showing while the new request is
                    // in flight.
                    clearMarkers();
                    departureLatitude = value.getAddress().getLatitude();
                    departureLongitude = value.getAddress().getLongitude();
                    requestNearbyBicycles(departureLatitude, departureLongitude);
                }
            }
        };
    }

    /**
     * Coordinates are read before setup so the first request uses the stored location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        // Marked resumed here so a response to the request made by setup is not dropped.
        isResumed = true;
        departureLatitude = LocationStore.getInstance().getLatitude(mContext);
        departureLongitude = LocationStore.getInstance().getLongitude(mContext);
        setup();
    }

    @Override
    protected void onResume(Bundle savedInstanceState) {
        super.onResume(savedInstanceState);
        // Each resume runs setup again because each pause runs teardown, so listeners, map
        // attachment and markers are rebuilt and the bicycles refetched.
        isResumed = true;
        setup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before teardown, so any response still in flight is ignored by showBicycles.
        isResumed = false;
        ((IMapLineView) mComponent).stop();
        teardown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before teardown so later successful responses are dropped.
        isDestroyed = true;
        isResumed = false;
        teardown();
    }

    /**
     * Feature values are read before the request at the end, so a new radius or count applies to
     * the fetch made by this same setup.
     */
    private void setup() {
        addEventListener("ofo_departure_address_change", departureAddressListener);
        OfoLoginFacade.getInstance().addLoginListener(loginListener);
        // When a feature is absent the previous values stay; nearbyRadius and nearbyNumber are
        // static, so they also carry over to later instances.
        OfoFindBicycleSwitchFeature bicycleSwitchFeature = OfoApollo.getFeature(OfoFindBicycleSwitchFeature.class);
        if (bicycleSwitchFeature != null) {
            showBicycleMarkers = bicycleSwitchFeature.isTestGroup();
        }
        OfoHomeMapBicyclesFeature homeMapBicyclesFeature = OfoApollo.getFeature(OfoHomeMapBicyclesFeature.class);
        if (homeMapBicyclesFeature != null) {
            nearbyNumber = homeMapBicyclesFeature.getNumber();
            nearbyRadius = homeMapBicyclesFeature.getRadius();
        }

        ((IMapLineView) mComponent).attach();
        ((IMapLineView) mComponent).start();
        ((IMapLineView) mComponent).addMapGestureListener(mapGestureListener);
        setMapPadding();
        requestNearbyBicycles(departureLatitude, departureLongitude);
    }

    /**
     * Mirrors setup: listeners are removed and markers cleared before the map view is stopped and
     * detached.
     */
    private void teardown() {
        removeEventListener("ofo_departure_address_change", departureAddressListener);
        OfoLoginFacade.getInstance().removeLoginListener(loginListener);
        clearMarkers();
        ((IMapLineView) mComponent).stop();
        ((IMapLineView) mComponent).detach();
        ((IMapLineView) mComponent).removeMapGestureListener(mapGestureListener);
    }

    /**
     * Places the map logo at the bottom right, offset by two dimension resources for the left and
     * bottom margins.
     */
    private void setMapPadding() {
        int left = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.oc_dp_10);
        int bottom = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.oc_dp_32);
        ((IMapLineView) mComponent).setLogoPosition(Gravity.BOTTOM | Gravity.RIGHT, 0, 0, left, bottom);
    }

    /**
     * Sends one nearby-bicycles request; success draws markers only while the presenter is live,
     * and failure always clears the markers.
     */
    private void requestNearbyBicycles(double latitude, double longitude) {

        OfoNearbyBicyclesRequest request = new OfoNearbyBicyclesRequest();

        request.latitude = latitude;
        request.longitude = longitude;
        // The request carries a fixed app key plus the current radius and count limits.
        request.appKey = "didi";
        request.radius = nearbyRadius;
        request.number = nearbyNumber;

        OfoRequestService.doHttpRequest(mContext, request, new OfoRpcCallback(new OfoNearByBicycles()) {

            @Override
            public void onFailure(OfoBaseObject result) {
                hideOnFailure((OfoNearByBicycles) result);
            }

            @Override
            public void onSuccess(OfoBaseObject result) {
                showBicycles((OfoNearByBicycles) result);
            }

            public void showBicycles(OfoNearByBicycles byBicycles) {
                // A response that arrives after pause or destroy is dropped, since teardown has
                // already removed everything from the map.
                if (isDestroyed || !isResumed) {
                    return;
                }

                showNearbyBicycles(byBicycles);

                // Other components get the raw response after the markers are drawn.
                sendEvent("ofo_home_nearby_bycycles", byBicycles);
            }

            public void hideOnFailure(OfoNearByBicycles byBicycles) {
                // Runs even when paused, so a failed request always leaves the map without bicycle
                // or red packet markers.
                clearMarkers();
            }
        });
    }

    /**
     * 将附近的单车交给地图绘制
     */
    private void showNearbyBicycles(OfoNearByBicycles byBicycles) {
        // An unavailable response leaves the current markers in place; only error code 10003 also
        // starts a login, whose success refetches through loginListener.
        if (!byBicycles.isAvailable()) {
            if (byBicycles.getErrorCode() == 10003) {
                OfoLoginFacade.getInstance().loginIfNeed(mContext);
            }
            return;
        }

        clearMarkers();

        List<OfoBicycle> bicycleList = byBicycles.bicycles;

        // When the bicycle list is empty, red packets are skipped too and nearByBicycles keeps its
        // previous value.
        if (!CollectionUtil.isEmpty(bicycleList)) {

            bicycleMarkerTags.clear();

            // 添加单车标记
            for (int i = 0; i < bicycleList.size(); i++) {
                // Tags follow the list index, for example index 3 gives the prefix plus "3". Reuse
                // across responses is fine because clearMarkers removed the old tags first. A null
                // entry still uses up its index, so tags can have gaps.
                String tag = BICYCLE_MARKER_TAG_PREFIX + i;
                OfoBicycle bicycle = bicycleList.get(i);

                if (null != bicycle) {
                    addBicycleMarker(tag, bicycle);
                    if (showBicycleMarkers) {
                        ((IMapLineView) mComponent).setOnMarkerClickListener(tag, bicycleMarkerClickListener);
                    }
                    bicycleMarkerTags.add(tag);
                }
            }

            List<OfoRedPacket> redPackets = byBicycles.redPackets;

            // nearByBicycles is updated only inside this branch, so a response without red packets
            // leaves the previous labels and URL in use.
            if (!CollectionUtil.isEmpty(redPackets)) {
                redPacketMarkerTags.clear();
                redPacketsByPosition.clear();
                for (int i = 0; i < redPackets.size(); i++) {
                    String tag = REDPACKET_MARKER_TAG_PREFIX + i;
                    OfoRedPacket redPacket = redPackets.get(i);

                    if (null != redPacket) {
                        // The same LatLng is used for the marker and as the map key, since
                        // addRedPacketCircle later looks up the radius by the marker's position.
                        LatLng position = new LatLng(redPacket.lat, redPacket.lng);
                        addRedPacketMarker(tag, position);
                        ((IMapLineView) mComponent).setOnMarkerClickListener(tag, redPacketMarkerClickListener);
                        redPacketMarkerTags.add(tag);
                        redPacketsByPosition.put(position, redPacket);
                    }
                }
                nearByBicycles = byBicycles;
            }
        }
    }

    /**
     * 添加单车标记
     */
    private void addBicycleMarker(String tag, OfoBicycle bicycle) {
        // Drawn at the same z-index as red packet markers.
        MarkerOptions options = new MarkerOptions()
                .icon(getMisIconBitmap())
                .position(new LatLng(bicycle.lat, bicycle.lng))
                .zIndex(93);
        ((IMapLineView) mComponent).addMarker(tag, options);
    }

    /**
     * Anchored at its center so the icon sits on the packet's coordinates.
     */
    private void addRedPacketMarker(String tag, LatLng position) {
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_redpacket))
                .position(position)
                .anchor(0.5f, 0.5f)
                .zIndex(93);
        ((IMapLineView) mComponent).addMarker(tag, options);
    }

    /**
     * 清空地图上的单车和红包标记
     */
    private void clearMarkers() {
        // Removes every recorded tag and empties both lists, removes the one selection circle by
        // its fixed tag, and ends any bicycle selection with its walk line.
        if (!CollectionUtil.isEmpty(bicycleMarkerTags)) {
            for (String tag : bicycleMarkerTags) {
                ((IMapLineView) mComponent).remove(tag);
            }
            bicycleMarkerTags.clear();
        }
        if (!CollectionUtil.isEmpty(redPacketMarkerTags)) {
            for (String tag : redPacketMarkerTags) {
                ((IMapLineView) mComponent).remove(tag);
            }
            redPacketMarkerTags.clear();
        }
        redPacketsByPosition.clear();
        ((IMapLineView) mComponent).remove(CIRCLE_MARKER_TAG_PREFIX);
        clearBicycleSelection();
    }

    /**
     * 选中某一个红包标记
     */
    private void selectRedPacketMarker(Marker marker) {
        // Clicking the already selected red packet changes nothing and only swallows the tap that
        // follows.
        if (null != marker) {
            if (marker.equals(selectedRedPacketMarker)) {
                skipNextTap = true;
                return;
            }
        }
        if (null != selectedRedPacketMarker) {
            clearRedPacketSelection();
        }

        if (null != selectedBicycleMarker) {
            clearBicycleSelection();
        }

        // Set after the old selections are cleared so onSingleTap skips the next tap instead of
        // clearing this new selection.
        skipNextTap = true;

        selectedRedPacketMarker = marker;
        // 更改marker的图标
        marker.setIcon(mContext, BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_redpacket_big));

        sendEvent("ofo_departure_hide");

        // 显示InfoWindow
        showRedPacketInfoWindow(selectedRedPacketMarker);
        // 外框
        addRedPacketCircle(CIRCLE_MARKER_TAG_PREFIX, selectedRedPacketMarker);

        // Moves the map so both the chosen red packet and the user's current location are in view.
        BestViewRefreshComponentModel model = new BestViewRefreshComponentModel();
        model.dataList = new ArrayList<LatLng>();
        model.dataList.add(marker.getPosition());
        model.dataList.add(LocationUtil.getCurrentLatLng(mContext));
        sendEvent("ofo_home_includes_best_view_refresh", model);
    }

    // 外框
    private void addRedPacketCircle(String tag, Marker marker) {
        // Draws no circle when the marker has no position, the position is not in
        // redPacketsByPosition, or the stored radius is 0. A packet with radius 150 gets a circle
        // of radius 150 around it, with a lighter translucent fill and a stronger stroke, drawn
        // under the markers.
        if (null == marker || null == marker.getPosition()) {
            return;
        }

        LatLng center = marker.getPosition();
        double radius = 0;
        if (redPacketsByPosition.containsKey(center)) {
            OfoRedPacket redPacket = redPacketsByPosition.get(center);
            if (null != redPacket) {
                radius = redPacket.radius;
            }
        }

        if (radius == 0) {
            return;
        }

        CircleOptions options = new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(0x14FC9153)
                .strokeColor(0x80FC9153)
                .strokeWidth(2)
                .zIndex(-100);
        ((IMapLineView) mComponent).addCircle(tag, options);
    }

    /**
     * Clicking the selected bicycle again only swallows the next tap. Any other bicycle click is
     * tracked, hides the previous bicycle's window, ends a red packet selection, and starts a
     * route from the current location.
     */
    public void onBicycleMarkerClicked(Marker marker) {
        if (null != marker) {
            if (marker.equals(selectedBicycleMarker)) {
                skipNextTap = true;
                return;
            }
        }
        EventTracker.trackEvent("ofomap_bicycle_ck");
        // Only the previous window is hidden here; the walk line is not removed before the new
        // route is drawn.
        if (null != selectedBicycleMarker) {
            sendEvent("ofo_home_info_window_hide", selectedBicycleMarker);
        }

        if (null != selectedRedPacketMarker) {
            clearRedPacketSelection();
        }

        skipNextTap = true;
        selectedBicycleMarker = marker;
        drawRouteToBicycle(selectedBicycleMarker);
    }

    /**
     * The walk line is removed even when no bicycle is selected; the info window event is sent
     * only when one is.
     */
    private void clearBicycleSelection() {
        ((IMapLineView) mComponent).removeWalkLine();
        if (null != selectedBicycleMarker) {
            sendEvent("ofo_home_info_window_hide", selectedBicycleMarker);
            selectedBicycleMarker = null;
        }
    }

    /**
     * Removes the circle, puts back the small icon and hides the window, the reverse of
     * selectRedPacketMarker.
     */
    private void clearRedPacketSelection() {
        ((IMapLineView) mComponent).remove(CIRCLE_MARKER_TAG_PREFIX);
        if (null != selectedRedPacketMarker) {
            selectedRedPacketMarker.setIcon(mContext, BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_redpacket));
            sendEvent("ofo_home_info_window_hide", selectedRedPacketMarker);
            selectedRedPacketMarker = null;
        }
    }

    private void drawRouteToBicycle(Marker marker) {
        LatLng latLng = LocationUtil.getCurrentLatLng(mContext);
        drawRoute(latLng, marker);
    }

    /**
     * Same as drawRouteToBicycle, but starts from a given point and goes to whichever bicycle is
     * currently selected.
     */
    private void drawRouteToSelectedBicycle(LatLng latLng) {
        drawRoute(latLng, selectedBicycleMarker);
    }

    /**
     * Does nothing without a marker, a marker position or a start point. Otherwise it shows a
     * loading window at once and replaces it from the async walk-line callback.
     */
    private void drawRoute(LatLng latLng, final Marker marker) {
        if (null == marker) {
            return;
        }
        LatLng bicycleLatLng = marker.getPosition();
        if (null == latLng || null == bicycleLatLng) {
            return;
        }

        showRouteLoading(marker);

        // 终点
        DidiNavigation.RouteSearchOptions routeSearchOptions = new DidiNavigation.RouteSearchOptions(latLng, bicycleLatLng);
        // The reverse parameters carry the bicycle as the reverse point and the user's position,
        // phone number and map vendor type.
        ReverseParam param = new ReverseParam();
        param.productid = 309;
        param.reverseLat = bicycleLatLng.latitude;
        param.reverseLng = bicycleLatLng.longitude;
        // 出发点
        param.userLat = latLng.latitude;
        param.userLng = latLng.longitude;
        param.phoneNum = LoginFacade.getPhone();
        param.isFence = true;
        param.mapSdkType = MapVendorUtil.getMapType();
        param.mapType = MapVendorUtil.getMapType();
        ((IMapLineView) mComponent).drawWalkLine(routeSearchOptions, param, new DrawWalkLineCallback() {
            @Override
            public void onSuccess(NaviRoute naviRoute, int routeId) {
                // Moves the map to fit the whole route, then hides the departure and replaces the
                // loading window with distance and time.
                if (null != naviRoute) {
                    BestViewRefreshComponentModel model = new BestViewRefreshComponentModel();
                    model.dataList = naviRoute.getRoutePoints();
                    sendEvent("ofo_home_includes_best_view_refresh", model);
                }
                // 隐藏出发地
                sendEvent("ofo_departure_hide");
                // 显示InfoWindow
                if (null != naviRoute) {
                    showRouteInfoWindow(marker, naviRoute.getDistanceInfo(), naviRoute.getTime());
                }
            }

            @Override
            public void onFail(int routeId) {
                ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
                toastInfo.setMessage(getString(R.string.ofo_map_nearby_route_error));
                toastInfo.setDuration(1);
                toastInfo.setType(ToastHandler.ToastType.ERROR);
                showToast(toastInfo);
                // Clearing removes the walk line and hides the loading window, so the failed
                // selection does not stay on the map.
                clearBicycleSelection();
            }
        });
    }

    /**
     * Shows nothing without a marker or a response, or when the response has neither labels nor a
     * web URL. With no labels, fixed resource strings fill both lines. Otherwise the first label
     * becomes the title and the second the content, each with highlighted parts in the accent
     * color. Clicking the window opens the web URL.
     */
    private void showRedPacketInfoWindow(Marker marker) {
        if (null == marker || null == nearByBicycles ||
                (CollectionUtil.isEmpty(nearByBicycles.redPacketLabels) && TextUtil.isEmpty(nearByBicycles.redPacketH5Url))) {
            return;
        }

        TwoLineInfoWindowModel windowModel = new TwoLineInfoWindowModel();
        windowModel.setClickable(true);
        // This branch is reached only when a web URL exists, so the fixed text stands for a window
        // that can still be clicked.
        if (CollectionUtil.isEmpty(nearByBicycles.redPacketLabels)) {
            // 第一行和第二行
            InfoWindowTextBuilder builder = new InfoWindowTextBuilder(mContext);
            builder.appendRes(R.string.ofo_map_nearby_red_info_title_pre, R.dimen.oc_map_window_text_size_small, R.color.oc_color_FC9153);
            builder.appendRes(R.string.ofo_map_nearby_red_info_title_suf, R.dimen.oc_map_window_text_size_small, R.color.black);
            windowModel.setTitle(builder.build());
            builder = new InfoWindowTextBuilder(mContext);
            builder.append(getString(R.string.ofo_map_nearby_red_info_content), R.dimen.oc_map_window_text_size_small, R.color.black);
            windowModel.setContent(builder.build());
        } else {
            // 第一行
            if (nearByBicycles.redPacketLabels.size() > 0) {
                SpannableStringBuilder builder = buildTextSpan(nearByBicycles.redPacketLabels.get(0), R.color.black, R.dimen.oc_map_window_text_size_small);
                SpannableStringBuilder first = HighlightUtil.highlight(builder, ResourcesHelper.getColor(mContext, R.color.oc_color_FC9153));
                windowModel.setTitle(first);
            }
            // 第二行
            if (nearByBicycles.redPacketLabels.size() > 1) {
                SpannableStringBuilder builder = buildTextSpan(nearByBicycles.redPacketLabels.get(1), R.color.black, R.dimen.oc_map_window_text_size_small);
                SpannableStringBuilder second = HighlightUtil.highlight(builder, ResourcesHelper.getColor(mContext, R.color.oc_color_FC9153));
                windowModel.setContent(second);
            }
        }

        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = windowModel;

        sendEvent("ofo_home_info_window_show", infoWindowModel);

        marker.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * Colors and sizes the whole text, for example "abc" gets both spans over 0 to 3. Returns null
     * for null text.
     */
    private SpannableStringBuilder buildTextSpan(CharSequence text, int contentColorRes, int sizeRes) {

        if (text == null) {
            return null;
        }

        int contentColor = ResourcesHelper.getColor(mContext, contentColorRes);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Inclusive on both ends, so text later inserted at either edge takes the same color and
        // size.
        ssb.setSpan(new ForegroundColorSpan(contentColor), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int resSize = ResourcesHelper.getDimensionPixelSize(mContext, sizeRes);
        ssb.setSpan(new AbsoluteSizeSpan(resSize), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    // loading态
    private void showRouteLoading(Marker marker) {

        // The loading text is shown on the bicycle's window until drawRoute's callback replaces or
        // hides it.
        if (null == marker) {
            return;
        }

        OneLineInfoWindowModel windowModel = new OneLineInfoWindowModel();
        windowModel.setContent(getString(R.string.ofo_map_nearby_route_laoding));

        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = windowModel;

        sendEvent("ofo_home_info_window_show", infoWindowModel);
    }

    // 默认态
    private void showRouteInfoWindow(Marker marker, String distance, int time) {
        if (null == marker) {
            return;
        }
        // Builds one line of distance prefix, distance, time prefix, then minutes, with labels in
        // black and values in orange. For example distance "300m" and time 4 give the prefix,
        // "300m", a space and the time prefix, then "4" followed by the minute string.
        InfoWindowTextBuilder builder = new InfoWindowTextBuilder(mContext);
        builder.append(getString(R.string.ofo_home_distance_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(distance, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);

        builder.append(" " + getString(R.string.ofo_home_time_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(time + getString(R.string.ofo_minute), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);

        OneLineInfoWindowModel windowModel = new OneLineInfoWindowModel();
        windowModel.setContent(builder.build());

        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = windowModel;

        sendEvent("ofo_home_info_window_show", infoWindowModel);
    }

    /**
     * Reads string resources through mContext.
     */
    private String getString(int res) {
        return ResourcesHelper.getString(mContext, res);
    }

    /**
     * Returns true after selecting the red packet, reporting the click as handled.
     */
    private Map.OnMarkerClickListener redPacketMarkerClickListener = new Map.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            selectRedPacketMarker(marker);
            return true;
        }
    };

    private Map.OnMarkerClickListener bicycleMarkerClickListener = new Map.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            onBicycleMarkerClicked(marker);

            return true;
        }
    };

    /**
     * Opens the red packet web page when the current response has a URL. The URL goes through
     * OfoH5Url, and the page is opened without caching. This listener is set only on red packet
     * markers.
     */
    private Map.OnInfoWindowClickListener infoWindowClickListener = new Map.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (null != nearByBicycles && !TextUtil.isEmpty(nearByBicycles.redPacketH5Url)) {
                WebViewModel webModel = new WebViewModel();
                webModel.url = OfoH5Url.getUrl(mContext, nearByBicycles.redPacketH5Url, null);
                webModel.isSupportCache = false;
                Intent intent = new Intent(mContext, FusionWebActivity.class);
                intent.putExtra("web_view_model", webModel);
                startActivity(intent);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int x, int y, int w, int h) {

        }
    };

}
