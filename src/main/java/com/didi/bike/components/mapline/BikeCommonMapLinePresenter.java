/*
 * Provides the shared behaviour of the bike map-layer presenters: the bicycle marker icon and the
 * service-region polygons. The constructor starts an asynchronous Glide load of the icon URL found
 * in the business info. Until that load delivers a usable bitmap, getMisIconBitmap falls back to
 * the bundled bicycle mipmap, so markers added early keep the fallback. showOperateRegion checks
 * the Apollo flags, looks up the region list for the departure city and passes the outlines to
 * showRegion. showRegion clears the previously drawn group, then adds one geodesic polygon per
 * outline under REGION_TAG, so removeRegion (also run on removal) can drop them together.
 */
package com.didi.bike.components.mapline;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.data.home.BikeLatLng;
import com.didi.bike.htw.data.home.BikeOperateRegionManager;
import com.didi.bike.htw.data.home.OperateRegion;
import com.didi.bike.htw.data.home.OperateRegionList;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.PixUtil;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.util.LogUtil;
import com.didi.onecar.component.mapline.presenter.AbsMapLinePresenter;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;

public class BikeCommonMapLinePresenter extends AbsMapLinePresenter {
    /**
     * Group tag for the polygons drawn by showOperateRegion, letting removeRegion delete them all
     * in one call.
     */
    private static final String REGION_TAG = "htw_region_tag";

    public BikeCommonMapLinePresenter(Context context, BusinessContext bizCtx) {
        super(context);
        // Assigned before getMisIcon runs, because that method reads the business info through
        // this field.
        this.mBizCtx = bizCtx;
        getMisIcon();
    }

    /**
     * get the bicycle mark icon
     */
    protected void getMisIcon() {
        // Without a business context or its info there is no icon URL, so the cache stays null and
        // the bundled icon is used.
        if (mBizCtx == null || mBizCtx.getBusinessInfo() == null) {
            return;
        }
        String mapIcon = mBizCtx.getBusinessInfo().getString("map_icon_url");
        if (!TextUtils.isEmpty(mapIcon)) {
            Glide.with(GlobalContext.getContext())
                    .load(mapIcon)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            onBitmapLoaded(resource, glideAnimation);
                        }
                        public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null or zero-sized bitmap is only logged; the cache keeps its
                            // previous value, so the bundled icon keeps being served.
                            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                LogUtil.print("OfoCommonMapLinePresenter home bicycle icon resource is invalidate");
                            } else {
                                mBitmapCache = BitmapDescriptorFactory.fromBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Region polygons sit on the shared map, so they are cleared here in addition to whatever
        // the parent presenter removes.
        removeRegion();
    }

    protected BitmapDescriptor getMisIconBitmap() {
        // Returns the downloaded icon once the Glide callback has filled the cache; before that,
        // or after a failed load, a new descriptor is built from the bundled resource on every
        // call.
        return mBitmapCache != null ? mBitmapCache : BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_bicycle);
    }

    /**
     * 显示青桔和蓝go的服务区域
     */
    protected void showOperateRegion() {
        BikeOpenApolloFeature openFeature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        // Regions are drawn only when the open feature is allowed and at least one of its two
        // display switches is on.
        if (openFeature.allow() && (openFeature.isShowQingju() || openFeature.isShowBlueGO())) {
            int cityId = BikeBizUtil.getDepartureCityId();

            // A city id of -1 is treated as no city, so no region lookup is made.
            if (cityId != -1) {
                OperateRegionList regionList = BikeOperateRegionManager.getInstance().getOperateRegion(mContext, cityId);
                // A null or empty list leaves any polygons already on the map untouched, because
                // showRegion, which clears them, is never reached.
                if (regionList != null && regionList.opRegionList != null && regionList.opRegionList.size() > 0) {
                    /**服务区域
                     */
                    ArrayList<BikeLatLng[]> regions = new ArrayList<>();
                    for (OperateRegion operateRegion : regionList.opRegionList) {
                        regions.add(operateRegion.coordinates);
                    }
                    showRegion(REGION_TAG, regions, mContext.getResources().getColor(R.color.bike_color_region_content), mContext.getResources().getColor(R.color.bike_color_region_content_bound));
                }
            }
        }
    }

    /**
     * 展示车辆服务区
     *
     */
    protected void showRegion(String tag, ArrayList<BikeLatLng[]> regions, int contentColor, int boundColor) {
        // remove the old region item
        removeRegion();

        // Clearing runs first, so repeated calls replace the drawn regions instead of stacking
        // duplicates; the clear targets the REGION_TAG group regardless of the tag argument.
        for (BikeLatLng[] bikeRegionPoints : regions) {
            // A polygon needs at least three vertices; null outlines and shorter ones, e.g. a
            // two-point line, are skipped without error.
            if (bikeRegionPoints != null && bikeRegionPoints.length >= 3) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (BikeLatLng latlng : bikeRegionPoints) {
                    polygonOptions.add(new LatLng(latlng.lat, latlng.lng));
                }

                polygonOptions.fillColor(contentColor);
                polygonOptions.strokeColor(boundColor);
                // The 1 dp outline width is converted to pixels for the current screen density.
                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1.0f));
                polygonOptions.geodesic(true);

                // Each polygon is added under the given tag, which groups it for later tag-based
                // removal.
                mBizCtx.getMap().addPolygon(tag, polygonOptions);
            }
        }
    }

    protected void removeRegion() {
        mBizCtx.getMap().removeElementGroupByTag(REGION_TAG);
    }


    protected BusinessContext mBizCtx;
    /**
     * Set asynchronously by the Glide callback; null until a valid bitmap arrives.
     */
    protected BitmapDescriptor mBitmapCache;
}
