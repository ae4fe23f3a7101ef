/*
 * Runs the certification flow behind the auth view. onAdd prefills name and card id from
 * BikeCertManager and subscribes to the result event. onAuthBtnClick validates the card id and
 * requests a certification URL, which openAuthPage opens natively or in an intercepting web page.
 * The published result then reaches submitCertResult, and on success saveCertResult stores it.
 * realName, cardId and certSign are captured at the click and reused when saving. The DIALOG_AUTH
 * loading dialog is shown before each request and dismissed on every callback path.
 */
package com.didi.bike.components.auth.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.auth.model.AlipayCertResult;
import com.didi.bike.components.auth.model.AuthUserInfo;
import com.didi.bike.components.auth.model.SesameCertifyRequest;
import com.didi.bike.components.auth.model.SesameCertifyResponse;
import com.didi.bike.components.auth.model.SesameCertifyResultRequest;
import com.didi.bike.components.auth.model.SesameCertifyResultResponse;
import com.didi.bike.components.auth.view.H5AuthResultIntrceptWebActivity;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeSesameNativeFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.bike.htw.utils.IDCardUtil;
import com.didi.bike.htw.utils.JsonUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.BusinessContextManager;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.StringUtil;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.sidebar.util.GSonUtil;
import com.didi.sdk.webview.WebViewModel;

public class AuthPresenter extends AbsAuthPresenter {

    /**
     * Ids used with showDialog and dismissDialog and matched again in onDialogAction.
     */
    private static final int DIALOG_AUTH = 1;
    private static final int DIALOG_ACCOUNT_MISMATCH = 2;
    private static final int DIALOG_NOTICE = 3;

    /**
     * authUrl values with this prefix launch the native app; parsed as a URI, it is also the probe
     * in isAlipayAvailable.
     */
    private static final String ALIPAY_START_SCHEME = "alipays://platformapi/startapp";
    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * The bundle given to onAdd; onBackBtnClick flags this same object and publishes it as the
     * back result.
     */
    private Bundle arguments;
    /**
     * Captured in onAuthBtnClick; saveCertResult stores these values, not the view's later
     * contents.
     */
    private String realName;
    private String cardId;
    private String certSign;
    private SesameCertifyResultResponse certifyResultResponse;

    /**
     * Failure codes routed by submitCertResult: four go to handleAuthError, the account one opens
     * the mismatch dialog.
     */
    private static final int ERROR_CODE_RETRY = 100421;
    private static final int ERROR_CODE_ACCOUNT_MISMATCH = 100431;
    private static final int ERROR_CODE_NAME_MISMATCH = 100441;
    private static final int ERROR_CODE_ID_MISMATCH = 100451;
    private static final int ERROR_CODE_CERT_EXPIRED = 8100605;

    public AuthPresenter(Context context) {
        super(context);
    }

    /**
     * Prefills the view and subscribes to the certification result; onRemove drops that
     * subscription.
     */
    @Override
    public void onAdd(Bundle bundle) {
        this.arguments = bundle;

        AuthUserInfo userInfo = new AuthUserInfo();
        userInfo.name = BikeCertManager.getInstance().getIdName(mContext);
        userInfo.cardId = BikeCertManager.getInstance().getIdNumber(mContext);
        userInfo.certSign = BikeCertManager.getInstance().getCertSign(mContext);
        certSign = userInfo.certSign;

        // Example: name set and card id empty passes true; both set passes false; both empty skips
        // the call.
        if (!StringUtil.isEmpty(userInfo.name) || !StringUtil.isEmpty(userInfo.cardId)) {
            mView.setUserInfo(userInfo, StringUtil.isEmpty(userInfo.name)
                    || StringUtil.isEmpty(userInfo.cardId));
        }
        BaseEventPublisher.getPublisher().subscribe("BIKE_AUTH_RESULT_FROM_ALIPAY", authResultListener);
        BikeTrace.trace("bike_certification_sw");
    }

