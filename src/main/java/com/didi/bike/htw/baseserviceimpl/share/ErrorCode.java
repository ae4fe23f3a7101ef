package com.didi.bike.htw.baseserviceimpl.share;

/**
 * 分享的错误返回码
 */
public class ErrorCode {

    /**
     * Codes passed to IPlatformShareCallback.onError: zero means success and every failure is
     * negative.
     */
    public static int ERR_OK = 0;//成功
    public static int ERR_COMM = -1;//通用错误
    public static int ERR_USER_CANCEL = -2;//用户取消
    public static int ERR_SENT_FAILED = -3;//发送出错
    public static int ERR_AUTH_DENIED = -4;//认证被否决
    public static int ERR_UNSUPPORT = -5;//不支持
    public static int ERR_BAN = -6;//微信封号
    public static int ERR_UNINSTALL = -7;//没有安装微信
}
