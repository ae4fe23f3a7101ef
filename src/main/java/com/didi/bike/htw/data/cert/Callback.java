package com.didi.bike.htw.data.cert;

/**
 * Receives the outcome of BikeCertManager.requestCertInfo; callers may pass null.
 */
public interface Callback {
    void onSuccess(CertInfo certInfo);

    void onFail(); //不管服务器错误，还是无网络，都是认为失败
}
