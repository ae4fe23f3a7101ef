/*
 * Routes a share request to the IPlatform provider whose matchPlatform accepts the request's
 * platform name.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import android.app.Activity;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 对于上层授权层暴露的共享api
 *
 */
public class ShareApi {
    private static final String logTag = "ShareApi";

    /**
     *
     * 展示文字、图片及url分享
     *
     * @param model
     * @param listener
     */
    public static void show(Activity activity, OneKeyShareInfo model, IPlatformShareCallback listener) {

        LogHelper.d(logTag, "share show OneKeyShareModel1 model = " + model);
        // Both arguments are required; a null one throws before the listener is touched.
        if (model == null || activity == null) {
            throw new IllegalStateException("Context or OneKeyShareInfo can't be null");
        }
        // UNKNOWN has an empty name, which WechatPlatform does not accept, so such a request ends
        // in onError(ERR_COMM).
        IPlatform platform = findPlatform(model.platform.platformName());
        if (platform == null) {
            // The listener is called without a null check here, so callers must pass one.
            listener.onError(ErrorCode.ERR_COMM);
        } else {
            platform.share(activity, model, listener);
        }
    }


    /**
     * 寻找匹配的分享平台
     */
    private static IPlatform findPlatform(String value) {
        // Providers are loaded on every call and the first match wins; null when none accepts the
        // name.
        ServiceLoader<IPlatform> services = ServiceLoader.load(IPlatform.class);
        if (services != null) {
            for (IPlatform platform : services) {
                if (platform.matchPlatform(value)) {
                    return platform;
                }
            }
        }

        return null;
    }

}
