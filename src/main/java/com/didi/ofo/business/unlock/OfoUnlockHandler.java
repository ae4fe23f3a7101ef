/*
 * Handles scanned codes that start with the plate URL prefix and drives the unlock flow. The flow
 * runs from login, through an optional identity submission, to the unlock request, and then either
 * opens a Bluetooth unlock or goes straight to the wait-response page. Server error codes are
 * turned into toasts or interrupt views, and the user's choices in those views come back through
 * onAction to retry or to open the qualification page. The BLE controller and the unfinished order
 * number are shared across callbacks, so the controller is released before it is replaced and
 * again on destroy.
 */
package com.didi.ofo.business.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.components.scannerform.presenter.unlock.AbsUnlockHandler;
import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.component.interrupt.InterruptViewType;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.config.OfoLockType;
import com.didi.ofo.business.config.OfoNetConstant;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.controller.unlock.OfoBTLockController;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoOrderDetail;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.model.OfoUnlockTime;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoIdAuthRequest;
import com.didi.ofo.business.net.request.OfoUnlockRequest;
import com.didi.ofo.business.net.request.OfoUnlockTimeRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BusinessContextHolder;
import com.didi.onecar.business.common.tracker.EventTracker;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.home.store.HomeTabStore;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as an UnlockHandler provider, so the scanner presenter finds it through service
 * lookup instead of constructing it directly.
 */
@ServiceProvider(UnlockHandler.class)
public class OfoUnlockHandler extends AbsUnlockHandler {
  private static final String TAG = "OfoUnlockHandler";

  /**
   * Request code for the qualification web page opened by openQualifyWebView; the result returns
   * through the host's activity-result path.
   */
  public static final int REQUEST_CODE_QUALIFY = 111;
  /**
   * The server error codes below are matched one by one in handleUnlockFailure; any other code
   * falls through to the generic toast-and-rescan branch.
   */
  private static final int ERROR_QUALIFY_REQUIRED = 10004;
  private static final int ERROR_DEPOSIT_REQUIRED = 91001;
  private static final int ERROR_BIKE_NOT_FOUND = 30004;
  private static final int ERROR_UNFINISHED_ORDER = 30005;
  /**
   * Scans are claimed by this prefix, and getNumber strips it to get the bike number.
   */
  private static final String PLATE_URL_PREFIX = "http://ofo.so/plate/";
  /**
   * Created by initBtLock for each Uranus GSM order that carries Bluetooth data, and set back to
   * null by releaseBtLock once the unlock ends or the handler is destroyed.
   */
  private OfoBTLockController btLockController;
  /**
   * Set only when the server reports an unfinished order, then read and cleared when the user
   * confirms that interrupt in onAction.
   */
  private String pendingOrderNo;

  @Override
  public boolean isEnable() {
    return true;
  }

  @Override
  public String[] getSupportFormats() {
    return new String[]{ PLATE_URL_PREFIX };
  }

  @Override
  public boolean receiveResult(String result) {
    // When the remote feature switch reports this business closed, the scan is declined with false
    // and the base class never processes it.
    if (((BikeOpenApolloFeature) BikeApollo.getFeature(BikeOpenApolloFeature.class)).isOfoClose()) {
      return false;
    }
    return super.receiveResult(result);
  }

  @Override
  public String getNumber() {
    return getResult().replaceFirst(PLATE_URL_PREFIX, "");
  }

  @Override
  public int getBikeSupplier() {
    return 0;
  }

  @Override
  public void setParams(Bundle bundle) {
  }

  // 返回最终登陆成功情况，false 表示未知状态，true 表示已经登录
  @Override
  public boolean checkLogin(final Context context) {
    // A true return lets the caller unlock at once. A false return means login is still in
    // progress, and the listener below resumes the flow later.
    if (OfoLoginFacade.getInstance().isLoginNow(context)) {
      LogHelper.d(TAG, "ofo logined");
      return true;
    } else {
      OfoLoginFacade.getInstance().addLoginListener(new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
          LogHelper.d(TAG, "ofo login success");
          // The listener removes itself in both outcomes, so one login attempt triggers at most
          // one continuation.
          OfoLoginFacade.getInstance().removeLoginListener(this);
          // A user who is not yet identity-verified but has locally signed cert data gets that
          // data submitted first; submitIdAuth then calls tryUnlock itself.
          if (!OfoLoginFacade.getInstance().isIdAuthed(mContext)
              && BikeCertManager.getInstance().hasSignedInfo(context)) {
            submitIdAuth(context);
          } else {
            // Re-entering tryUnlock calls checkLogin again, and this time it should take the
            // logged-in branch and send the request.
            tryUnlock(context);
          }
        }

        @Override
        public void onFail() {
          LogHelper.d(TAG, "ofo login fail");
          ToastHelper.showLongInfo(mContext, getString(R.string.ofo_param_illegal));
          OfoLoginFacade.getInstance().removeLoginListener(this);
          // A failed login shows a toast and returns the user to scanning, so no request is sent.
          resumeScan();
        }
      });
      OfoLoginFacade.getInstance().loginIfNeed(context);

