/*
 * Native handlers that pages in a hybrid container call by the names given in @JsInterface. Each
 * handler logs, then does some mix of publishing a HomeEvent key, recording a login flag through
 * OfoLoginFacade, tracking, and setting a result code before finishing the host activity. The
 * activity is taken once in the constructor and is shared by all handlers. None of them calls the
 * CallbackFunction it receives.
 */
package com.didi.ofo.business.jsmodule;

import android.app.Activity;

import com.didi.ofo.business.event.HomeEvent;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.common.tracker.Tracker;
import com.didi.onecar.utils.LogUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

//h5 给native 的标记接口
public class OfoJsModule  extends BaseHybridModule {

    private static final String TAG = "OfoJsModule";
    private Activity activity;

    public OfoJsModule(HybridableContainer container) {
        super(container);
        // Cached so that handlers can set results and finish the container's activity; its
        // application context is passed when login flags are stored.
        activity = container.getActivity();
    }
    //认证成功
    @JsInterface(value = "onQualifySucceed")
    public void onQualifySucceed(CallbackFunction callBack) {
        LogUtil.d(TAG, "onQualifySucceed");
        OfoLoginFacade.getInstance().setIdAuthed(activity.getApplicationContext());
        EventPublisher.getInstance().publish(HomeEvent.EVENT_CERT_SUCCESS);
    }

    //使用单车 or 支付押金
    @JsInterface(value = "onUseBicycle")
    public void useBicycle(CallbackFunction callBack) {
        LogUtil.d(TAG, "onUseBicycle");
        EventPublisher.getInstance().publish(HomeEvent.EVENT_DEPOSIT_SUCCESS);
        OfoLoginFacade.getInstance().setBond(activity.getApplicationContext());
        // Result code 111 reports the finished deposit to the activity that started this one,
        // before this one closes.
        activity.setResult(111);
        activity.finish();
    }

    //订单修复完成回调接口
    @JsInterface(value = "repairApiDone")
    public void onRepairApiDone(JSONObject jsonObject, CallbackFunction callBack) {
        LogUtil.d(TAG, "onRepairApiDone");
        String erroCode = "";
        if (jsonObject != null) {
            erroCode = jsonObject.optString("errorCode", "");
        }
        // A missing object or errorCode leaves "", which, like "200" and "40011", takes the else
        // branch and returns result 4; any other code, e.g. "500", returns RESULT_CANCELED.
        if (!"200".equals(erroCode)
                && !"40011".equals(erroCode)
                && !"".equals(erroCode)) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.setResult(4);
        }
        activity.finish();
    }

    //申请自由骑
    @JsInterface(value = "openOfoPage")
    public void openOfoPage(CallbackFunction callBack) {
        LogUtil.d(TAG, "openOfoPage");
        Tracker.trackEvent("ofobg_tab_ck");
        EventPublisher.getInstance().publish(HomeEvent.HOME_SHOW_QUALIFY_PAGE);
    }
}
