/*
 * Service for loading images from a URL or a drawable resource. Each resulting Bitmap goes to a
 * FinishListener rather than being returned.
 */
package com.didi.bike.htw.baseservice.imageloader;

import android.support.annotation.DrawableRes;

import com.didi.bike.htw.baseservice.Service;

public interface ImageLoaderService extends Service {
    void loadImage(String url, FinishListener listener);

    void loadImage(String url, int placeholder, FinishListener listener);

    void loadImage(@DrawableRes int resId, FinishListener listener);

    void loadImageInto(String url, FinishListener listener);
}
