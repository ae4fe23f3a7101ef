package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat open SDK (outside share service): a web page message body; not part of the plug-in. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    /**
     * There is no WXWebpageObject(String) constructor here, which the WeChat SDK class has.
     */
    public String webpageUrl;
}
