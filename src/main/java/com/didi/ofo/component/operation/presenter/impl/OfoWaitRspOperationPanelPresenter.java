/*
 * Drives the ofo panel created for pageId 1005. It lists unlock (unless the creation bundle sets
 * "ofo_bt_unlock_key"), repair and help, opens the unlock or repair web pages, and offers the
 * service line through a help dialog. When the repair page returns RESULT_CODE_FINISH_ORDER, it
 * sends an end-order request under a loading dialog and then shows an error toast or goes back to
 * root, depending on the reply. An "ofo_count_down_time_out" event sets a flag that blocks the
 * request and, once set, skips acting on its reply.
 */
package com.didi.ofo.component.operation.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoEndOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofonewform.presenter.OfoFormPresenter;
import com.didi.ofo.component.operation.model.OfoOperation;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfoWaitRspOperationPanelPresenter extends AbsOperationPanelPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> {
  public static final int DIALOG_ID_HELP = 1;
  public static final int DIALOG_ID_LOADING = 20;
  /**
   * Request code passed with the repair page, which onActivityResult checks together with
   * RESULT_CODE_FINISH_ORDER before ending the order.
   */
  public static final int REQUEST_CODE_REPAIR = 2;
  public static final int RESULT_CODE_FINISH_ORDER = 4;
  /**
   * Set only by the timeout event and never cleared in this class, and checked both before sending
   * the end-order request and before acting on its reply.
   */
  private boolean countDownTimedOut;

  public void onEventReceived(String key, Object data) {
    // A payload that is not a BaseEventPublisher.Event makes this cast throw ClassCastException.
    onEvent(key, (BaseEventPublisher.Event) data);
  }

  public OfoWaitRspOperationPanelPresenter(BusinessContext businessContext) {
    super(businessContext);
  }

  private String getStringById(int resId) {
    return ResourcesHelper.getString(this.context, resId);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Subscribed before the operations are built. onDestroy unsubscribes again, so a timeout
    // arriving at any time between onCreate and onDestroy sets the flag.
    subscribe("ofo_count_down_time_out", this);
    initOperations(bundle);
  }

  private void initOperations(Bundle bundle) {
    List<Operation> ops = new ArrayList<>();
    boolean showUnlock = false;
    // Unlock is hidden only when a bundle exists and its "ofo_bt_unlock_key" is true, so a null
    // bundle or a missing key (default false) shows it. A key set to true gives repair and help,
    // while false gives unlock, repair and help.
    if (bundle != null) {
      if (!bundle.getBoolean("ofo_bt_unlock_key", false)) {
        showUnlock = true;
      }
    } else {
      showUnlock = true;
    }
    if (showUnlock) {
      ops.add(OfoOperation.OP_UNLOCK);
    }
    ops.add(OfoOperation.OP_REPAIR);
    ops.add(Operation.OP_HELP);
    this.view.setOperations(ops);
  }

  @Override
  protected void onStart() {
    super.onStart();
    dismissDialog(DIALOG_ID_HELP);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the subscribe in onCreate so that the destroyed presenter stops receiving timeout
    // events.
    unsubscribe("ofo_count_down_time_out", this);
  }

  protected void onPanelStateChanged(int pannelState) {
  }

  @Override
  public void onOperationClicked(Operation op, boolean state) {
    super.onOperationClicked(op, state);
    if (op == OfoOperation.OP_UNLOCK) {
      openUnlockPage();
    } else if (op == OfoOperation.OP_REPAIR) {
      openRepairPage();
    } else if (op == Operation.OP_HELP) {
      showHelpDialog();
    }
  }

  private void openUnlockPage() {
    // The lock type comes from the current order and defaults to 1 when there is none, and it is
    // passed to the URL builder in a parameter map.
    Map<String, Object> map = new HashMap<>();
    map.put("lockType", Integer.valueOf(getLockType()));
    WebViewModel webViewModel = new WebViewModel();
    webViewModel.url = OfoH5Url.getUrl(this.context, OfoH5Url.getUnlockUrl(), map);
    webViewModel.isSupportCache = false;
    Intent intent = new Intent(this.context, FusionWebActivity.class);
    // Opened with plain startActivity, so unlike the repair page, nothing comes back from the
    // unlock page.
    intent.putExtra("web_view_model", webViewModel);
    startActivity(intent);
  }

  private void showHelpDialog() {
    AlertDialogInfo dialogM = new AlertDialogInfo(DIALOG_ID_HELP);
    dialogM.setTitle(getStringById(R.string.ofo_help_dialog_title));
    dialogM.setMessage(OfoConstant.SERVICE_TEL_LINE_NUMBER_DIALOG_TXT);
    dialogM.setPositiveText(getStringById(R.string.ofo_help_dialog_confirm));
    dialogM.setNegativeText(getStringById(R.string.ofo_help_dialog_cancel));
    showDialog(dialogM);
  }

  @Override
  protected void onDialogResult(int which, int workFlowDirection) {
    // Every dialog result first dismisses its own dialog, and only the help dialog with value 2
    // goes on to dial.
    dismissDialog(which);
    if (which == DIALOG_ID_HELP && 2 == workFlowDirection) {
      dialTel(OfoConstant.SERVICE_TEL_LINE_NUMBER);
    }
  }

  private void dialTel(String no) {
    Intent it = new Intent();
    it.setAction("android.intent.action.DIAL");
    it.setData(Uri.parse("tel:" + no));
    try {
      startActivity(it);
    } catch (ActivityNotFoundException e) {
    }
  }

  private void openRepairPage() {
    WebViewModel webViewModel = new WebViewModel();
    Map<String, Object> map = new HashMap<>();
    map.put("orderNo", getOrderId());
    map.put("lockType", Integer.valueOf(getLockType()));
    webViewModel.url = OfoH5Url.getUrl(this.context, OfoH5Url.getRepairUrl(), map);
    webViewModel.isSupportCache = false;
    Intent intent = new Intent(this.context, OfoBaseWebActivity.class);
    intent.putExtra("web_view_model", webViewModel);
    // Started for a result so that onActivityResult can react to RESULT_CODE_FINISH_ORDER from
    // this page.
    startActivityForResult(intent, REQUEST_CODE_REPAIR);
  }

  private int getLockType() {
    OfoOrder orderInfo = OfoOrderHelper.getOrder();
    return orderInfo != null ? orderInfo.getLockType() : 1;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // All three conditions must hold: the request code is REQUEST_CODE_REPAIR, the result is
    // RESULT_CODE_FINISH_ORDER, and no countdown timeout has arrived. Any other combination leaves
    // the order alone.
    if (requestCode == REQUEST_CODE_REPAIR && resultCode == RESULT_CODE_FINISH_ORDER && !this.countDownTimedOut) {
      doEndOrderRequest();
    }
  }

  public void doEndOrderRequest() {
    LoadingDialogInfo loadingDialog = new LoadingDialogInfo(DIALOG_ID_LOADING);
    // It cannot be cancelled by the user, and handleEndOrderResult closes it on both success and
    // failure.
    loadingDialog.setCancelable(false);
    loadingDialog.setLoadingText(ResourcesHelper.getString(this.context, R.string.ofo_end_order_dialog_txt));
    showDialog(loadingDialog);
    OfoEndOrderRequest request = new OfoEndOrderRequest();
    // Carries the login token and the current order id, which is empty when no order is held.
    request.ofoToken = OfoLoginFacade.getInstance().getToken(this.context);
    request.ofoOrderId = getOrderId();
    OfoRequestService.doHttpRequest(this.context, request, new OfoDiDiRpcCallback(new OfoEndOrderResult()) {
      @Override
      public void onFailure(OfoDidiBaseObject obj) {
        handleFailure((OfoEndOrderResult) obj);
      }

      @Override
      public void onSuccess(OfoDidiBaseObject obj) {
        handleSuccess((OfoEndOrderResult) obj);
      }

      public void handleSuccess(OfoEndOrderResult reply) {
        OfoWaitRspOperationPanelPresenter.this.handleEndOrderResult(reply);
      }

      public void handleFailure(OfoEndOrderResult reply) {
        // Failure goes through the same result handling as success, then reports the error code
        // and message to tracking.
        OfoWaitRspOperationPanelPresenter.this.handleEndOrderResult(reply);
        Map<String, Object> map = new HashMap<>();
        map.put("code", reply.getErrorCode());
        map.put("errmsg", reply.errmsg);
        TrackUtil.trackEvent("ofo_finishorder_ab_fail", map);
      }
    });
  }

  private void handleEndOrderResult(OfoEndOrderResult reply) {
    // The loading dialog is closed first, even when the timeout flag then skips the rest.
    dismissDialog(DIALOG_ID_LOADING);
    if (!this.countDownTimedOut) {
      // An unavailable reply shows its errmsg as an error toast. An available reply goes back to
      // root only when isRepairOrder is 1 and needPay is 0, so isRepairOrder 1 with needPay 1
      // leaves the page as it is.
      if (!reply.isAvailable()) {
        ToastHandler.ToastInfo toastModel = new ToastHandler.ToastInfo();
        toastModel.setDuration(1);
        toastModel.setType(ToastHandler.ToastType.ERROR);
        toastModel.setMessage(reply.errmsg);
        showToast(toastModel);
      } else if (reply.isRepairOrder == 1 && reply.needPay == 0) {
        Bundle bundle = new Bundle();
        bundle.putInt("ofo_form_to_home_key", OfoFormPresenter.FROM_WAIT_RSP);
        goBackRoot(bundle);
      }
    }
  }

  /**
   * Returns the current order id, or an empty string when there is no order.
   */
  protected String getOrderId() {
    OfoOrder order = OfoOrderHelper.getOrder();
    return order != null ? order.getOid() : "";
  }

  public void onEvent(String key, BaseEventPublisher.Event message) {
    if ("ofo_count_down_time_out".equals(key)) {
      // Other keys are ignored, and once set the flag stays true for the rest of the presenter's
      // life.
      this.countDownTimedOut = true;
    }
  }
}
