/*
 * Shows nearby bicycles on the home map and draws a walking route to a bicycle marker the user
 * taps. onAdd and onBackHome run init and then startFlow, while onRemove and onLeaveHome run
 * release, which undoes init and clears the route. startFlow builds a NearbyScene whose loader
 * calls loadNearbyBicycles; that method fetches bicycles over HTTP, turns them into marker models
 * and hands them to the scene's callback. A marker tap starts a walk-route request, which shows a
 * loading window and then a distance and time window. A single tap on bare map clears the route
 * and refreshes the scene. The removed and visible flags, the padding, selectedMarker and mapFlow
 * are shared by the lifecycle methods, the listeners and the async callbacks.
 */
package com.didi.bike.components.mapflow.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.components.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.UserInfoGetter;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.global.BizInfoGetter;
import com.didi.map.flow.scene.global.PaddingGetter;
import com.didi.map.flow.scene.mainpage.nearby.NearbyScene;
import com.didi.map.flow.scene.mainpage.nearby.NearbySceneParam;
import com.didi.map.flow.scene.mainpage.nearby.callback.MarkerClickListener;
import com.didi.map.flow.scene.mainpage.nearby.callback.NearbyLoader;
import com.didi.map.flow.scene.mainpage.nearby.callback.NearbyResultCallback;
import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerModel;
import com.didi.map.model.DepartureAddress;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoFindBicycleSwitchFeature;
import com.didi.ofo.business.config.apollo.feature.OfoHomeMapBicyclesFeature;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoNearbyBicyclesRequest;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.component.extra.model.ExtraInfoModel;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.didi.onecar.component.lockscreen.base.model.PaddingModel;
import com.didi.onecar.component.mapflow.base.AbsMapFlowPresenter;
import com.didi.onecar.component.mapflow.model.WindowTextModel;
import com.didi.onecar.utils.LocationUtils;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.MapUtils;
import com.didi.onecar.utils.RichTextBuilder;
import com.didi.onecar.utils.UiUtils;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.log.util.UiThreadHandler;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;

public class OfoHomeMapFlowPresenter extends AbsMapFlowPresenter {

    /**
     * Each marker's tag is this prefix plus its index in the response, so the first bicycle gets
     * "..._0" and the third "..._2".
     */
    private static final String MARKER_TAG_PREFIX = "ofo_home_bicycle_marker_tag_";

    /**
     * Static, so values read from the feature in init apply to every instance and persist. Until a
     * feature supplies others, 200 and 20 are sent.
     */
    private static int bicycleRadius = 200;
    private static int bicycleNumber = 20;

    /**
     * Filled later by the image download started in getMisIcon and null until then. Markers built
     * before it arrives use the bundled bicycle icon.
     */
    protected BitmapDescriptor mBitmapCache;
    /**
     * Set by startFlow. resetFlow and the route callbacks use it without a null check, so they
     * depend on startFlow having run first.
     */
    private NearbyScene mapFlow;
    /**
     * removed is set only by onRemove and cleared only by onAdd, while visible also follows
     * leaving and returning home. handleNearby and paddingRunnable act only when the presenter is
     * not removed and is visible.
     */
    private boolean removed = false;
    private boolean visible = false;
    /**
     * Set on every marker click and cleared by the next single tap, so that tap does not reset the
     * route. A single tap with the flag false while a marker is selected resets the route.
     */
    private boolean markerTapped;

    protected BusinessInfo mBusinessInfo;
    private Padding padding;
    /**
     * true unless the feature read in init says otherwise; it decides whether marker taps draw
     * routes.
     */
    private boolean findBicycleEnabled = true;
    private DepartureAddress userMapPoint;
    /**
     * The marker whose route and info window are showing; hideMarkerInfo hides its window and
     * clears it.
     */
    private Marker selectedMarker;

    /**
     * Registered with setDepartureListener in startFlow. Only address changes and load failures do
     * anything.
     */
    private DepartureListener flowListener = new DepartureListener() {

        @Override
        public void onCenterChanged(LatLng point) {
        }

        @Override
        public void onAddressChanged(DepartureAddress mapPoint) {
            userMapPoint = mapPoint;
        }

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onLoadFailed() {
            // A count of 0 selects the no-bicycle text in showBicycleCount.
            showBicycleCount(0);
        }

        @Override
        public void onAddressConfirmed(DepartureAddress mapPoint) {
        }
    };

