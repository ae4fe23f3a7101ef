/*
 * Implements ShareService by converting a ShareInfo into a OneKeyShareInfo. It then forwards that
 * to ShareApi.show with the caller's Activity and callback.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import android.app.Activity;
import android.content.Context;

import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;
import com.didi.bike.htw.baseservice.share.ShareContent;
import com.didi.bike.htw.baseservice.share.ShareInfo;
import com.didi.bike.htw.baseservice.share.ShareService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * shareservice实现
 */
@ServiceProvider(ShareService.class)
public class ShareServiceImpl implements ShareService  {
    private Context context;
    private static final String logTag = "ShareServiceImpl";

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     *
     * @param context
     * @param shareInfo 分享的所有消息
     * @param callback 回调
     */
    @Override
    public void showShare(Activity context, ShareInfo shareInfo, IPlatformShareCallback callback) {
        // Only title, content, url and image are copied. imagePath and imageData stay null, so any
        // image reaches WechatPlatform as a URL it downloads.
        OneKeyShareInfo onekey = new OneKeyShareInfo();
        // shareInfo and its shareContent are dereferenced without checks, so both must be
        // non-null.
        ShareContent content = shareInfo.shareContent;
        onekey.title = content.title;
        onekey.content = content.content;
        onekey.url = content.url;
        onekey.imageUrl = content.image;
        // Gives UNKNOWN unless the name is "Wechat" or "WechatMoments"; ShareApi.show then reports
        // ERR_COMM.
        onekey.platform = SharePlatform.valueName(shareInfo.platform);

        ShareApi.show(context, onekey, callback);

    }

}
