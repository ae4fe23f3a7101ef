/*
 * Mutable share message handed to a platform. Text fields and platform default to empty strings
 * and UNKNOWN, so they are never null unless set so; url and the image fields start null.
 * WechatPlatform chooses the message kind from which of url, imageUrl, imagePath and imageData are
 * set. It prefers imageUrl over imagePath over imageData.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享的消息体，根据需要配置
 */
public class OneKeyShareInfo implements Serializable {

    public SharePlatform platform = SharePlatform.UNKNOWN;//平台
    public String title = "";//标题
    public String content = "";//描述
    public String url;//URL
    public String imageUrl;//网络分享图，优先
    public String imagePath;//私有分享图本地路径
    public Bitmap imageData;

    public String phone = "";//短信电话
    public String smsMessage = "";//短信内容
    public String customName = "";//自定义callback

    @Override
    public String toString() {
        return "OneKeyShareInfo{" +
                "platform=" + platform +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageData=" + imageData +
                ", phone='" + phone + '\'' +
                ", smsMessage='" + smsMessage + '\'' +
                ", customName='" + customName + '\'' +
                '}';
    }
}
