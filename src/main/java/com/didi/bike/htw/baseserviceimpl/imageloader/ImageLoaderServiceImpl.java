/*
 * Loads bitmaps through Glide for callers that only receive a FinishListener callback. Network
 * URLs go through a fresh GlideModelLoader on each call, so every URL request uses its HTTPS
 * client; resource ids use Glide's own resource loading. attachContext must run before any load,
 * because every method passes the stored context to Glide.with. The entry points differ mainly in
 * how they report failure: by passing null, by falling back to a drawable resource, or by not
 * calling the listener at all.
 */
package com.didi.bike.htw.baseserviceimpl.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.htw.baseservice.imageloader.FinishListener;
import com.didi.bike.htw.baseservice.imageloader.ImageLoaderService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(ImageLoaderService.class)
public class ImageLoaderServiceImpl implements ImageLoaderService {
    /**
     * Set only by attachContext; every load call reads it.
     */
    private Context context;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadImageInto(String url, final FinishListener listener) {
        // A null or empty url is answered with null at once, without touching Glide.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFinish(null);
            }
        } else {
            // Building a GlideModelLoader here also builds a new RPC client on every call.
            Glide.with(context)
                    .using(new GlideModelLoader(context))
                    .load(new GlideUrl(url))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            handleBitmap(resource, glideAnimation);
                        }

                        public void handleBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null or zero-sized bitmap is reported as null, the same as
                            // onLoadFailed, so the listener only needs to test its argument for
                            // null.
                            if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                                if (listener != null) {
                                    listener.onFinish(bitmap);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFinish(null);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onFinish(null);
                            }
                        }
                    });
        }
    }

    @Override
    public void loadImage(@DrawableRes int resId, final FinishListener listener) {
        Glide.with(context)
                .fromResource()
                .asBitmap()
                .load(resId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        handleBitmap(resource, glideAnimation);
                    }

                    public void handleBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            if (listener != null) {
                                listener.onFinish(bitmap);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(String url, final int resId, final FinishListener listener) {
        if (TextUtils.isEmpty(url)) {
            loadImage(resId, listener);
        } else {
            Glide.with(context)
                    .using(new GlideModelLoader(context))
                    .load(new GlideUrl(url))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            handleBitmap(resource, glideAnimation);
                        }

                        public void handleBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null or zero-sized network bitmap does not trigger the fallback;
                            // the listener just hears nothing.
                            if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                                if (listener != null) {
                                    listener.onFinish(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The fallback keeps the resource loader's rule of calling only on
                            // success, so if both the URL and the resource fail, the listener is
                            // not called.
                            loadImage(resId, listener);
                        }
                    });
        }
    }

    /**
     * An empty url is ignored, and there is no onLoadFailed override here. The listener hears only
     * about a usable bitmap.
     */
    @Override
    public void loadImage(String url, final FinishListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The loader setup is the same as in loadImageInto; only the callback handling differs.
        Glide.with(context)
                .using(new GlideModelLoader(context))
                .load(new GlideUrl(url))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        handleBitmap(resource, glideAnimation);
                    }

                    public void handleBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            if (listener != null) {
                                listener.onFinish(bitmap);
                            }
                        }
                    }
                });
    }
}
