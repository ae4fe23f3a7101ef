/*
 * Keeps the user's certification state in StorageService as a done flag plus card id, real name
 * and sign strings, each under its own key. requestCertInfo fetches a CertInfo from the server,
 * writes the three strings through setCertInfo, then sets the done flag from CertInfo.needCert, so
 * a successful reply refreshes strings and flag together. The read methods needCert, getIdNumber,
 * getIdName, getCertSign, hasSignedInfo and hasIdInfo only look at stored values and never start a
 * request. clear removes all four keys, and the single instance is created lazily through a holder
 * class.
 */
package com.didi.bike.htw.data.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;

public class BikeCertManager {
    /**
     * Overwrites only the done flag and leaves the stored id strings as they are.
     */
    public void setCertResult(Context context, boolean result) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.putBoolean("key_cert_done_state", result);
    }

    public boolean needCert(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // An absent flag reads as false, so a user with nothing stored gets true (certification
        // needed) until setCertResult or requestCertInfo writes true.
        return !storageService.getBoolean("key_cert_done_state", false);
    }

    public String getIdNumber(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Returns an empty string rather than null when nothing is stored.
        return storageService.getString("key_id_num", "");
    }

    public String getIdName(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("key_id_name", "");
    }

    public String getCertSign(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("key_id_info_sign", "");
    }

    public void setCertInfo(Context context, CertInfo certInfo) {
        // A null CertInfo wipes all four keys, the done flag included, not just the three strings.
        if (certInfo == null) {
            clear(context);
        } else {
            StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
            // Each field is written only when non-empty; an empty or null field removes its key,
            // so a value from an earlier fetch is not left behind.
            if (!TextUtils.isEmpty(certInfo.cardId)) {
                storageService.putString("key_id_num", certInfo.cardId);
            } else {
                storageService.remove("key_id_num");
            }
            if (!TextUtils.isEmpty(certInfo.realName)) {
                storageService.putString("key_id_name", certInfo.realName);
            } else {
                storageService.remove("key_id_name");
            }
            if (!TextUtils.isEmpty(certInfo.certSign)) {
                storageService.putString("key_id_info_sign", certInfo.certSign);
            } else {
                storageService.remove("key_id_info_sign");
            }
        }
    }

    /**
     * The JVM initializes this holder at most once, on the first getInstance call, which is when
     * the single instance gets built.
     */
    private static class InstanceHolder {
        private static BikeCertManager instance = new BikeCertManager();
    }

    private BikeCertManager() {

    }

    public static BikeCertManager getInstance() {
        return InstanceHolder.instance;
    }

    public void requestCertInfo(final Context context, final Callback callback) {
        CertInfoQueryReq request = new CertInfoQueryReq();
        HttpManager.getInstance().performRequest(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast matches the Request<CertInfo> type declared by CertInfoQueryReq.
                handleCertInfo((CertInfo) result);
            }

            public void handleCertInfo(CertInfo certInfo) {
                setCertInfo(context, certInfo);
                StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
                // The flag is stored as the inverse of CertInfo.needCert, so only certStatus 2
                // makes this manager's needCert return false afterwards; status 1 still counts as
                // not done.
                storageService.putBoolean("key_cert_done_state", !certInfo.needCert());
                if (callback != null) {
                    callback.onSuccess(certInfo);
                }
            }

            @Override
            public void onFail(int errno, String errorMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });

    }

    public void clear(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.remove("key_id_num");
        storageService.remove("key_id_name");
        storageService.remove("key_id_info_sign");
        storageService.remove("key_cert_done_state");
    }

    public boolean hasSignedInfo(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String signInfo = storageService.getString("key_id_info_sign", "");
        return !TextUtils.isEmpty(signInfo);
    }

    /**
     * 如果有证件号码但是没有name说明，用户是芝麻认证的，不需要再重新认证
     */
    public boolean hasIdInfo(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String idNumber = storageService.getString("key_id_num", "");
        String idName = storageService.getString("key_id_name", "");
        // Example: a stored card id "x" with no stored name gives true; both present gives false,
        // and so does an empty card id.
        return !TextUtils.isEmpty(idNumber) && TextUtils.isEmpty(idName);
    }
}
