/*
 * Loads one image from a URL with Glide and hands the resulting Drawable to IconLoader. isValid
 * lets IconLoader drop tasks without a URL. execute stores the drawable when the load succeeds and
 * only then reports success. getResult stays null until that point.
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

public class HomeIconLoadTask implements IconLoader.Task<Drawable> {

    private String imageUrl;

    private String logTag;

    /**
     * Set only on a successful load. A task that failed or has not finished returns null.
     */
    private Drawable resultDrawable;

    public HomeIconLoadTask(String logTag, String imageUrl) {
        this.imageUrl = imageUrl;

        this.logTag = logTag;
    }

    @Override
    public boolean isValid() {
        // Rejects both a null and an empty URL, so addTask never queues a task that has nothing to
        // load.
        return !TextUtils.isEmpty(imageUrl);
    }

    @Override
    public Drawable getResult() {
        return resultDrawable;
    }

    @Override
    public void execute(Context cxt, final IconLoader.TaskCallback callback) {
        // The load is asynchronous, so execute returns at once and one of the two callbacks below
        // reports the outcome later.
        Glide.with(cxt).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                LogHelper.d(logTag, "resource ready -->" + imageUrl);
                // The drawable is stored before onSuccess so that IconLoader can read it through
                // getResult inside that callback.
                resultDrawable = resource;
                callback.onSuccess(HomeIconLoadTask.this);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failure produces no result, and the task reports onFail without any data.
                super.onLoadFailed(e, errorDrawable);
                callback.onFail();
            }
        });
    }
}
