/*
 * Pairs a platform name and its share content with the int resource ids of the icon and label
 * shown for that platform.
 */
package com.didi.bike.htw.baseservice.share;

public class ShareInfo {

    public int icon;  //本地图标资源
    public int text;  //分享到平台时出现的文案
    public String platform; // 平台名称
    public ShareContent shareContent; // 分享内容

    public ShareInfo(int icon, int text, String platform, ShareContent shareContent){
        this.icon = icon;
        this.text = text;
        this.platform = platform;
        this.shareContent = shareContent;
    }

}
