/*
 * Drives the home map that shows nearby bicycles. On start or resume it reads feature switches,
 * registers login, gesture and padding-event listeners, and switches the map flow into a nearby
 * scene whose requester fetches bicycles around an address. Each response becomes marker data with
 * the downloaded business icon or a bundled fallback, is handed to the scene's callback, and sets
 * the info window to the no-bicycle or nearby text. When the find-bicycle switch is on, tapping a
 * marker draws a walking route from the current location to it with distance and time, and the
 * next plain map tap clears the route and brings the markers back. The stopped and visible flags,
 * set by lifecycle callbacks, gate responses and padding updates, and mapFlow must be set by
 * initFlowComponent before any route method or unregisterListeners runs.
 */
package com.didi.ofo.component.mapflow.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.scene.mainpage.nearby.listener.NearbyDataCallback;
import com.didi.map.flow.scene.mainpage.nearby.NearbyScene;
import com.didi.map.flow.scene.mainpage.nearby.NearbySceneParam;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoFindBicycleSwitchFeature;
import com.didi.ofo.business.config.apollo.feature.OfoHomeMapBicyclesFeature;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoNearbyBicyclesRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.component.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.ContextHolder;
import com.didi.onecar.utils.UiUtils;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.MapUtil;
import com.didi.onecar.utils.SpanBuilder;
import com.didi.onecar.component.infowindow.model.TextInfoWindowModel;
import com.didi.onecar.component.mapflow.base.AbsMapFlowPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.log.util.UiThreadHandler;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;

public class OfoHomeMapFlowPresenter extends AbsMapFlowPresenter {
    // 搜索范围(米)，默认200m
    private static int radius = 200;
    // 搜索返回数量，默认20辆
    private static int number = 20;

    /**
     * Each marker's tag is this prefix plus its index in the response, e.g. the third bicycle gets
     * the prefix followed by 2. Indices restart at 0 with each response.
     */
    private static final String markerTagPrefix = "ofo_home_bicycle_marker_tag_";
    /**
     * Only onResume and onPause change stopped, while visible also follows onStart and onStop.
     * Responses and padding updates proceed only when the presenter is not stopped and is visible.
     */
    private boolean stopped = false;
    private boolean visible = false;
    /**
     * Starts true, so routes are drawn unless the switch feature is read. Once read, it decides
     * both whether a route is drawn and what onMarkerClick returns.
     */
    private boolean findBicycleEnabled = true;

    protected BusinessInfo mBusinessInfo;
    /**
     * Filled asynchronously by getMisIcon once the remote icon loads. Until then, markers get the
     * bundled bicycle image.
     */
    protected BitmapDescriptor mBitmapCache;
    /**
     * Scene returned by switchToNearbyScene. It is replaced on every onStart and onResume, and
     * route drawing and clearRoute use it without a null check.
     */
    private NearbyScene mapFlow;
    /**
     * Starts from the constructor values and is replaced by each padding event. Zooming to a route
     * and paddingRunnable read it.
     */
    private Padding padding;
    /**
     * Last departure address from departureListener. While it is still null, the login-triggered
     * request returns early.
     */
    private com.didi.map.model.Address userPosition;
    // 点击Marker后紧接着会触发一次onSingleTap，用此标记跳过这一次单击
    private boolean suppressNextTap;

    /**
     * Marker whose route is shown. It is set on a marker click and cleared by
     * hideSelectedMarkerInfo, and while it is set a map tap clears the route.
     */
    private Marker selectedMarker;

    /**
     * dataBizId is not stored. Padding is 0 on both sides, 133dp at the top and 50dp at the
     * bottom, converted to pixels; on a 3x screen that is 399px and 150px.
     */
    public OfoHomeMapFlowPresenter(Fragment fragment,Context ctx, BusinessContext businessContext, String dataBizId) {
        super(ctx, fragment);
        mBusinessInfo = businessContext.getBusinessInfo();
        int horizontalPadding = 0;
        int topPadding = UiUtils.dip2px(ctx, 133);
        int bottomPadding = UiUtils.dip2px(ctx, 50);
        padding = new Padding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
    }

    @Override
    protected void onResume(Bundle bundle) {
        super.onResume(bundle);
        stopped = false;
        visible = true;
        registerListeners();
        // Builds fresh scene parameters and switches to a new nearby scene each time, replacing
        // mapFlow.
        initFlowComponent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting stopped makes in-flight nearby responses return without touching the scene or
        // the count text.
        stopped = true;
        visible = false;
        unregisterListeners();
    }

