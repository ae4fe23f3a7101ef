/*
 * Lazily created process-wide holder for one share callback. WechatPlatform stores its listener
 * after each send, replacing the last one, and getCallbackListener returns whichever was set last,
 * or null.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;

/**
 * 微信分享的回调
 */
public class WXShareCallbackManager {
    private static WXShareCallbackManager instance;
    private IPlatformShareCallback callbackListener;

    public static WXShareCallbackManager getInstance() {
        if (instance == null) {
            instance = new WXShareCallbackManager();
        }
        return instance;
    }

    private WXShareCallbackManager() {

    }

    public void setPlatformListener(IPlatformShareCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    public IPlatformShareCallback getCallbackListener() {
        return this.callbackListener;
    }

}
