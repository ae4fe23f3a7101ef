package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat open SDK (outside share service): its API; not part of the plug-in. */
public interface IWXAPI {
    /**
     * Declares only four of the WeChat SDK's IWXAPI methods; handleIntent, sendResp and the others
     * are absent.
     */
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
