package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat open SDK (outside share service): a text message body; not part of the plug-in. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    /**
     * There is no WXTextObject(String) constructor here, which the WeChat SDK class has.
     */
    public String text;
}