    @Override
    protected void onStart(Bundle bundle) {
        super.onStart(bundle);
        visible = true;
        registerListeners();
        initFlowComponent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike onPause, this leaves stopped unchanged. Clearing visible alone is enough to drop
        // responses and padding updates.
        visible = false;
        unregisterListeners();
    }

    private void registerListeners() {
        // Starts another asynchronous icon load from business info on every registration.
        getMisIcon();
        OfoLoginFacade.getInstance().addLoginListener(loginListener);
        // If the feature is absent, findBicycleEnabled keeps its previous value.
        OfoFindBicycleSwitchFeature feature = OfoApollo.getFeature(OfoFindBicycleSwitchFeature.class);
        if (null != feature) {
            // 只有实验组开启点击车辆规划步行路线
            findBicycleEnabled = feature.isTestGroup();
        }

        // Replaces the static radius and number with the configured values when the feature is
        // present. Otherwise the defaults or earlier values stay.
        OfoHomeMapBicyclesFeature feat = OfoApollo.getFeature(OfoHomeMapBicyclesFeature.class);
        if (null != feat) {
            number = feat.getNumber();
            radius = feat.getRadius();
        }

        mView.addMapGestureListener(gestureListener);
        // Places the map logo at bottom-right using two dimension resources.
        updateMapPadding();
        subscribe("ofo_home_map_refresh_padding", paddingListener);
    }

    private void unregisterListeners() {
        // Reverses registerListeners, cancels any pending paddingRunnable, and removes the walking
        // route and the selected marker's info window.
        unsubscribe("ofo_home_map_refresh_padding", paddingListener);
        OfoLoginFacade.getInstance().removeLoginListener(loginListener);
        mView.removeMapGestureListener(gestureListener);
        UiThreadHandler.removeCallbacks(paddingRunnable);
        clearRoute();
    }

