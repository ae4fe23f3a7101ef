/*
 * Reports how a share attempt ended: an error code, a cancel, or completion.
 */
package com.didi.bike.htw.baseservice.share;

public interface IPlatformShareCallback {
    void onError(int errCode);

    void onCancel();

    void onComplete();
}
