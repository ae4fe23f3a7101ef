package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat open SDK (outside share service): its factory; not part of the plug-in. There is no WeChat app here: the APIs it makes record
 * each request sent (getSentRequests), and report WeChat installed and
 * supported unless a test says otherwise (setAppInstalled / setApiSupported).
 */
public class WXAPIFactory {
    private static final List<BaseReq> sent = new ArrayList<>();
    private static volatile boolean installed = true;
    private static volatile boolean supported = true;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true here, even when WeChat is marked not installed; the SDK's
                // registerApp returns false when WeChat is missing.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                // Records the request without validating it; the SDK's sendReq returns false when
                // req.checkArgs() fails.
                synchronized (sent) {
                    sent.add(req);
                }
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return supported;
            }
        };
    }

    public static void setAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static void setApiSupported(boolean isSupported) {
        supported = isSupported;
    }

    /** The requests sent, in order. */
    public static List<BaseReq> getSentRequests() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public static void clear() {
        synchronized (sent) {
            sent.clear();
        }
    }
}
