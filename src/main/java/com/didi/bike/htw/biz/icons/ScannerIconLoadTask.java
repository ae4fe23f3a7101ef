/*
 * Loads an image from a URL with Glide and pairs it with a title for IconLoader. The task is valid
 * only when both the URL and the title are non-empty. A successful load builds a new IconTextPair
 * from the drawable and the title, then reports success. A failed load reports failure and sets no
 * result.
 */
package com.didi.bike.htw.biz.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.htw.baseservice.helper.LogHelper;

public class ScannerIconLoadTask implements IconLoader.Task<IconTextPair> {


    private String imageUrl;

    private String title;

    private String logTag;

    /**
     * Null until a load succeeds. It is replaced with a new pair each time execute succeeds.
     */
    private IconTextPair result;

    public ScannerIconLoadTask(String logTag, String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.logTag = logTag;
        this.title = title;
    }

    @Override
    public boolean isValid() {
        // Both values are required, so a titled entry without an image, or an image without a
        // title, never reaches IconLoader.
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(title);
    }

    @Override
    public IconTextPair getResult() {
        return result;
    }

    @Override
    public void execute(Context cxt, final IconLoader.TaskCallback callback) {
        Glide.with(cxt).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                LogHelper.d(logTag, "resource ready -->" + imageUrl);
                // The pair is filled in completely before onSuccess, so IconLoader reads the
                // drawable and the title together through getResult. The field name drawalbe is
                // used as it stands.
                result = new IconTextPair();
                result.drawalbe = resource;
                result.title = title;
                callback.onSuccess(ScannerIconLoadTask.this);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // No pair is created on failure, so getResult still returns null for this task.
                super.onLoadFailed(e, errorDrawable);
                callback.onFail();
            }
        });
    }
}