      return false;
    }
  }

  /**
   * Submits the name and ID number recovered from the stored cert signature. Any success response,
   * whatever its body, continues to the unlock, while a network failure or an unusable cert shows
   * the qualification interrupt instead.
   */
  private void submitIdAuth(final Context context) {
    String certStr = BikeCertManager.getInstance().getCertSign(context);
    String[] nameAndId = unsign(certStr);
    // unsign returns either null or exactly two parts, and this guard treats both a null and a
    // wrong shape as invalid cert info.
    if (nameAndId != null && nameAndId.length == 2) {
      String idCard = nameAndId[0];
      String name = nameAndId[1];
      OfoIdAuthRequest request = new OfoIdAuthRequest();
      request.idcard = idCard;
      request.name = name;
      request.appversion = BikeBizUtil.getAppVersion(context);

      Map<String, String> headers = new HashMap<>();
      // The request is authorised with the current login token as a bearer header, so it relies on
      // login having already succeeded.
      headers.put("Authorization", "Bearer " + OfoLoginFacade.getInstance().getToken(mContext));
      headers.put("Referer", OfoH5Url.getQualifyUrl());
      headers.put("X-Requested-With", "com.sdu.didi.psnger");

      OfoRequestService.doHttpRequest(context, request,
              new RpcService.Callback<String>() {
                @Override
                public void onSuccess(String s) {
                  handleCertResponse(s);
                }

                public void handleCertResponse(String response) {
                  LogHelper.d(TAG, "ofo cert : " + response);
                  tryUnlock(context);
                }

                @Override
                public void onFailure(IOException e) {
                  LogHelper.d(TAG, "ofo cert fail : " + e.getMessage());
                  showView(InterruptViewType.QUALIFY);
                }
              }, headers);
    } else {
      LogHelper.d(TAG, "ofo cert : cert info not valid");
      showView(InterruptViewType.QUALIFY);
    }
  }

  @Override
  public void tryUnlock(Context context) {
    // Nothing is sent until login is confirmed; if login is pending, the login listener re-enters
    // this method later.
    if (checkLogin(mContext)) {
      sendUnlockRequest(context, false);
    }
  }

  /**
   * The manual flag is true only when the user retries from an interrupt view. In that case a
   * loading dialog is shown here and dismissed in both outcomes, while the automatic path after
   * scanning shows none.
   */
  private void sendUnlockRequest(Context context, final boolean manual) {
    if (manual) {
      showLoading(R.string.loading_txt);
    }

    OfoUnlockRequest request = new OfoUnlockRequest();
    request.bicycleNo = getNumber();
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("cityid", LocationController.getCityId(context));
    EventTracker.trackEvent("ofo_send_order", map);

    OfoRequestService.doHttpRequest(context, request, new OfoRpcCallback(new OfoUnlockInfo()) {
      @Override
      public void onFailure(OfoBaseObject response) {
        onUnlockFailure((OfoUnlockInfo) response);
      }

      @Override
      public void onSuccess(OfoBaseObject response) {
        onUnlockSuccess((OfoUnlockInfo) response);
      }

      // A transport-level success can still carry a business failure; handleUnlockInfo checks
      // isAvailable and sends unavailable results into the same failure handling.
      public void onUnlockSuccess(OfoUnlockInfo info) {
        LogHelper.d(TAG, "unlock req success");
        HomeTabStore.getInstance().savSendOrderBizId("ofo");
        handleUnlockInfo(info);
        if (manual) {
          dismissLoading();
        }
      }

      public void onUnlockFailure(OfoUnlockInfo info) {
        LogHelper.d(TAG, "unlock req fail");
        // On failure the result is reported to tracking before the error code chooses the UI
        // response.
        reportUnlockFailure(info);
        handleUnlockFailure(info);
        if (manual) {
          dismissLoading();
        }
      }
    });
  }

  @Override
  public void destroy() {
    // The BLE controller is released before the context is set to null, so no Bluetooth callback
    // stays bound to a finished screen.
    releaseBtLock();
    mContext = null;
  }

  @Override
  public void onActivityResultFor(int requestCode, int resultCode, Intent data) {
    // Only when a controller exists and its onActivityResultForBT returns false is the
    // Bluetooth-disabled callback fired, which falls back to the wait page.
    if (btLockController != null
        && !btLockController.onActivityResultForBT(requestCode, resultCode, data)) {
      btLockController.getCallback().onBTDisabled();
    }
  }

  private void releaseBtLock() {
    if (btLockController != null) {
      btLockController.release();
      btLockController = null;
    }
  }

  /**
   * For an available result, this creates the local order from the server's order number and bike
   * number plus the current location, and stores it before choosing between the Bluetooth path and
   * the wait page.
   */
  private void handleUnlockInfo(OfoUnlockInfo info) {
    if (!info.isAvailable()) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("code", info.getErrorCode());
      EventTracker.trackEvent("ofo_unlock_ab_fail", map);

      map.put("errmsg", info.getErrorCode());
      handleUnlockFailure(info);
    } else {
      if (info != null) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", info.getErrorCode());
        map.put("errmsg", info.getErrorMsg());
        EventTracker.trackEvent("ofo_send_order_response", map);
      }

      LogHelper.d(TAG, "create ofo order");
      OfoOrder currentOrder = new OfoOrder();
      currentOrder.unlockInfo = info;
      currentOrder.setOid(info.orderNo);
      currentOrder.setBicycleNo(info.bicycleNo);
      currentOrder.setStartLat(LocationController.getInstance().getLat(mContext));
      currentOrder.setStartLng(LocationController.getInstance().getLng(mContext));
      // The pending bus protocol data is attached to this order and then set to null, so it cannot
      // leak into a later order.
      currentOrder.setBusData(BikeBusProtocolData.protocolData);
      OrderStore.save(currentOrder);
      BikeBusProtocolData.protocolData = null;

      // A Bluetooth unlock is tried only for a GSM lock of the Uranus type that has both a
      // Bluetooth address and a token; every other case goes straight to the wait page.
      if (currentOrder.isGsmLock() && currentOrder.getLockType() == OfoLockType.LOCK_TYPE_URANUS) {
        if (hasEmptyBtInfo(info.btAddress, info.btToken)) {
          forward(OfoWaitRspFragment.class, null);
        } else {
          initBtLock(info.btAddress, info.btToken);
        }
      } else {
        forward(OfoWaitRspFragment.class, null);
      }
    }
  }

  private boolean hasEmptyBtInfo(String btAddress, String btToken) {
    return TextUtil.isEmpty(btAddress) || TextUtil.isEmpty(btToken);
  }

  /**
   * Maps the server error code to a response. Only the not-found branch and the default branch
   * resume scanning. The other branches either start a new login or show an interrupt view whose
   * buttons lead back to onAction.
   */
  private void handleUnlockFailure(OfoUnlockInfo info) {
    int errorCode = info.getErrorCode();
    String errorMsg = info.getErrorMsg();
    LogHelper.d(TAG, "onCreateOrderFailed : " + errorCode + " , " + errorMsg);

    if (errorCode == OfoNetConstant.LOGIN_INVALID || errorCode == OfoNetConstant.LOGIN_INVALID_2) {
      // 登录过期了
      OfoLoginFacade.getInstance().loginIfNeed(mContext);
      showErrorToast(R.string.ofo_param_illegal);
    } else if (errorCode == ERROR_BIKE_NOT_FOUND) {
      if (TextUtil.isEmpty(errorMsg)) {
        showErrorToast(R.string.ofo_unlock_error_nonexist);
      } else {
        showErrorToast(errorMsg);
      }
      resumeScan();
    } else if (errorCode == ERROR_UNFINISHED_ORDER) {
      // The order number is kept so that confirming the unfinished-order interrupt can fetch that
      // order's details.
      pendingOrderNo = info.orderNo;
      showView(InterruptViewType.UNFINISH_ORDER);
    } else if (errorCode == ERROR_QUALIFY_REQUIRED) {
      showView(InterruptViewType.QUALIFY);
    } else if (errorCode == ERROR_DEPOSIT_REQUIRED) {
      // The deposit interrupt gets its title, two content lines, confirm text and window id
      // through these bundle keys, and its window id is the one onAction checks for deposit
      // actions.
      Bundle bundle = new Bundle();
      bundle.putString("interrupt_title",
              getString(R.string.bike_deposit_title));
      bundle.putString("interrupt_content_1",
              getString(R.string.bike_deposit_content1));
      bundle.putString("interrupt_content_2",
              getString(R.string.bike_deposit_content2));
      bundle.putString("interrupt_confirm",
              getString(R.string.bike_deposit_confirm));
      bundle.putInt("interrupt_window_id", UnlockHandler.WINDOW_ID_CASH_PLEDGE);
      showView(InterruptViewType.DEPOSIT, bundle);
    } else {
      // A message from the server is preferred, and the generic illegal-parameter text is used
      // only when the server sent none.
      if (TextUtil.isEmpty(errorMsg)) {
        showErrorToast(R.string.ofo_param_illegal);
      } else {
        showErrorToast(errorMsg);
      }
      resumeScan();
    }
  }

  private void initBtLock(String btAddress,
                          String btToken) {

    BtLockCallback callback = new BtLockCallback();
    // The server's Bluetooth address is converted by OfoBleLock.toMacAddress before being stored
    // on the callback, which later passes it to unlockTarget.
    callback.macAddress = OfoBleLock.toMacAddress(btAddress);
    callback.btToken = btToken;

    // Any earlier controller is released first so that two controllers never hold the Bluetooth
    // adapter at once.
    if (btLockController != null) {
      btLockController.release();
    }
    try {
      // If construction or init throws, including when mContext is not an Activity, the flow falls
      // back to the wait page without a Bluetooth unlock.
      btLockController = new OfoBTLockController((Activity) mContext, callback);
      btLockController.init();
    } catch (Exception e) {
      e.printStackTrace();
      LogHelper.d(TAG, "bt init fail");
      forward(OfoWaitRspFragment.class, null);
    }
  }

  private void reportUnlockFailure(OfoUnlockInfo info) {
    if (!info.isAvailable()) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("code", info.getErrorCode());
      EventTracker.trackEvent("ofo_unlock_ab_fail", map);

      map.put("errmsg", info.getErrorMsg());
    }
  }

  /**
   * Called after the Bluetooth step ends, with isBtSucc telling whether it succeeded. Nothing is
   * requested when there is no current order, and both outcomes move on to the wait page.
   */
  private void requestUnlockTime(final boolean isBtSucc) {
    if (OfoOrderHelper.getOrder() != null) {
      OfoUnlockTimeRequest request = new OfoUnlockTimeRequest();
      request.bicycleNo = OfoOrderHelper.getOrder().getBicycleNo();
      request.orderNo = OfoOrderHelper.getOrder().getOid();
      OfoRequestService.doHttpRequest(mContext, request, new OfoRpcCallback(new OfoUnlockTime()) {

        @Override
        public void onFailure(OfoBaseObject response) {
          handleTimeFailure((OfoUnlockTime) response);
        }

        @Override
        public void onSuccess(OfoBaseObject response) {
          handleTime((OfoUnlockTime) response);
        }

        public void handleTime(OfoUnlockTime response) {
          forwardWithUnlockTime(response, isBtSucc);
        }

        public void handleTimeFailure(OfoUnlockTime response) {
          forwardWithUnlockTime(response, isBtSucc);
        }
      });
    }
  }

  /**
   * The repair time is copied into the order's unlock info only from an available response. The
   * page opens either way, and the Bluetooth result goes in the bundle under bike_bt_unlock_key.
   */
  private void forwardWithUnlockTime(OfoUnlockTime response, boolean isBtSucc) {
    if (OfoOrderHelper.getOrder() != null) {
      if (response.isAvailable()) {
        OfoOrderHelper.getOrder().unlockInfo.repairTime = response.repairTime;
      }

      Bundle bundleForUnlock = new Bundle();
      bundleForUnlock.putBoolean("bike_bt_unlock_key", isBtSucc);
      forward(OfoWaitRspFragment.class, bundleForUnlock);
    }
  }

  @Override
  public void onAction(int interruptId, int action) {
    if (interruptId == UnlockHandler.WINDOW_ID_UNLOCK_UNIFINISHED) { // 未完成订单
      // 检查订单详情
      if (action == IInterruptView.ACTION_CONFIRM) {
        // The order number is cleared right after the detail request is sent, so a second confirm
        // does not fetch the same order again. Both detail callbacks only hide the loading dialog.
        if (!TextUtils.isEmpty(pendingOrderNo)) {
          showLoading(R.string.bike_get_order_detail_recovery);
          OfoOrderRecoveryController controller = new OfoOrderRecoveryController(BusinessContextHolder.getBusinessContext());
          controller.requestOrderDetail(pendingOrderNo, new OfoOrderRecoveryController.Callback() {
            @Override
            public void onSuccess(OfoOrderDetail response) {
              dismissLoading();
            }

            @Override
            public void onFailure(OfoOrderDetail response) {
              dismissLoading();
            }
          });
          pendingOrderNo = null;
        }
      }
    } else if (interruptId == UnlockHandler.WINDOW_ID_QUALIFY) {
      // 进行实名认证
      if (action == IInterruptView.ACTION_CONFIRM) {
        openQualifyWebView();
      } else if (action == IInterruptView.ACTION_PASS) {    // 后台实名认证过了，继续开锁
        // A pass from the qualification view sends the unlock again only if the user is now
        // identity-verified locally.
        if (OfoLoginFacade.getInstance().isIdAuthed(mContext)) {
          sendUnlockRequest(mContext, true);
        }
      }
    } else if (interruptId == UnlockHandler.WINDOW_ID_BT_LOCK) { // 开启蓝牙
      if (action == IInterruptView.ACTION_CONFIRM) {
        EventTracker.trackEvent("ofo_bluetooth_open_ck");
        // The user is asked to enable Bluetooth under the controller's request code, and the
        // answer comes back through onActivityResultFor.
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        startActivityForResult(intent, OfoBTLockController.REQUEST_ENABLE_BT);
      }
    } else if (interruptId == UnlockHandler.WINDOW_ID_CASH_PLEDGE) {
      // 1 进行实名认证，2 重新发起开锁
      if (action == IInterruptView.ACTION_CONFIRM) {
        openQualifyWebView();
      } else if (action == IInterruptView.ACTION_PASS) {
        // Unlike the qualification pass, a pass on the deposit view resends the unlock without
        // checking verification first.
        sendUnlockRequest(mContext, true);
      }
    }
  }

  private void openQualifyWebView() {
    WebViewModel webViewModel = new WebViewModel();
    webViewModel.url = OfoH5Url.getUrl(mContext, OfoH5Url.getQualifyUrl(), null);
    // Caching is turned off so the qualification page is loaded fresh each time it opens.
    webViewModel.isSupportCache = false;
    Intent intent = new Intent(mContext, BikeBaseWebActivity.class);
    intent.putExtra("web_view_model", webViewModel);
    startActivityForResult(intent, REQUEST_CODE_QUALIFY);
  }

  /**
   * Receives the controller's Bluetooth events. Unsupported or disabled Bluetooth falls back to
   * the wait page, and a ready adapter starts the unlock with the stored address and token.
   */
  private class BtLockCallback implements OfoBTLockController.Callback {
    String macAddress;
    String btToken;

    @Override
    public void onBLEUnsupported() {
      LogHelper.d(TAG, "bt not support");
      forward(OfoWaitRspFragment.class, null);
    }

    @Override
    public void onBTDisabled() {
      LogHelper.d(TAG, "bt disabled");
      forward(OfoWaitRspFragment.class, null);
    }

    @Override
    public void onLocationDisabled() {
      LogUtil.log("onLocationDisabled");
    }

    @Override
    public void onBTReady() {
      LogHelper.d(TAG, "onBTReady");
      btLockController.unlockTarget(macAddress, btToken);
    }

    @Override
    public void onBTUnlocked() {
      LogHelper.d(TAG, "onBTUnlocked");
      // The unlock-time request is asynchronous, so the controller is released at once, before
      // that response forwards to the wait page.
      requestUnlockTime(true);
      releaseBtLock();
    }

    @Override
    public void onBTUnlockTimeOut() {
      LogUtil.log("onBTUnlockTimeOut");
      EventTracker.trackEvent("ofo_bluetooth_fail_sw");
      // A timeout still moves the order on to the wait page, but with the Bluetooth-success flag
      // set to false.
      requestUnlockTime(false);
      releaseBtLock();
    }
  }


  /**
   * Restores the cert payload by keeping only the characters at even indexes, Base64-decoding them
   * and splitting on colons. For a six-character input, indexes 0, 2 and 4 are kept. It returns
   * null for an empty input or when the split does not give exactly two parts, and submitIdAuth
   * reads the first part as the ID number and the second as the name.
   */
  public static String[] unsign(String certinfo) {
    String[] ret = null;
    if (!TextUtils.isEmpty(certinfo)) {
      StringBuilder builder  = new StringBuilder();
      int len = certinfo.length();
      for (int i=0;i<len;i++) {
        // 去掉奇数index的字符 index = 1,3,5 ...
        if (i % 2 != 1) {
          builder.append(certinfo.charAt(i));
        }
      }
      byte[] data = Base64.decode(builder.toString(), Base64.DEFAULT);
      String result =  new String(data);

      String[] retinfo = result.split(":");
      if (retinfo.length == 2) {
        ret = retinfo;
      }
    }
    return ret;
  }
}