    private void updateMapPadding() {
        int left = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.oc_dp_10);
        int right = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.oc_dp_32);
        mView.setLogoPosition(Gravity.BOTTOM | Gravity.RIGHT, 0, 0, left, right);
    }

    @Override
    protected void onCreateFlow() {

    }

    @Override
    protected void onDestroyFlow() {

    }

    @Override
    protected int getBusinessId() {
        // Same value as the bizIdGetter in initFlowComponent and the product id in the route's
        // reverse parameters.
        return 309;
    }

    @Override
    protected com.didi.onecar.component.window.model.WindowModel getInfoWindowModel() {
        return null;
    }

    /**
     * Assembles the scene parameters (business id, login info, map view, location listener,
     * padding source, marker clicks, bicycle requester) and then switches to the nearby scene.
     */
    private void initFlowComponent() {
        NearbySceneParam flowParams = new NearbySceneParam();
        flowParams.context = mContext;
        flowParams.bizIdGetter = new com.didi.map.flow.scene.param.IBizIdGetter() {
            @Override
            public int getBizId() {
                return 309;
            }
        };

        // Token, phone and uid are read from LoginFacade on each call. Login state is reported as
        // logged in and not a visitor, with the timestamp in whole seconds, e.g. 12345678 ms
        // becomes 12345.
        flowParams.userInfoGetter = new com.didi.map.flow.component.departure.ILoginInfoGetter() {
            @Override
            public String getToken() {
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
            public boolean isVisitor() {
                return false;
            }

            @Override
            public long getTimestamp() {
                return System.currentTimeMillis() / 1000;
            }

        };

        flowParams.mapView = mMapView;

        flowParams.locationListener = locationListener;

        // Delegates to the presenter's getPadding on each call instead of capturing a value at
        // build time.
        flowParams.paddingGetter = new com.didi.map.flow.scene.param.IPaddingGetter() {
            @Override
            public Padding getPadding() {
                return OfoHomeMapFlowPresenter.this.getPadding();
            }
        };

        flowParams.markerClickListener = markerClickListener;
        // The scene calls this with an address and its own callback, and the result returns
        // through requestNearbyBicycles.
        flowParams.nearbyRequester = new com.didi.map.flow.scene.mainpage.nearby.listener.NearbyDataRequester() {

            @Override
            public void request(com.didi.map.model.Address point, NearbyDataCallback callback) {

                requestNearbyBicycles(point, callback);
            }
        };

        // Registered before the scene switch so that departure address updates reach userPosition.
        addDepartureListener(departureListener);
        mapFlow = switchToNearbyScene(flowParams);
    }

    /**
     * 设置位置变化
     */
    private com.didi.map.flow.component.departure.DepartureListener departureListener = new com.didi.map.flow.component.departure.DepartureListener() {

        @Override
        public void onStartDragging() {

        }

        @Override
        public void onDepartureLoading(LatLng point) {

        }

        @Override
        public void onDepartureAddressChanged(com.didi.map.model.Address position) {
            // Kept so a request can be made for it after a login succeeds.
            userPosition = position;
        }


        @Override
        public void onFetchAddressFail() {
            // A failed address lookup passes count 0, which selects the no-bicycle text.
            showBicycleCount(0);
        }

        @Override
        public void onDepartureCityChanged(com.didi.map.model.Address position) {

        }
    };


    /**
     * 位置变化
     */
    private LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {
        @Override
        public void onLocating() {

        }

        @Override
        public void onLocationUpdate(DIDILocation location) {

        }

        @Override
        public void onLocationErr(int errCode, ErrInfo errInfo) {

        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {

        }
    };

    com.didi.map.flow.scene.mainpage.nearby.listener.OnNearbyMarkerClickListener markerClickListener = new com.didi.map.flow.scene.mainpage.nearby.listener.OnNearbyMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker, com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData markerItem) {
            // Set first so that the onSingleTap following this click is skipped and the route just
            // started stays.
            suppressNextTap = true;
            // 找车路线规划默认开,实验针对findbicycle进行屏蔽
            boolean ret = findBicycleEnabled;
            // Returns the switch value, so true comes back only when a route is being drawn and
            // false when the switch is off.
            if(findBicycleEnabled) {
                selectedMarker = marker;
                showRouteToMarker(marker, markerItem);
            }
            return ret;
        }
    };

    private Map.OnMapGestureListener gestureListener = new Map.OnMapGestureListener() {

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
            // Consumes the flag from a marker click. That one tap is skipped, and the next map tap
            // is handled normally.
            if (suppressNextTap) {
                suppressNextTap = false;
                return false;
            }

            // With a route shown, removes it and posts the marker redisplay to the UI thread.
            // clearRoute also nulls selectedMarker, so a second tap does nothing.
            if (null != selectedMarker) {
                clearRoute();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mapFlow.showNearbyMarkers(true);
                    }
                });
            }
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

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            // implement interface, do nothing
        }
    };


    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {

            // After login, requests bicycles around the last departure address. This callback
            // ignores the result, so only the count text and route clearing reflect it.
            requestNearbyBicycles(userPosition, new NearbyDataCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(com.didi.map.model.Address point, ArrayList<com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData> result) {

                }
            });
        }

        @Override
        public void onFail() {

        }
    };

    private EventPublisher.OnEventListener<com.didi.onecar.component.lockscreen.base.model.PaddingModel> paddingListener = new EventPublisher.OnEventListener<com.didi.onecar.component.lockscreen.base.model.PaddingModel>() {

        @Override
        public void onEvent(String key, com.didi.onecar.component.lockscreen.base.model.PaddingModel value) {
            // Copies the event's four edges into a new Padding, applies it to the map and stores
            // it for zooming and paddingRunnable, then cancels any pending paddingRunnable. A null
            // value is ignored.
            if ("ofo_home_map_refresh_padding".equals(key) && value != null) {
                Padding padding = new Padding();
                padding.left = value.left;
                padding.right = value.right;
                padding.top = value.top;
                padding.bottom = value.bottom;
                OfoHomeMapFlowPresenter.this.padding = padding;
                OfoHomeMapFlowPresenter.this.setMapPadding(OfoHomeMapFlowPresenter.this.padding);
                removePaddingCallbacks();
            }

        }
    };
    private Runnable paddingRunnable = new Runnable() {
        @Override
        public void run() {
            // Pushes the padding into the scene only while resumed and visible, and only with both
            // a scene and padding present.
            if (!stopped && visible && null != mapFlow && null != padding) {
                mapFlow.updatePadding(padding);
            }
        }
    };

    private void removePaddingCallbacks() {
        UiThreadHandler.removeCallbacks(paddingRunnable);
    }

    private void requestNearbyBicycles(final com.didi.map.model.Address position, final NearbyDataCallback callback) {

        // No address or no base info means no request and no callback call, so the scene gets
        // neither success nor failure.
        if (null == position || null == position.getBaseInfo()) {
            return;
        }

        OfoNearbyBicyclesRequest req = new OfoNearbyBicyclesRequest();
        req.latitude = position.getBaseInfo().getLat();
        req.longitude = position.getBaseInfo().getLng();
        req.appKey = "YOUR_APP_KEY";
        // Sends the static radius and number, which registerListeners may have replaced.
        req.radius = radius;
        req.number = number;
        OfoRequestService.doHttpRequest(mContext, req, new OfoRpcCallback(new OfoNearByBicycles()) {
            @Override
            public void onFailure(OfoBaseObject object) {
                onJsonError((OfoNearByBicycles) object);
            }

            @Override
            public void onSuccess(OfoBaseObject object) {
                onJsonResponse((OfoNearByBicycles) object);
            }

            public void onJsonResponse(OfoNearByBicycles response) {

                // Responses arriving after a pause or stop are dropped entirely, including the
                // callback and the count update.
                if (stopped || !visible) {
                    return;
                }
                // Without a callback, neither the markers nor the count text are updated.
                if (null == callback) {
                    return;
                }

                // Builds one marker per bicycle, with its bicycle number as id, its coordinates,
                // an index-based tag and the current icon. A null response or an empty list gives
                // an empty marker list.
                ArrayList<com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData> markers = new ArrayList<>();
                if (response != null) {
                    ArrayList<OfoBicycle> bicycles = response.bicycles;
                    if (bicycles != null && bicycles.size() > 0) {
                        for (int i = 0; i < bicycles.size(); i++) {
                            com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData item = new com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData();
                            item.id = bicycles.get(i).bicycleNo;
                            item.position = new LatLng(bicycles.get(i).lat, bicycles.get(i).lng);
                            item.tag = markerTagPrefix + i;
                            // Uses the downloaded icon if it has loaded by this point, else the
                            // bundled image.
                            item.icon = getMisIconBitmap();
                            markers.add(item);
                        }
                    }
                }
                // A new result removes any walking route and the selected marker's info window
                // before the markers are handed over.
                clearRoute();
                if (callback != null) {
                    callback.onSuccess(position, markers);
                }
                // The response total only chooses the text: 0 shows the no-bicycle label and any
                // other value the nearby label. The number itself is not shown.
                showBicycleCount(response.total);
            }

            public void onJsonError(OfoNearByBicycles response) {

                // Failures go only to the callback, and the count text stays as it was.
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Loads, through Glide as a bitmap, the icon whose url is under business info key
     * map_icon_url. With no business info or an empty url, nothing is loaded and the fallback
     * stays in use.
     */
    protected void getMisIcon() {
        if (mBusinessInfo != null) {
            final String imgUrl = mBusinessInfo.getString("map_icon_url");
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(ContextHolder.getContext()).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        onBitmapReady(resource, glideAnimation);
                    }

                    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 校验加载到的icon是否可用
                        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            // Only a bitmap with nonzero width and height replaces the cache.
                            // Otherwise the old cache, or the bundled fallback, stays in use.
                            mBitmapCache = BitmapDescriptorFactory.fromBitmap(bitmap);
                        } else {
                            LogUtil.log("OfoHomeMapFlowPresenter home bicycle icon resource is invalidate");
                        }
                    }
                });
            }
        }
    }

    protected BitmapDescriptor getMisIconBitmap() {
        // While the cache is empty, builds a new descriptor from the bundled mipmap on each call.
        return mBitmapCache != null ? mBitmapCache : BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_bicycle);
    }

    private void showBicycleCount(final int count) {

        // count only picks one of two string resources, e.g. 0 gives the no-bicycle text and 7
        // gives the nearby label.
        SpanBuilder builder = new SpanBuilder(mContext);
        if (count == 0) {
            builder.append(R.string.ofo_map_nearby_no_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        } else {
            builder.append(R.string.ofo_map_nearby_label, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        }
        updateInfoWindowText(builder.build().toString());
    }

    @Override
    protected com.didi.onecar.component.mapflow.model.LoadingModel createLoadingModel() {
        SpanBuilder builder = new SpanBuilder(mContext);
        builder.append(R.string.ofo_map_nearby_loading_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        com.didi.onecar.component.mapflow.model.LoadingModel model = new com.didi.onecar.component.mapflow.model.LoadingModel();
        // Title and content both hold the same loading text.
        model.title = builder.build().toString();
        model.content = builder.build().toString();
        return model;
    }

    private void showRouteToMarker(Marker marker, com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData itemData) {

        // The route starts at the device's current location from LocationUtil, not at the
        // departure address.
        LatLng from = com.didi.onecar.utils.LocationUtil.getCurrentLatLng(mContext);

        drawRouteTo(from, marker, itemData);
    }

    private void drawRouteTo(LatLng from, final Marker marker, com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData itemData) {

        // A missing marker, marker position or current location stops here, before any loading
        // window is shown.
        if (marker == null) {
            return;
        }
        LatLng to = marker.getPosition();

        if (from == null || to == null) {
            return;
        }

        // Publishes a loading info window for the marker before the asynchronous route request
        // starts.
        showRouteLoading(marker);

        // Reverse parameters carry the marker as the reverse point and the user location. They use
        // the same business value as elsewhere, and the current map type fills both type fields.
        ReverseParam reverseParam = new ReverseParam();
        reverseParam.productid = 309;
        reverseParam.reverseLat = to.latitude;
        reverseParam.reverseLng = to.longitude;
        reverseParam.userLat = from.latitude;
        reverseParam.userLng = from.longitude;
        reverseParam.phoneNum = LoginFacade.getPhone();
        reverseParam.isFence = true;
        reverseParam.mapSdkType = MapUtil.getMapType();
        reverseParam.mapType = MapUtil.getMapType();

        com.didi.map.flow.component.walkline.WalkLineParam routeParams = new com.didi.map.flow.component.walkline.WalkLineParam();
        routeParams.start = from;
        routeParams.end = to;
        routeParams.reverseParam = reverseParam;
        routeParams.callback = new DrawWalkLineCallback() {

            @Override
            public void onSuccess(NaviRoute route, int code, WalkNaviLineType type) {
                // Zooms to fit the route points inside the current padding, then hides the other
                // bicycle markers even when the route is null, then shows distance and time over
                // the marker.
                if (route != null) {
                    mapFlow.zoomToPoints(route.getRoutePoints(), padding);
                }
                mapFlow.hideNearbyMarkers();

                if (route != null) {
                    showRouteInfo(marker, route.getDistanceInfo(), route.getTime());
                }
            }

            @Override
            public void onFail(int code) {
                // Shows an error toast with duration set to 1, then removes any route and the
                // selected marker's info window.
                ToastHandler.ToastInfo option = new ToastHandler.ToastInfo();
                option.setMessage(getString(R.string.ofo_map_nearby_route_error));
                option.setDuration(1);
                option.setType(ToastHandler.ToastType.ERROR);
                OfoHomeMapFlowPresenter.this.showToast(option);
                clearRoute();
            }
        };
        mapFlow.drawWalkLine(routeParams);
    }

    /**
     * Removes the walking line and hides the selected marker's info window. It is called on
     * unregister, on each new response, on a map tap and on route failure, and it needs mapFlow
     * set.
     */
    private void clearRoute() {

        mapFlow.removeWalkLine();
        hideSelectedMarkerInfo();
    }

    private void showRouteLoading(Marker marker) {

        if (null == marker) {
            return;
        }
        // The loading text is published as an ofo_home_info_window_show event with the marker
        // attached, not set on the map directly.
        TextInfoWindowModel windowModel = new TextInfoWindowModel();
        windowModel.setText(getString(R.string.ofo_map_nearby_route_laoding));
        OfoCommonInfoWindowModel ofoCommonInfoWindowModel = new OfoCommonInfoWindowModel();
        ofoCommonInfoWindowModel.marker = marker;
        ofoCommonInfoWindowModel.windowModel = windowModel;
        doPublish("ofo_home_info_window_show", ofoCommonInfoWindowModel);
    }

    /**
     * 展示路线信息
     */
    private void showRouteInfo(Marker marker, String distance, int time) {
        if (null == marker) {
            return;
        }

        // Builds styled text with black prefixes and orange values. For example, distance "300m"
        // and time 4 give the distance prefix, 300m, a space plus the time prefix, then 4 followed
        // by the minute string.
        SpanBuilder builder = new SpanBuilder(mContext);
        builder.append(getString(R.string.ofo_home_distance_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(distance, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        builder.append(" " + getString(R.string.ofo_home_time_prefix), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(time + getString(R.string.ofo_minute), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);

        TextInfoWindowModel windowModel = new TextInfoWindowModel();
        windowModel.setText(builder.build());
        // The map view builds the content view, and the scene attaches it to the marker.
        View contentView = mView.createInfoWindowView(windowModel);

        mapFlow.showInfoWindow(marker, contentView);
    }

    private void hideSelectedMarkerInfo() {
        // Hiding and then nulling the marker lets clearRoute run any number of times in a row.
        if (null != selectedMarker) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
    }

    private String getString(int resId) {
        return ResourcesHelper.getString(mContext, resId);
    }
}