    @Override
    public void onRemove() {
        BaseEventPublisher.getPublisher().unsubscribe("BIKE_AUTH_RESULT_FROM_ALIPAY", authResultListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        mView.onPageResume();
    }

    /**
     * Flags the bundle with key_back_from_auth_page and publishes BIKE_AUTH_BACK, on which
     * SesameAuthFragmentPresenter pops with this bundle.
     */
    @Override
    public void onBackBtnClick() {
        arguments.putBoolean("key_back_from_auth_page", true);
        BikeBizUtil.closeKeyboard(getHost());
        BaseEventPublisher.getPublisher().publish("BIKE_AUTH_BACK", arguments);
    }

    /**
     * An invalid id returns early with a toast and no loading dialog; otherwise the URL request
     * starts.
     */
    @Override
    public void onAuthBtnClick() {
        cardId = mView.getCardId();

        IDCardUtil util = new IDCardUtil(cardId);
        // masked card ids (containing '*') come from stored info and are not re-validated
        if (!StringUtil.isEmpty(cardId) && !(cardId.contains("*"))) {
            // A format failure shows bike_input_valid_id; passing that but failing isExceedTwelve
            // shows bike_less_than_16_old. Empty ids skip both.
            if (!util.Verify()) {
                showErrorToast(ResourceUtil.getString(mContext, R.string.bike_input_valid_id));
                return;
            } else if (!util.isExceedTwelve()) {
                showErrorToast(ResourceUtil.getString(mContext, R.string.bike_less_than_16_old));
                return;
            }
        }
        // A missing sign becomes an empty string, which both request bodies then carry.
        if (StringUtil.isEmpty(certSign)) {
            certSign = "";
        }
        showLoadingDialog(DIALOG_AUTH);
        realName = mView.getName();
        requestSesameCertify(realName, cardId, certSign);
        BikeTrace.trace("bike_certification_ck");
    }

    /**
     * Does nothing when there is no current business context or it has no navigation.
     */
    @Override
    public void onRideBtnClick() {
        LogUtil.d("auth success,go home and ride");

        BikeTrace.CERT.traceClick("bike_certification_finish_ck", 2);
        if (BusinessContextManager.getCurrentBusinessContext() == null) return;
        INavigation navigation = BusinessContextManager.getCurrentBusinessContext().getNavigation();
        if (navigation != null) {
            navigation.popBackStack();
        }
    }

    @Override
    public void onGoHkAuthBtnClick() {
    }

    /**
     * Uses the same trace event as onRideBtnClick, but with argument 1 instead of 2.
     */
    @Override
    public void onClickUserProtocol() {
        WebViewModel model = new WebViewModel();
        model.url = BikeWebUrlUtil.getBikeUserProtocolUrl();
        model.isSupportCache = false;
        model.isPostBaseParams = false;
        Intent intent = new Intent(mContext, BikeBaseWebActivity.class);
        intent.putExtra("web_view_model", model);
        startActivity(intent);
        BikeTrace.CERT.traceClick("bike_certification_finish_ck", 1);
    }

    @Override
    public void startRide() {
        BaseEventPublisher.getPublisher().publish("START_BIKE");
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        onBackBtnClick();
        return true;
    }

    /**
     * The notice falls to the default branch of onDialogAction, so pressing its button only
     * dismisses it.
     */
    @Override
    public void notifyUserInfoNoEditable() {

        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_NOTICE);
        dialog.setMessage(ResourceUtil.getString(mContext, R.string.bike_auth_done));
        dialog.setPositiveText(mContext.getText(R.string.me_known));
        showDialog(dialog);
    }

