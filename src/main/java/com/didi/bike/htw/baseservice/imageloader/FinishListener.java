/*
 * Callback that receives the Bitmap once an image load finishes.
 */
package com.didi.bike.htw.baseservice.imageloader;

import android.graphics.Bitmap;

public interface FinishListener {
    void onFinish(Bitmap bitmap);
}
