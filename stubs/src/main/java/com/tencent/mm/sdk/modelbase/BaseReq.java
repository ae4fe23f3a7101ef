package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat open SDK (outside share service): a request to WeChat; not part of the plug-in. */
public abstract class BaseReq {
    /**
     * Only the transaction field here; the WeChat SDK's BaseReq also declares abstract getType and
     * checkArgs methods.
     */
    public String transaction;
}
