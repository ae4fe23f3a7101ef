/*
 * Shows the share UI for one ShareInfo from an Activity, reporting through the callback.
 */
package com.didi.bike.htw.baseservice.share;

import android.app.Activity;

import com.didi.bike.htw.baseservice.Service;

public interface ShareService extends Service {

    public void showShare(Activity activity, ShareInfo shareInfo, IPlatformShareCallback callback);

}
