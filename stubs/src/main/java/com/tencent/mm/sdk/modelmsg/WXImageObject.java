package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat open SDK (outside share service): an image message body; not part of the plug-in. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    /**
     * Fields only; the WeChat SDK's WXImageObject also has constructors that take a Bitmap or a
     * byte array.
     */
    public String imagePath;
    public byte[] imageData;
}
