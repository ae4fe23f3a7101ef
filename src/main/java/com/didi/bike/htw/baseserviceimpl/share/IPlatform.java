package com.didi.bike.htw.baseserviceimpl.share;

import android.content.Context;

import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;

/**
 * 实现不同分享平台的分享接口
 */
public interface IPlatform {

    /**
     * 分享
     */
    void share(Context context, OneKeyShareInfo model, IPlatformShareCallback listener);

    /**
     * 是否匹配
     */
    boolean matchPlatform(String value);
}