    /**
     * Every dialog is dismissed first; only DIALOG_ACCOUNT_MISMATCH with which equal to 2 cancels
     * the account.
     */
    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        dismissDialog(dialogId);
        switch (dialogId) {
            case DIALOG_AUTH:
                break;

            case DIALOG_ACCOUNT_MISMATCH:
                if (2 == which) {
                    cancelAccount();
                }
                break;

            default:
                break;
        }
    }

    /**
     * A non-null result is serialized to JSON and submitted. A null one sends the view back to
     * re-entry with the generic ofo_param_illegal toast, since the message is empty.
     */
    BaseEventPublisher.OnEventListener authResultListener = new BaseEventPublisher.OnEventListener<AlipayCertResult>() {
        @Override
        public void onEvent(String key, AlipayCertResult value) {
            if (value != null) {
                LogUtil.d("auth result:" + JsonUtil.jsonFromObject(value));
                String certResult = GSonUtil.jsonFromObject(value);
                submitCertResult(certResult);
            } else {
                LogUtil.d("auth failed:");
                handleAuthError("");
            }
        }
    };

    private void requestSesameCertify(final String realName, String cardId, String certSign) {
        SesameCertifyRequest request = new SesameCertifyRequest();
        request.realName =  realName;
        request.cardId = cardId;
        request.certSign = certSign;
        // SUPPORT_NATIVE_AUTH only when isAlipayAvailable is true, otherwise SUPPORT_H5_AUTH.
        request.alipayNativeSupport =
                isAlipayAvailable(mContext) ? SesameCertifyRequest.SUPPORT_NATIVE_AUTH : SesameCertifyRequest.SUPPORT_H5_AUTH;
        HttpManager.getInstance().performRequest(request, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((SesameCertifyResponse) data);
            }

            public void handleResponse(SesameCertifyResponse response) {
                // openAuthPage needs authUrl to choose a launch path, so a null reply or URL fails
                // here.
                if (response == null || response.authUrl == null) {
                    dismissDialog(DIALOG_AUTH);
                    showErrorToast(ResourceUtil.getString(mContext, R.string.bike_auth_fail));
                    return;
                }
                mView.handleStateIndex(1);

                openAuthPage(response);

            }

            @Override
            public void onFail(int errorCode, String message) {
                dismissDialog(DIALOG_AUTH);
                showErrorToast(message);
            }
        });
    }

    /**
     * Dismisses the loading dialog. A native-scheme authUrl goes out as ACTION_VIEW; any other URL
     * opens H5AuthResultIntrceptWebActivity with callBack as the URL to intercept.
     */
    private void openAuthPage(SesameCertifyResponse response) {
        dismissDialog(DIALOG_AUTH);
        if (response.authUrl.startsWith(ALIPAY_START_SCHEME)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(response.authUrl));
            BikeBizUtil.startActivity(mContext,intent);
        } else {
            Intent intent = new Intent(mContext, H5AuthResultIntrceptWebActivity.class);
            WebViewModel model = new WebViewModel();
            model.url = response.authUrl;
            model.isPostBaseParams = false;
            model.isAddCommonParam = false;

            intent.putExtra("web_view_model", model);
            intent.putExtra("INTERCEPT_URL_KEY", response.callBack);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BikeBizUtil.startActivity(mContext,intent);
        }
    }

    /**
     * Sends the URI-encoded result with the view's current name and card id and the stored sign.
     */
    private void submitCertResult(String certResult) {
        showLoadingDialog(DIALOG_AUTH);
        SesameCertifyResultRequest request = new SesameCertifyResultRequest();
        request.certResult = Uri.encode(certResult);
        request.realName = mView.getName();
        request.cardId = mView.getCardId();
        request.certSign = certSign;

        HttpManager.getInstance().performRequest(request, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResultResponse((SesameCertifyResultResponse) data);
            }

            public void handleResultResponse(SesameCertifyResultResponse response) {
                dismissDialog(DIALOG_AUTH);
                // Must be set before saveCertResult, which reads passType from it.
                certifyResultResponse = response;
                mView.showAuthResult(response.passType);
                saveCertResult();
                BikeTrace.trace("bike_certification_finish_sw");

            }

            @Override
            public void onFail(int errorCode, String message) {
                // Any failure marks the stored result not certified before the code-specific
                // handling.
                BikeCertManager.getInstance().setCertResult(mContext, false);
                dismissDialog(DIALOG_AUTH);
                switch (errorCode) {
                    case ERROR_CODE_RETRY:
                    case ERROR_CODE_NAME_MISMATCH:
                    case ERROR_CODE_ID_MISMATCH:
                    case ERROR_CODE_CERT_EXPIRED:
                        handleAuthError(message);
                        break;

                    case ERROR_CODE_ACCOUNT_MISMATCH:
                        showAccountMismatchDialog();
                        break;

                    default:
                        showErrorToast(message);
                        break;
                }
            }
        });
    }

    /**
     * Persists the values captured at the auth click. passType AUTH_PASS (0) or AUTH_NOT_PASS (1)
     * stores true, and any other value stores false. Then it publishes bike_event_cert_success.
     */
    private void saveCertResult() {
        CertInfo certInfo = new CertInfo();
        certInfo.realName = realName;
        certInfo.cardId = cardId;
        certInfo.certSign = certSign;

        BikeCertManager.getInstance().setCertInfo(mContext, certInfo);
        BikeCertManager.getInstance().setCertResult(mContext, certifyResultResponse.passType == SesameCertifyResultResponse.AUTH_PASS
                || certifyResultResponse.passType == SesameCertifyResultResponse.AUTH_NOT_PASS);
        BaseEventPublisher.getPublisher().publish("bike_event_cert_success");
    }

    private void handleAuthError(String message) {
        mView.reAuth();
        showErrorToast(message);
    }

    /**
     * True only if the BikeSesameNativeFeature switch allows it and an activity resolves the
     * scheme; any query failure leaves false.
     */
    private boolean isAlipayAvailable(Context context) {
        boolean available = false;
        if (BikeApollo.getFeature(BikeSesameNativeFeature.class).allow()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ALIPAY_START_SCHEME));
            try {
                available = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER).size() > 0;
            } catch (Throwable t) {
            }
        }
        return available;
    }

    /**
     * Null or empty messages fall back to ofo_param_illegal, so a toast never shows blank text.
     */
    private void showErrorToast(String msg) {
        ToastHandler.ToastInfo paras = new ToastHandler.ToastInfo();
        paras.setDuration(1);
        paras.setType(ToastHandler.ToastType.ERROR);

        if (TextUtils.isEmpty(msg)) {
            paras.setMessage(ResourceUtil.getString(mContext, R.string.ofo_param_illegal));
        } else {
            paras.setMessage(msg);
        }
        showToast(paras);

    }

    /**
     * Not cancelable, so it stays until a callback dismisses the same id.
     */
    private void showLoadingDialog(int dialogId) {
        LoadingDialogInfo dialog = new LoadingDialogInfo(dialogId);

        dialog.setCancelable(false);
        dialog.setMessage(ResourceUtil.getString(mContext, R.string.bike_do_auth));
        showDialog(dialog);
    }

    /**
     * Offers ignore or cancel-account; the choice returns through onDialogAction.
     */
    private void showAccountMismatchDialog() {
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_ACCOUNT_MISMATCH);
        dialog.setTitle(ResourceUtil.getString(mContext, R.string.bike_account_not_match_title));
        dialog.setMessage(ResourceUtil.getString(mContext, R.string.bike_account_not_match_content));
        dialog.setNegativeText(ResourceUtil.getString(mContext, R.string.bike_ignore));
        dialog.setPositiveText(mContext.getText(R.string.bike_cancel_account));
        showDialog(dialog);
    }
    /**
     * Traces the log-off click, then hands cancellation to LoginFacade.
     */
    private void cancelAccount() {
        BikeTrace.trace("bike_safe_logoff_ck");
        LoginFacade.cancellationAccount(mContext);
    }
}