    private LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {

        public void onLocationUpdate(DIDILocation poi) {
        }

        public void onLocationErr(int errCode, ErrInfo errInfo) {
        }

        public void onStatusUpdate(String provider, int status, String statusMsg) {
        }

        public void onLocating() {
        }
    };

    /**
     * When the find-bicycle feature is off, it returns false so the click is reported as not
     * handled and no route is drawn.
     */
    MarkerClickListener markerClickListener = new MarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker, NearbyMarkerModel markerModel) {
            markerTapped = true;
            boolean handled = true;
            if (findBicycleEnabled) {
                // Stored before routing so a later reset or bare-map tap can hide this marker's
                // window.
                selectedMarker = marker;

                routeToMarker(marker, markerModel);
            } else {
                handled = false;
            }

            return handled;
        }
    };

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
        public boolean onSingleTap(float x, float y) {
            if (markerTapped) {
                markerTapped = false;
            } else if (selectedMarker != null) {
                // Clears the walk route and hides the selected marker's window; the refresh is
                // then queued on the UI thread instead of being run inside the gesture callback.
                resetFlow();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mapFlow.refresh(true);
                    }
                });
            }
            // Returns false in every case, so the gesture is never consumed here.
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    };

    private EventPublisher.OnEventListener<PaddingModel> paddingListener = new EventPublisher.OnEventListener<PaddingModel>() {
        @Override
        public void onEvent(String key, PaddingModel padding) {
            // Only this key with a non-null payload is used. The fields are copied into a new
            // Padding, so the stored padding does not share the event's model object.
            if ("ofo_home_map_refresh_padding".equals(key) && padding != null) {
                Padding newPadding = new Padding();
                newPadding.left = padding.left;
                newPadding.right = padding.right;
                newPadding.top = padding.top;
                newPadding.bottom = padding.bottom;
                OfoHomeMapFlowPresenter.this.padding = newPadding;

                setPadding(OfoHomeMapFlowPresenter.this.padding);
                // Drops any queued run of paddingRunnable after the new padding has been applied
                // directly.
                cancelPaddingRefresh();
            }
        }
    };

    private Runnable paddingRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the zoom once the presenter is removed or off the home page.
            if (removed || !visible) {
                return;
            }

            if (mapFlow != null && padding != null) {
                mapFlow.zoomToPadding(padding);
            }
        }
    };

    /**
     * The default padding reserves 133dp at the top and 50dp at the bottom, converted to pixels.
     * The padding event listener replaces it later.
     */
    public OfoHomeMapFlowPresenter(Fragment fragment, Context context, BusinessContext businessContext, String bizType) {
        super(context, fragment);
        this.mBusinessInfo = businessContext.getBusinessInfo();
        int top = UiUtils.dip2px(context, 133.0F);
        int bottom = UiUtils.dip2px(context, 50.0F);
        this.padding = new Padding(0, top, 0, bottom);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Resets both flags so async results from this session are accepted again.
        removed = false;
        visible = true;
        // onAdd calls init() before starting the flow, as onBackHome does, so feature values, the
        // gesture listener and the padding subscription are set up.
        init();
        startFlow();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // removed is set before release so any in-flight nearby response is dropped when it
        // arrives.
        removed = true;
        visible = false;
        release();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Only visible changes here; a presenter that was removed stays removed until onAdd.
        visible = true;
        init();
        startFlow();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        visible = false;
        release();
    }

    /**
     * Each call adds the gesture listener and the padding subscription again, and release removes
     * them, so init and release must alternate. The icon download starts first, so it can finish
     * before markers are built.
     */
    protected void init() {
        getMisIcon();
        OfoFindBicycleSwitchFeature findBicycleSwitchFeature = OfoApollo.getFeature(OfoFindBicycleSwitchFeature.class);
        if (findBicycleSwitchFeature != null) {
            // The feature's test-group result becomes the switch for routing on marker taps.
            findBicycleEnabled = findBicycleSwitchFeature.isTestGroup();
        }
        OfoHomeMapBicyclesFeature mapBicyclesFeature = OfoApollo.getFeature(OfoHomeMapBicyclesFeature.class);
        if (mapBicyclesFeature != null) {
            // Writes the static fields, so the next nearby request uses the feature's number and
            // radius.
            bicycleNumber = mapBicyclesFeature.getNumber();
            bicycleRadius = mapBicyclesFeature.getRadius();
        }
        mView.addMapGestureListener(mapGestureListener);

        setMapMargins();
        subscribe("ofo_home_map_refresh_padding", paddingListener);
    }

    /**
     * Reverses init and also clears the walk route and the selected marker's window, which
     * requires mapFlow to exist.
     */
    private void release() {
        unsubscribe("ofo_home_map_refresh_padding", paddingListener);
        mView.removeMapGestureListener(mapGestureListener);

        // Removes a pending paddingRunnable so it cannot zoom after the presenter has left.
        UiThreadHandler.removeCallbacks(paddingRunnable);
        resetFlow();
    }

    private void setMapMargins() {
        int rightMargin = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_10);
        int bottomMargin = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_32);
        // 85 = Gravity.BOTTOM | Gravity.RIGHT
        mView.setLogoPosition(85, 0, 0, rightMargin, bottomMargin);
    }

    private void startFlow() {
        // Each call builds a new NearbyScene and replaces mapFlow, so returning home starts a
        // fresh scene.
        NearbySceneParam param = new NearbySceneParam();
        param.context = mContext;
        param.bizInfoGetter = new BizInfoGetter() {

            @Override
            public int getProductId() {
                // The same 309 is returned by getBusinessIntId and sent as productid in the
                // walk-route request.
                return 309;
            }

            @Override
            public String getAccKey() {
                return "YOUR_MAP_ACC_KEY";
            }
        };
        param.userInfoGetter = new UserInfoGetter() {

            @Override
            public String getToken() {
                // Read from LoginFacade on every call, so values that change after login are
                // picked up.
                return LoginFacade.getToken();
            }

            @Override
            public String getPhone() {
                return LoginFacade.getPhone();
            }

            @Override
            public String getUid() {
                return LoginFacade.getUid();
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }

            @Override
            public boolean isGuestMode() {
                return false;
            }

            @Override
            public long getTimestamp() {
                // Seconds, not milliseconds: 5,250 ms gives 5 by integer division.
                return System.currentTimeMillis() / 1000;
            }
        };

        param.map = mMap;
        param.locationListener = locationListener;
        param.paddingGetter = new PaddingGetter() {
            @Override
            public Padding getPadding() {
                // Read each time the scene asks, so padding changes after startFlow are seen.
                return getCurrentPadding();
            }
        };
        param.markerClickListener = markerClickListener;
        param.nearbyLoader = new NearbyLoader() {
            @Override
            public void load(DepartureAddress mapPoint, NearbyResultCallback callback) {
                loadNearbyBicycles(mapPoint, callback);
            }
        };

        setDepartureListener(flowListener);

        mapFlow = createNearbyScene(param);
    }

    @Override
    protected void onTransitionEntrance() {
    }

    @Override
    protected void onTransitionConfirm() {
    }

    protected int getBusinessIntId() {
        return 309;
    }

    @Override
    protected ExtraInfoModel getExtraInfoModel() {
        return null;
    }

    @Override
    protected WindowTextModel getLoadingWindowModel() {
        RichTextBuilder textWrapper = new RichTextBuilder(mContext);
        textWrapper.append(R.string.ofo_map_nearby_loading_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        WindowTextModel loadingWindowModel = new WindowTextModel();
        // The same loading text is used for both the main and the sub text.
        loadingWindowModel.mainText = textWrapper.build().toString();
        loadingWindowModel.subText = textWrapper.build().toString();
        return loadingWindowModel;
    }

    /**
     * When the address or its location is null, nothing is requested and the callback is never
     * called.
     */
    private void loadNearbyBicycles(final DepartureAddress mapPoint, final NearbyResultCallback callback) {
        if (mapPoint != null && mapPoint.getLocation() != null) {
            OfoNearbyBicyclesRequest param = new OfoNearbyBicyclesRequest();
            param.latitude = mapPoint.getLocation().getLatitude();
            param.longitude = mapPoint.getLocation().getLongitude();
            param.appKey = "didi";
            param.radius = bicycleRadius;
            param.number = bicycleNumber;

            OfoRequestService.doHttpRequest(mContext, param, new OfoRpcCallback(new OfoNearByBicycles()) {
                @Override
                public void onSuccess(OfoBaseObject response) {
                    handleNearby((OfoNearByBicycles) response);
                }

                @Override
                public void onFailure(OfoBaseObject error) {
                    handleFailure((OfoNearByBicycles) error);
                }

                public void handleNearby(OfoNearByBicycles response) {
                    // Responses that arrive after removal or while hidden are dropped without
                    // telling the callback.
                    if (removed || !visible || callback == null) {
                        return;
                    }

                    ArrayList<NearbyMarkerModel> flowMarkers = new ArrayList<>();
                    if (response != null) {
                        ArrayList<OfoBicycle> bicycles = response.bicycles;
                        if (bicycles != null && bicycles.size() > 0) {
                            for (int i = 0; i < bicycles.size(); i++) {
                                NearbyMarkerModel flowMarker = new NearbyMarkerModel();
                                flowMarker.id = bicycles.get(i).bicycleNo;
                                flowMarker.position = new LatLng(bicycles.get(i).lat, bicycles.get(i).lng);
                                flowMarker.tag = MARKER_TAG_PREFIX + i;
                                // Before the custom icon has loaded, each marker gets its own
                                // descriptor from the bundled resource.
                                flowMarker.icon = getMisIconBitmap();
                                flowMarkers.add(flowMarker);
                            }
                        }
                    }

                    // Clears any walk route and the selected marker's window before the scene
                    // receives the new markers.
                    resetFlow();

                    if (callback != null) {
                        callback.onSuccess(mapPoint, flowMarkers);
                    }
                    if (response != null) {
                        // The window text follows response.total, not the number of markers, and a
                        // null response leaves the text unchanged.
                        showBicycleCount(response.total);
                    }
                }

                // A failure only forwards to the scene's callback and leaves the markers and the
                // window text alone.
                public void handleFailure(OfoNearByBicycles error) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    /**
     * Uses the business info's "map_icon_url". When it is empty or absent, the cache stays null
     * and the bundled icon is used. Otherwise Glide loads the image with the global context and
     * fills the cache when it is ready.
     */
    protected void getMisIcon() {
        if (mBusinessInfo != null) {
            String url = mBusinessInfo.getString("map_icon_url");
            if (!TextUtils.isEmpty(url)) {
                Glide.with(GlobalContext.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        handleBitmap(resource, glideAnimation);
                    }

                    public void handleBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null or zero-sized bitmap is logged and leaves the cache unchanged.
                        if (resource != null && resource.getWidth() != 0 && resource.getHeight() != 0) {
                            mBitmapCache = BitmapDescriptorFactory.fromBitmap(resource);
                        } else {
                            LogUtil.log("OfoHomeMapFlowPresenter home bicycle icon resource is invalidate");
                        }
                    }
                });

            }
        }
    }

    protected BitmapDescriptor getMisIconBitmap() {
        return mBitmapCache != null ? mBitmapCache : BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_bicycle);
    }

    /**
     * Only zero versus non-zero matters, because the count is not put into the text; 5 and 50 show
     * the same label.
     */
    private void showBicycleCount(int bicycleCount) {
        RichTextBuilder windowText = new RichTextBuilder(mContext);
        if (bicycleCount == 0) {
            windowText.append(R.string.ofo_map_nearby_no_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        } else {
            windowText.append(R.string.ofo_map_nearby_label, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        }
        setDepartureWindowText(windowText.build().toString());
    }

    private void routeToMarker(Marker marker, NearbyMarkerModel flowMarker) {
        // A null location makes requestWalkRoute return without showing anything.
        LatLng userPosition = LocationUtils.getCurrentLatLng(mContext);
        requestWalkRoute(userPosition, marker, flowMarker);
    }

    private void requestWalkRoute(LatLng userPosition, final Marker marker, NearbyMarkerModel flowMarker) {
        if (marker == null) {
            return;
        }
        // Both ends must be known before the loading window appears, so a missing position leaves
        // the map unchanged.
        LatLng endPosition = marker.getPosition();
        if (userPosition == null || endPosition == null) {
            return;
        }

        showLoadingInfoWindow(marker);

        ReverseParam loadParam = new ReverseParam();
        loadParam.productid = 309;
        loadParam.accKey = "YOUR_MAP_ACC_KEY";
        loadParam.reverseLat = endPosition.latitude;
        loadParam.reverseLng = endPosition.longitude;
        loadParam.userLat = userPosition.latitude;
        loadParam.userLng = userPosition.longitude;
        loadParam.phoneNum = LoginFacade.getPhone();
        loadParam.isFence = true;
        // Both map-type fields take the same MapUtils.getMapType value.
        loadParam.mapSdkType = MapUtils.getMapType();
        loadParam.mapType = MapUtils.getMapType();


        WalkRouteParam routeRequest = new WalkRouteParam();
        routeRequest.start = userPosition;
        routeRequest.end = endPosition;
        routeRequest.reverseParam = loadParam;
        routeRequest.callback = new DrawWalkLineCallback() {
            @Override
            public void onSuccess(NaviRoute naviRoute, int showIndex, WalkNaviLineType naviLineType) {
                if (naviRoute != null) {
                    // The zoom uses the padding field, which the padding event listener may have
                    // replaced.
                    mapFlow.zoomToRoute(naviRoute.getRoutePoints(), padding);
                }
                // Called even when the route is null, so the loading state ends either way.
                mapFlow.finishRouteLoading();
                if (naviRoute != null) {
                    showRouteInfoWindow(marker, naviRoute.getDistanceInfo(), naviRoute.getTime());
                }
            }

            @Override
            public void onFail(int i) {
                ToastHandler.ToastInfo toastBuilder = new ToastHandler.ToastInfo();
                toastBuilder.setMessage(getString(R.string.ofo_map_nearby_route_error));
                toastBuilder.setDuration(1);
                toastBuilder.setType(ToastHandler.ToastType.ERROR);
                showToast(toastBuilder);

                // On failure the route is cleared and the selected marker's window is hidden,
                // after the error toast.
                resetFlow();
            }
        };

        mapFlow.drawWalkRoute(routeRequest);
    }

    /**
     * Shared reset used by taps on bare map, new nearby results, route failures and release.
     */
    private void resetFlow() {
        mapFlow.clearWalkRoute();
        hideMarkerInfo();
    }

    private void showLoadingInfoWindow(Marker marker) {
        if (marker == null) {
            return;
        }

        CommonInfoWindowModel windowModel = new CommonInfoWindowModel();
        windowModel.setContent(getString(R.string.ofo_map_nearby_route_laoding));

        OfoCommonInfoWindowModel model = new OfoCommonInfoWindowModel();
        model.marker = marker;
        model.windowModel = windowModel;

        // The loading window is published as an event under this key with the marker and its
        // content, not drawn here.
        doPublish("ofo_home_info_window_show", model);
    }

    /**
     * The text alternates black labels and orange values. A distance of "1.2km" and a time of 6
     * give the distance prefix, "1.2km", a space and the time prefix, then "6" followed by the
     * minute string.
     */
    private void showRouteInfoWindow(Marker marker, String distance, int time) {
        if (marker == null) {
            return;
        }

        RichTextBuilder textWrapper = new RichTextBuilder(mContext);
        textWrapper.append(getString(R.string.ofo_home_distance_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        textWrapper.append(distance, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        textWrapper.append(" " + getString(R.string.ofo_home_time_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        textWrapper.append(time + getString(R.string.ofo_minute), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);

        CommonInfoWindowModel windowModel = new CommonInfoWindowModel();
        windowModel.setContent(textWrapper.build());

        // The view comes from mView and is attached to the marker through the scene.
        View windowView = mView.createInfoWindowView(windowModel);
        mapFlow.showInfoWindow(marker, windowView);
    }

    private void hideMarkerInfo() {
        // The null check makes repeated calls harmless, and clearing the field keeps a later tap
        // from resetting again.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
    }

    private String getString(int resId) {
        return ResourceUtil.getString(mContext, resId);
    }

    private void cancelPaddingRefresh() {
        UiThreadHandler.removeCallbacks(paddingRunnable);
    }
}
