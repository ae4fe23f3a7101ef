/*
 * Shares to WeChat chats or Moments through the WeChat SDK. share first checks that the app is
 * installed and supports the API, then picks the scene. It then builds a webpage, text or image
 * message. When an image must be downloaded, ImageDownloadTask runs on a new thread and
 * WechatMessageHandler finishes the send; otherwise it sends at once. Every send goes through
 * sendMessage, which also stores the listener in WXShareCallbackManager.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 微信分享的具体实现
 */
@ServiceProvider(IPlatform.class)
public class WechatPlatform implements IPlatform {
    private SharePlatform platform;

    public static String APP_KEY = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so it is created from the first share's context and reused by every instance.
     */
    public static IWXAPI api;
    /**
     * SDK scene used by the next send, set by share for chat or Moments.
     */
    private int scene;
    /**
     * Replaced on each image download; ImageDownloadTask posts to whatever this holds when it
     * finishes.
     */
    private WechatMessageHandler handler;

    @Override
    public void share(Context context, OneKeyShareInfo model,final IPlatformShareCallback listener){
        if(api == null)
            api = WXAPIFactory.createWXAPI(context, APP_KEY, false);
        api.registerApp(APP_KEY);
        if (!isAppInstalled()) {
            if (listener != null) {
                listener.onError(ErrorCode.ERR_UNINSTALL);
            }
        } else {
            if (!isWXAppSupportAPI()) {
                if (listener != null) {
                    listener.onError(ErrorCode.ERR_UNSUPPORT);
                }
            } else {
                // ShareApi only routes names that matchPlatform accepts, which are exactly these
                // two platforms.
                if (model.platform == SharePlatform.WXCHAT_PLATFORM) {
                    scene = SendMessageToWX.Req.WXSceneSession;//微信
                    this.platform = SharePlatform.WXCHAT_PLATFORM;
                } else if (model.platform == SharePlatform.WXMOMENTS_PLATFORM) {
                    scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
                    this.platform = SharePlatform.WXMOMENTS_PLATFORM;
                }

                WXMediaMessage msg = new WXMediaMessage();
                // A non-empty url makes a webpage share, and the image fields only supply its
                // thumbnail, with imageUrl first, then imagePath, then imageData.
                if (!TextUtils.isEmpty(model.url)) {
                    WXWebpageObject object = new WXWebpageObject();
                    object.webpageUrl = model.url;
                    msg.title = model.title;
                    msg.description = model.content;
                    msg.mediaObject = object;
                    if (!TextUtils.isEmpty(model.imageUrl)) { //图片分享
                        sendWithImageUrl(msg, model.imageUrl, listener);//链接
                    } else if (!TextUtils.isEmpty(model.imagePath) || model.imageData != null) {
                        if (!TextUtils.isEmpty(model.imagePath)) {
                            // The decoded file is scaled to fit 250x250; an unreadable file
                            // decodes to null, giving a null thumbnail.
                            Bitmap thumbBmp = ShareUtil.scale(BitmapFactory.decodeFile(model.imagePath), 250, 250, ImageView.ScaleType.CENTER, true);
                            msg.setThumbImage(thumbBmp);
                        } else if (model.imageData != null) {
                            msg.setThumbImage(model.imageData);
                        }
                        msg.mediaObject = object;
                        sendMessage(msg, listener);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 0);
                        Bitmap thumbBmp = ShareUtil.scale(bmp, 250, 250, ImageView.ScaleType.CENTER, true);
                        msg.setThumbImage(thumbBmp);
                        msg.mediaObject = object;
                        sendMessage(msg, listener);
                    }
                } else if (TextUtils.isEmpty(model.imageUrl) && TextUtils.isEmpty(model.imagePath) && model.imageData == null) {
                    if (!TextUtils.isEmpty(model.content)) {
                        WXTextObject object = new WXTextObject();
                        object.text = model.content;
                        msg.description = model.content;
                        msg.mediaObject = object;
                        sendMessage(msg, listener);
                    } else if (listener != null) {
                        listener.onError(ErrorCode.ERR_COMM);
                    }
                } else {
                    // Some image is set without a url, so the image itself is sent: imageUrl is
                    // downloaded, else the local path is passed on, else imageData is encoded.
                    WXImageObject object = new WXImageObject();
                    msg.mediaObject = object;
                    if (!TextUtils.isEmpty(model.imageUrl)) {//网络图片
                        msg.title = model.title;
                        msg.description = model.content;
                        sendWithImageUrl(msg, model.imageUrl, listener);
                    } else if (!TextUtils.isEmpty(model.imagePath) || model.imageData != null) {
                        if (!TextUtils.isEmpty(model.imagePath)) {//本地图片
                            object.imagePath = model.imagePath;
                        } else if (model.imageData != null) {
                            // needRecycle is true, so the caller's bitmap is recycled after
                            // encoding.
                            object.imageData = bmpToByteArray(model.imageData, true);
                        }
                        msg.title = model.title;
                        msg.description = model.content;
                        sendMessage(msg, listener);
                    }
                }
            }
        }
    }

    /**
     * Recycling happens only after compress has written the PNG bytes.
     */
    public  byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean matchPlatform(String value) {
        // One provider serves both WeChat targets; share tells them apart by model.platform.
        return SharePlatform.WXCHAT_PLATFORM.platformName().equals(value) || SharePlatform.WXMOMENTS_PLATFORM.platformName().equals(value);
    }


    /**
     * 通过msg，目标url创建handler
     * @param msg
     * @param listener
     */
    private void sendWithImageUrl(WXMediaMessage msg,String url,IPlatformShareCallback listener){
        // The handler binds to the calling thread's Looper, so share must run on a thread with
        // one, and the download reports back there.
        handler = new WechatMessageHandler(msg,listener);
        new Thread(new ImageDownloadTask(url)).start();
    }


    private void sendMessage(WXMediaMessage msg,IPlatformShareCallback listener){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the webpage prefix, text and image shares included.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        WXShareCallbackManager.getInstance().setPlatformListener(listener);
    }

    protected static String buildTransaction(final String type) {
        // Example: "webpage" gives webpage followed by the current milliseconds; a null type gives
        // the digits alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }



    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 主要是判断现有App版本是否支持微信分享的API
     *
     * @return
     */
    protected boolean isWXAppSupportAPI() {
        return api.isWXAppSupportAPI();
    }


    /**
     * 下载图片的异步任务
     */
    private class ImageDownloadTask implements Runnable{
        private String url;

        public ImageDownloadTask(String url){
            this.url = url;
        }
        @Override
        public void run() {
            // Message.obtain starts with what 0 and no obj, so a failure other than IOException
            // still posts what 0 without a bitmap.
            Message message = Message.obtain();
            try {
                URL picUrl = new URL(this.url);
                // decodeStream returns null for undecodable data, which then arrives as what 0
                // with a null bitmap.
                Bitmap bmp = BitmapFactory.decodeStream(picUrl.openStream());
                message.obj = bmp;
                message.what = 0;
            } catch (IOException e) {
                message.what = 1;
            }finally {
                // Posted in finally, so the handler hears back after every attempt.
                handler.sendMessage(message);
            }
        }
    }

    private class WechatMessageHandler extends Handler{
        private WXMediaMessage message;
        private IPlatformShareCallback callback;

        private WechatMessageHandler(WXMediaMessage message, IPlatformShareCallback listener) {
            this.message = message;
            this.callback = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg == null)
                return;

            // what 0 carries the downloaded bitmap, and what 1 means an IOException.
            if(msg.what == 0){
                Bitmap bitmap = (Bitmap)msg.obj;
                // An image share needs pixels, so a null bitmap ends it with ERR_COMM. A webpage
                // share still sends, using whatever thumbnail scale returns.
                if (message.mediaObject instanceof WXImageObject) {
                    if (bitmap == null) {
                        if (callback != null) {
                            callback.onError(ErrorCode.ERR_COMM);
                        }
                        return;
                    }
                    ((WXImageObject)message.mediaObject).imageData = bmpToByteArray(bitmap, false);
                } else if (message.mediaObject instanceof WXWebpageObject) {
                    Bitmap thumbBmp = ShareUtil.scale(bitmap, 250, 250, ImageView.ScaleType.CENTER, true);
                    message.setThumbImage(thumbBmp);
                }
                // Sends with the instance's current scene and stores the callback in
                // WXShareCallbackManager.
                WechatPlatform.this.sendMessage(message,this.callback);
            }else if(msg.what == 1){
                //发生错误
                if (callback != null) {
                    callback.onError(ErrorCode.ERR_COMM);
                }
            }
        }
    }
}
