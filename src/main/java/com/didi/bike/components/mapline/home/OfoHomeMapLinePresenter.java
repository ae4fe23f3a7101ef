/*
 * Draws nearby bicycles and red-packet spots as map markers on the home page and reacts to taps on
 * them. While the home page shows, addListeners subscribes to departure and login events; a new
 * departure address or a successful login calls requestNearbyBicycles with the stored center. The
 * response goes through showNearbyBicycles, which rebuilds tagged markers, and is then republished
 * for other components. Clicking a red packet enlarges its icon and shows an info window and a
 * radius circle, and a later map single tap deselects it. The marker clicks and the gesture
 * listener share the skipSingleTap flag and the selected markers, the request callbacks check the
 * lifecycle flags, and removeListeners must undo addListeners when leaving home.
 */
package com.didi.bike.components.mapline.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.didi.bike.components.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.bike.htw.biz.event.LatLngEvent;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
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
import com.didi.ofo.plugin.R;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.component.bestview.model.BestViewData;
import com.didi.onecar.component.infowindow.model.SingleLineInfoWindowModel;
import com.didi.onecar.component.infowindow.model.TwoLineInfoWindowModel;
import com.didi.onecar.component.mapline.view.IMapLineView;
import com.didi.onecar.lib.location.LocationStore;
import com.didi.onecar.util.HighlightUtil;
import com.didi.onecar.util.LocationUtil;
import com.didi.onecar.util.RichTextBuilder;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfoHomeMapLinePresenter extends BikeCommonMapLinePresenter {
    /**
     * Prefixes for view element tags. Marker tags append the item's index in the response list, so
     * the third bicycle gets the bicycle prefix followed by 2. The circle prefix is used as is, as
     * the tag of the circle drawn around the selected red packet.
     */
    private static final String BICYCLE_MARKER_TAG = "ofo_home_bicycle_marker_tag_";
    private static final String REDPACKET_MARKER_TAG = "ofo_home_redpacket_marker_tag_";
    private static final String CIRCLE_MARKER_TAG = "ofo_home_circle_marker_tag_";
    /**
     * Tags of the markers now on the map, kept so clearMarkers removes exactly those elements;
     * both lists are emptied after removal.
     */
    private List<String> bicycleMarkerTags = new ArrayList<>();
    private List<String> redPacketMarkerTags = new ArrayList<>();
    /**
     * Markers the user last clicked. A non-null value means that kind of item is selected, and
     * equals() against it detects a repeated click on the same marker.
     */
    private Marker selectedBicycleMarker;
    private Marker selectedRedPacketMarker;
    /**
     * Last response that carried red packets; its labels and H5 url feed the red-packet info
     * window and its click handler.
     */
    private OfoNearByBicycles nearByBicycles;
    /**
     * Red packets keyed by the position their marker was created at, so a clicked marker's
     * position can be mapped back to its packet to find the circle radius; cleared together with
     * the markers.
     */
    private java.util.Map<LatLng, OfoRedPacket> redPacketMap = new HashMap<>();
    /**
     * Center of the last nearby query. It starts as the device location from onAdd and is replaced
     * by each departure address; it is reused on login success and when returning home.
     */
    private double latitude;
    private double longitude;
    /**
     * Set by a marker click so the map's following single-tap callback is swallowed instead of
     * deselecting what was just selected.
     */
    private boolean skipSingleTap;
    /**
     * Lifecycle guards checked by the request callbacks, so a response that arrives after the page
     * is removed or left draws nothing.
     */
    private boolean isRemoved = false;
    private boolean isHomeShowing = false;
    /**
     * Whether bicycle markers get a click listener; overwritten from the find-bicycle feature's
     * test-group value when that feature is available.
     */
    private boolean bicycleClickable = true;
    /**
     * Search radius and bicycle count sent with each request. They are static, so a value read
     * from the map-bicycles feature persists for later instances, and the current values stay when
     * the feature is absent.
     */
    private static int radius = 200;
    private static int number = 20;

    public OfoHomeMapLinePresenter(Context context, BusinessContext ctx) {
        super(context, ctx);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        isRemoved = false;
        isHomeShowing = true;
        // Seeds the query center from the stored device location before addListeners issues the
        // first request.
        latitude = LocationStore.getInstance().getLatitude(mContext);
        longitude = LocationStore.getInstance().getLongitude(mContext);
        addListeners();
    }

    @Override
    protected void onBackHome(Bundle savedInstanceState) {
        // Re-registers everything removeListeners undid on leaving home, then refetches around the
        // last stored center rather than rereading the device location.
        super.onBackHome(savedInstanceState);
        isHomeShowing = true;
        addListeners();
        showOperateRegion();
    }

    @Override
    protected void onLeaveHome() {
        // The flag is cleared so a request still in flight is ignored when it returns;
        // removeListeners also clears the markers.
        super.onLeaveHome();
        isHomeShowing = false;
        ((IMapLineView) mView).onLeaveHome();
        removeListeners();
    }

    @Override
    protected void onRemove() {
        // isRemoved stays true for this presenter, so any late callback returns without drawing.
        super.onRemove();
        isRemoved = true;
        isHomeShowing = false;
        removeListeners();
    }

    /**
     * Registers event, login and gesture listeners, refreshes the feature settings, attaches the
     * view and sets the operate region, then fires the first request. The feature values are read
     * before the request, so it already uses the new radius and number.
     */
    private void addListeners() {
        subscribe("ofo_departure_address_change", departureAddressListener);
        subscribe("ofo_departure_fetch_failed", departureFailedListener);
        OfoLoginFacade.getInstance().addLoginListener(loginListener);
        OfoFindBicycleSwitchFeature switchFeature =
                OfoApollo.getFeature(OfoFindBicycleSwitchFeature.class);
        if (switchFeature != null) {
            bicycleClickable = switchFeature.isTestGroup();
        }
        OfoHomeMapBicyclesFeature mapBicyclesFeature =
                OfoApollo.getFeature(OfoHomeMapBicyclesFeature.class);
        if (mapBicyclesFeature != null) {
            number = mapBicyclesFeature.getNumber();
            radius = mapBicyclesFeature.getRadius();
        }
        ((IMapLineView) mView).attach();
        ((IMapLineView) mView).addMapGestureListener(mapGestureListener);
        setOperateRegion();
        requestNearbyBicycles(latitude, longitude);
    }

    /**
     * Mirror of addListeners; markers are cleared while the view is still attached, before detach.
     */
    private void removeListeners() {
        unsubscribe("ofo_departure_address_change", departureAddressListener);
        unsubscribe("ofo_departure_fetch_failed", departureFailedListener);
        OfoLoginFacade.getInstance().removeLoginListener(loginListener);
        clearMarkers();
        ((IMapLineView) mView).detach();
        ((IMapLineView) mView).removeMapGestureListener(mapGestureListener);
    }

    /**
     * Anchors the operate region to the bottom-right corner, with right and bottom margins from
     * dimension resources and zero on the other sides.
     */
    private void setOperateRegion() {
        int right = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_10);
        int bottom = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_32);
        ((IMapLineView) mView).setOperateRegionLayout(Gravity.BOTTOM | Gravity.RIGHT, 0, 0, right, bottom);
    }

    /**
     * Builds a request from the given center plus the shared radius and number and sends it; the
     * results arrive through the callback below and are dropped unless the home page is showing.
     */
    private void requestNearbyBicycles(double latitude, double longitude) {
        OfoNearbyBicyclesRequest request = new OfoNearbyBicyclesRequest();
        request.latitude = latitude;
        request.longitude = longitude;
        request.appKey = "didi";
        request.radius = radius;
        request.number = number;
        OfoRequestService.doHttpRequest(mContext, request, new OfoRpcCallback(new OfoNearByBicycles()) {
            @Override
            public void onSuccess(OfoBaseObject result) {
                handleNearbySuccess((OfoNearByBicycles) result);
            }

            @Override
            public void onFailure(OfoBaseObject result) {
                handleNearbyFailure((OfoNearByBicycles) result);
            }

            public void handleNearbySuccess(OfoNearByBicycles result) {
                // A response for a page that was removed or left is ignored, so stale markers are
                // not drawn over another page.
                if (isRemoved || !isHomeShowing) {
                    return;
                }
                // Markers are rebuilt before publishing, and both events are sent only when a
                // bicycle list exists; the best-view event carries one point per bicycle.
                showNearbyBicycles(result);
                if (result != null && result.bicycles != null) {
                    doPublish("ofo_home_nearby_bycycles", result);
                    doPublish("htw_home_best_view", toLatLngEvent(result.bicycles));
                }
                showOperateRegion();
            }

            public void handleNearbyFailure(OfoNearByBicycles result) {
                // Markers are cleared even when the page is gone, so a failed refresh never leaves
                // the previous results on the map.
                clearMarkers();
                if (isRemoved || !isHomeShowing) {
                    return;
                }
                showOperateRegion();
            }
        });
    }

    /**
     * Copies each bicycle's coordinates into a new event, in list order, so three bicycles give
     * three points. A null or empty list gives an event with an empty point list.
     */
    private LatLngEvent toLatLngEvent(List<OfoBicycle> list) {
        LatLngEvent event = new LatLngEvent();
        if (!CollectionUtil.isEmpty(list)) {
            for (OfoBicycle bic : list) {
                LatLng latLng = new LatLng(bic.lat, bic.lng);
                event.list.add(latLng);
            }
        }
        return event;
    }

    /**
     * Replaces all markers with those from the response; an unavailable result returns early and
     * keeps the current markers. Null bicycle or red-packet entries are skipped but still use up
     * an index, so a list of a, null, b yields tags ending in 0 and 2. Red packets are read only
     * when the bicycle list is non-empty, and nearByBicycles is replaced only when red packets are
     * present.
     */
    private void showNearbyBicycles(OfoNearByBicycles result) {
        if (!result.isAvailable()) {
            return;
        }
        clearMarkers();
        List<OfoBicycle> bicycles = result.bicycles;
        if (!CollectionUtil.isEmpty(bicycles)) {
            bicycleMarkerTags.clear();
            for (int i = 0; i < bicycles.size(); i++) {
                String tag = BICYCLE_MARKER_TAG + i;
                OfoBicycle ofoBicycle = bicycles.get(i);
                if (ofoBicycle != null) {
                    addBicycleMarker(tag, ofoBicycle);
                    // Click listeners are attached only under the bicycleClickable setting;
                    // without one the marker is drawn but taps on it are not handled here.
                    if (bicycleClickable) {
                        ((IMapLineView) mView).setMarkerClickListener(tag, bicycleMarkerClickListener);
                    }
                    bicycleMarkerTags.add(tag);
                }
            }
            List<OfoRedPacket> redPackets = result.redPackets;
            if (!CollectionUtil.isEmpty(redPackets)) {
                redPacketMarkerTags.clear();
                redPacketMap.clear();
                for (int i = 0; i < redPackets.size(); i++) {
                    String tag = REDPACKET_MARKER_TAG + i;
                    OfoRedPacket ofoRedPacket = redPackets.get(i);
                    if (ofoRedPacket != null) {
                        LatLng latLng = new LatLng(ofoRedPacket.lat, ofoRedPacket.lng);
                        addRedPacketMarker(tag, latLng);
                        ((IMapLineView) mView).setMarkerClickListener(tag, redPacketMarkerClickListener);
                        redPacketMarkerTags.add(tag);

                        // The position given to the marker is stored as the key, so addCircle can
                        // find this packet from the clicked marker's position.
                        redPacketMap.put(latLng, ofoRedPacket);
                    }
                }
                nearByBicycles = result;
            }
        }
    }

    /**
     * Places a bicycle marker with the icon from getMisIconBitmap at the bicycle's coordinates;
     * the tag lets clearMarkers remove it later.
     */
    private void addBicycleMarker(String key, OfoBicycle bicycle) {
        ((IMapLineView) mView).addMarker(key, new MarkerOptions().icon(getMisIconBitmap())
                .position(new LatLng(bicycle.lat, bicycle.lng))
                .zIndex(93));
    }

    /**
     * Places a red-packet marker centered on its coordinates through the 0.5 anchor, so the circle
     * drawn on selection shares its center.
     */
    private void addRedPacketMarker(String key, LatLng latLng) {
        ((IMapLineView) mView).addMarker(key, new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_redpacket))
                .position(latLng).anchor(0.5f, 0.5f)
                .zIndex(93));
    }

    /**
     * Removes every marker recorded in the two tag lists, then empties the red-packet lookup map
     * and removes the selection circle. The empty checks only skip the loops; the map and circle
     * are cleared every time.
     */
    private void clearMarkers() {
        if (!CollectionUtil.isEmpty(bicycleMarkerTags)) {
            for (String tag : bicycleMarkerTags) {
                ((IMapLineView) mView).removeElement(tag);
            }
            bicycleMarkerTags.clear();
        }
        if (!CollectionUtil.isEmpty(redPacketMarkerTags)) {
            for (String tag : redPacketMarkerTags) {
                ((IMapLineView) mView).removeElement(tag);
            }
            redPacketMarkerTags.clear();
        }
        redPacketMap.clear();
        ((IMapLineView) mView).removeElement(CIRCLE_MARKER_TAG);
    }

    /**
     * Each departure update notifies the view. Only an event with an address moves the query
     * center, clears the old markers and fetches bicycles around the new point.
     */
    private EventPublisher.OnEventListener<DepartureAddress> departureAddressListener = new EventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress departureAddress) {
            ((IMapLineView) mView).onDepartureUpdated();
            if (departureAddress != null && departureAddress.getAddress() != null) {
                clearMarkers();
                latitude = departureAddress.getAddress().getLatitude();
                longitude = departureAddress.getAddress().getLongitude();
                requestNearbyBicycles(latitude, longitude);
            }
        }
    };

    /**
     * A failed departure lookup only notifies the view, so the markers and the stored center stay
     * as they were.
     */
    private EventPublisher.OnEventListener<EventPublisher.EmptyEvent> departureFailedListener = new EventPublisher.OnEventListener<EventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, EventPublisher.EmptyEvent event) {
            ((IMapLineView) mView).onDepartureUpdated();
        }
    };

    /**
     * listener of login
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        // After login, refetches around the stored center; a failed login leaves the map
        // unchanged.
        @Override
        public void onSucc() {
            requestNearbyBicycles(latitude, longitude);
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * Routes red-packet marker clicks to onRedPacketMarkerClicked.
     */
    private Map.OnMarkerClickListener redPacketMarkerClickListener = new Map.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            onRedPacketMarkerClicked(marker);
            return true;
        }
    };

    /**
     * Selects a red packet. Any earlier red-packet selection is undone first; then the icon swaps
     * to the large image, the departure view is hidden, and the info window and radius circle are
     * shown. Finally a best view covering the packet and the current location is published.
     */
    private void onRedPacketMarkerClicked(Marker marker) {
        // a repeated click on the selected marker only swallows the next map tap
        if (marker != null && marker.equals(selectedRedPacketMarker)) {
            skipSingleTap = true;
            return;
        }

        // if already have a choice , deselect other choice first
        if (selectedRedPacketMarker != null) {
            deselectRedPacket();
        }
        if (selectedBicycleMarker != null) {
        }

        // Set before drawing, so the single tap that follows this click does not at once deselect
        // the packet.
        skipSingleTap = true;

        selectedRedPacketMarker = marker;

        marker.setIcon(mContext, BitmapDescriptorFactory.fromResource(mContext,
                R.mipmap.ofo_redpacket_big));
        doPublish("ofo_departure_hide");
        showRedPacketInfoWindow(marker);
        addCircle(CIRCLE_MARKER_TAG, marker);

        // Two points, the packet and the user's current position, so the best view can fit both.
        BestViewData routeModel = new BestViewData();
        routeModel.points = new ArrayList<>();
        routeModel.points.add(marker.getPosition());
        routeModel.points.add(LocationUtil.getCurrentLatLng(mContext));
        doPublish("ofo_home_includes_best_view_refresh", routeModel);
    }

    /**
     * Draws a circle only when the marker's position maps to a red packet with a non-zero radius;
     * an unknown position or a zero radius leaves radius at 0 and nothing is drawn. The local
     * radius is the packet's own, not the request radius field, and the circle sits at a negative
     * z-index under the markers.
     */
    private void addCircle(String tag, Marker marker) {
        if (marker == null || marker.getPosition() == null) {
            return;
        }
        LatLng latLng = marker.getPosition();
        double radius = 0;
        if (redPacketMap.containsKey(latLng)) {
            OfoRedPacket ofoRedPacket = redPacketMap.get(latLng);
            if (ofoRedPacket != null) {
                radius = ofoRedPacket.radius;
            }
        }
        if (radius == 0) {
            return;
        }
        CircleOptions circle = new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(0x14fc9153)
                .strokeColor(0x80fc9153)
                .strokeWidth(2.0f)
                .zIndex(-100);
        ((IMapLineView) mView).addCircle(tag, circle);
    }

    private Map.OnMarkerClickListener bicycleMarkerClickListener = new Map.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            onBicycleMarkerClicked(marker);
            return true;
        }
    };

    /**
     * Records the clicked bicycle as selected, after hiding the previous bicycle's info window and
     * undoing any red-packet selection.
     */
    public void onBicycleMarkerClicked(Marker marker) {
        // a repeated click on the selected bicycle only swallows the next map tap
        if (marker != null && marker.equals(selectedBicycleMarker)) {
            skipSingleTap = true;
            return;
        }

        // Tracked only for a new selection, not for repeated clicks on the selected bicycle.
        EventTracker.trackEvent("ofomap_bicycle_ck");

        // if already have a choice , deselect other choice first
        if (selectedBicycleMarker != null) {
            doPublish("ofo_home_info_window_hide", selectedBicycleMarker);
        }

        if (selectedRedPacketMarker != null) {
            deselectRedPacket();
        }

        skipSingleTap = true;
        selectedBicycleMarker = marker;
    }

    /**
     * Undoes a red-packet selection. The circle is removed every time, while restoring the icon,
     * hiding the info window and clearing the field run only when a packet is selected.
     */
    private void deselectRedPacket() {
        ((IMapLineView) mView).removeElement(CIRCLE_MARKER_TAG);
        if (selectedRedPacketMarker != null) {
            selectedRedPacketMarker.setIcon(mContext, BitmapDescriptorFactory.fromResource(
                    mContext, R.mipmap.ofo_redpacket));
            doPublish("ofo_home_info_window_hide", selectedRedPacketMarker);
            selectedRedPacketMarker = null;
        }
    }

    /**
     * Needs labels or an H5 url; with neither, no window is shown. Without labels, the title and
     * content come from string resources, the title in two colors. Otherwise the first label
     * becomes the title and the second the content, each set black at the small size and then
     * highlighted with the oc_color_FC9153 resource. A single label gives a title with no content.
     */
    private void showRedPacketInfoWindow(Marker marker) {
        if (marker == null || nearByBicycles == null
                || (CollectionUtil.isEmpty(nearByBicycles.redPacketLabels)
                && TextUtils.isEmpty(nearByBicycles.redPacketH5Url))) {
            return;
        }
        TwoLineInfoWindowModel model = new TwoLineInfoWindowModel();
        model.setClickable(true);
        if (CollectionUtil.isEmpty(nearByBicycles.redPacketLabels)) {
            RichTextBuilder bubbleContentBuilder = new RichTextBuilder(mContext);
            bubbleContentBuilder.appendRes(R.string.ofo_map_nearby_red_info_title_pre,
                    R.dimen.oc_map_window_text_size_small, R.color.oc_color_FC9153);
            bubbleContentBuilder.appendRes(R.string.ofo_map_nearby_red_info_title_suf,
                    R.dimen.oc_map_window_text_size_small, R.color.black);
            model.setTitle(bubbleContentBuilder.build());
            RichTextBuilder contentBuilder = new RichTextBuilder(mContext);
            contentBuilder.append(getResString(R.string.ofo_map_nearby_red_info_content),
                    R.dimen.oc_map_window_text_size_small, R.color.black);
            model.setContent(contentBuilder.build());
        } else {
            if (nearByBicycles.redPacketLabels.size() > 0) {
                model.setTitle(HighlightUtil.highlight(buildSpannable(nearByBicycles.redPacketLabels.get(0), R.color.black, R.dimen.oc_map_window_text_size_small),
                        ResourceUtil.getColor(mContext, R.color.oc_color_FC9153)));
            }
            if (nearByBicycles.redPacketLabels.size() > 1) {
                model.setContent(HighlightUtil.highlight(buildSpannable(nearByBicycles.redPacketLabels.get(1), R.color.black, R.dimen.oc_map_window_text_size_small),
                        ResourceUtil.getColor(mContext, R.color.oc_color_FC9153)));
            }
        }
        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = model;
        doPublish("ofo_home_info_window_show", infoWindowModel);

        // The click listener is attached per marker, so only red-packet markers that showed this
        // window open the web page.
        marker.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * Opens the red-packet H5 page in a web activity, reading the url from nearByBicycles at click
     * time with isSupportCache off; with no url, nothing happens.
     */
    private Map.OnInfoWindowClickListener infoWindowClickListener = new Map.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (nearByBicycles != null && !TextUtils.isEmpty(nearByBicycles.redPacketH5Url)) {
                WebViewModel webViewModel = new WebViewModel();
                webViewModel.url = OfoH5Url.getUrl(mContext, nearByBicycles.redPacketH5Url, null);
                webViewModel.isSupportCache = false;
                Intent intent = new Intent(mContext, FusionWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                startActivity(intent);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {
            //do nothing
        }
    };

    /**
     * Wraps the text in color and absolute-size spans over its whole length, with inclusive flags
     * so text inserted at either end also takes them; null input returns null.
     */
    private SpannableStringBuilder buildSpannable(CharSequence charSequence, int colorId, int dimenId) {
        if (charSequence == null) {
            return null;
        }
        int titleColor = ResourceUtil.getColor(mContext, colorId);
        SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
        ssb.setSpan(new ForegroundColorSpan(titleColor), 0, charSequence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        float textSize = ResourceUtil.getDimensionPixelSize(mContext, dimenId);
        ssb.setSpan(new AbsoluteSizeSpan((int) textSize), 0, charSequence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private void showLoadingInfoWindow(Marker marker) {
        if (marker == null) {
            return;
        }
        SingleLineInfoWindowModel model = new SingleLineInfoWindowModel();
        model.setText(getResString(R.string.ofo_map_nearby_route_laoding));
        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = model;
        doPublish("ofo_home_info_window_show", infoWindowModel);
    }

    private void showRouteInfoWindow(Marker marker, String desc, int minute) {
        if (marker == null) {
            return;
        }
        RichTextBuilder builder = new RichTextBuilder(mContext);
        builder.append(getResString(R.string.ofo_home_distance_prefix),
                R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(desc,
                R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        builder.append(" " + getResString(R.string.ofo_home_time_prefix),
                R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(minute + getResString(R.string.ofo_minute),
                R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        SingleLineInfoWindowModel model = new SingleLineInfoWindowModel();
        model.setText(builder.build());
        OfoCommonInfoWindowModel infoWindowModel = new OfoCommonInfoWindowModel();
        infoWindowModel.marker = marker;
        infoWindowModel.windowModel = model;
        doPublish("ofo_home_info_window_show", infoWindowModel);
    }

    private String getResString(int idRes) {
        return ResourceUtil.getString(mContext, idRes);
    }

    /**
     * Only single taps are acted on; every other gesture returns false and does nothing.
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {
        @Override
        public void onMapStable() {
        }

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
            // The first tap after a marker click only clears the flag, so the new selection stays.
            // Later taps show the departure view again if anything is selected, and they clear a
            // red-packet selection.
            if (skipSingleTap) {
                skipSingleTap = false;
            } else {
                if (selectedBicycleMarker != null || selectedRedPacketMarker != null) {
                    doPublish("ofo_departure_show");
                }

                if (selectedBicycleMarker != null) {
                }
                if (selectedRedPacketMarker != null) {
                    deselectRedPacket();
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
    };
}
