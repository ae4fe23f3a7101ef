/*
 * Holds the business info and shares a map icon with subclasses. Construction starts an
 * asynchronous Glide load of the image at the "map_icon_url" key; a usable bitmap is cached as a
 * BitmapDescriptor. getMisIconBitmap returns that cache once set and otherwise the bundled
 * ofo_bicycle mipmap, so callers before the download finishes, or after it yields nothing usable,
 * get the bundled icon.
 */
package com.didi.ofo.component.mapline;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.component.mapline.base.AbsMapLinePresenter;
import com.didi.sdk.home.model.BusinessInfo;

/**
 * 包含通用的方法
 */
public class OfoCommonMapLinePresenter extends AbsMapLinePresenter {

    /**
     * May be null; then no download is attempted.
     */
    protected BusinessInfo mBusinessInfo;

    /**
     * Stays null until the Glide callback delivers a non-empty bitmap; written only in that
     * callback.
     */
    protected BitmapDescriptor mBitmapCache;

    public OfoCommonMapLinePresenter(Context context, BusinessInfo misInfo) {
        super(context);
        mBusinessInfo = misInfo;
        // The download begins here, so the icon a caller gets depends on whether it has finished
        // by the time getMisIconBitmap is called.
        getMisIcon();
    }

    protected void getMisIcon() {
        if (mBusinessInfo != null) {
            String iconUrl = mBusinessInfo.getString("map_icon_url");
            // A null or empty URL skips the load, leaving the cache null and the bundled icon in
            // use.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(GlobalContext.getContext())
                        .load(iconUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                // A null bitmap or one with zero width or height, for example 0 by
                                // 40, is only logged, so the cache keeps its earlier value.
                                if (resource != null
                                        && resource.getWidth() != 0
                                        && resource.getHeight() != 0) {
                                    mBitmapCache = BitmapDescriptorFactory.fromBitmap(resource);
                                } else {
                                    LogUtil.log("OfoCommonMapLinePresenter home bicycle icon resource is invalidate");
                                }
                            }
                        });
            }
        }
    }

    protected BitmapDescriptor getMisIconBitmap() {
        // Builds a new descriptor from the resource on each call while the cache is empty.
        return mBitmapCache != null ? mBitmapCache :
                BitmapDescriptorFactory.fromResource(mContext, R.mipmap.ofo_bicycle);
    }
}
