/*
 * Drives the pay-entry panel for one order. onCreate builds a unified-pay client, inits it with
 * the bid, the order id and the fragment manager, and then shows the PayInfo cached for this order
 * and locale or fetches a new one. Every PayInfo goes through handlePayInfo, which caches it and,
 * by payStatus, draws the normal, finished or cash-paid view or sends the end-service event.
 * Action clicks resolve their URL against the last stored PayInfo. Pushes of type 1 for this
 * order, and reload, fetch the bill again.
 */
package com.didi.ofo.component.payentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.didi.ofo.plugin.R;
import com.didi.one.login.net.LoginAPI;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.business.driverservice.util.WebViewLauncher;
import com.didi.onecar.component.payentrance.model.PayEntranceActionItem;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;
import com.didi.onecar.component.payentrance.presenter.PayEntrancePresenter;
import com.didi.onecar.component.payentrance.view.Mode;
import com.didi.onecar.component.payment.util.PaymentWebUtil;
import com.didi.onecar.utils.HighlightUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.presenter.PayInfoManager;
import com.didi.unifiedPay.sdk.internal.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.DetailBill;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PushMessage;
import com.didi.unifiedPay.util.UnipayTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OfoAbsPayEntrancePresenter extends AbsPayEntrancePresenter {
    private static final String TAG = PayEntrancePresenter.class.getSimpleName();
    /**
     * Last PayInfo given to handlePayInfo, or null after a null one; getActionUrl reads it, so
     * clicks match the bill on screen.
     */
    protected PayInfo mPayInfo;
    /**
     * Null until onCreate, which is why refreshOrderBill and onDestroy check it.
     */
    protected IUnifiedPayApi mUnifiedPaySystem;
    protected String mSid;

    /**
     * Keys read from BasicBill.extra by showAdditionalFee; both must be present for any extra-fee
     * text to appear.
     */
    private static final String ADDITIONAL_FEE_TEXT_KEY = "additional_fee_text";
    private static final String ADDITIONAL_FEE_TEXT_COLOR_KEY = "additional_fee_text_color";

    public OfoAbsPayEntrancePresenter(String sid, Context context) {
        super(context);
        mSid = sid;
    }

    protected abstract int getBid();

    /**
     * Used for client init, as the cache key and to filter pushes; it must not be null, since
     * onOrderPush calls equals on it.
     */
    protected abstract String getOrderId();

    /**
     * Sent as the "payfor" value when the pay click is tracked.
     */
    protected abstract String getPayFor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before init, and init must run before any getPayInfo call.
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, true, isOnlineEnv());
        mUnifiedPaySystem.init(getBid(), getOrderId(), getHostFragment().getFragmentManager());
        initPresenter();
        mView.setMode(Mode.NoStateView);
        // The cache is keyed by locale code, then by order id. An entry without billBasic counts
        // as missing, because every show method would bail out on it.
        PayInfo cachedPayInfo = PayInfoManager.getInstance(MultiLocaleStore.getInstance().getLocaleCode()).getmPayInfo(getOrderId());
        if (cachedPayInfo == null || cachedPayInfo.billBasic == null) {
            refreshOrderBill();
        } else {
            handlePayInfo(cachedPayInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePresenter();
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.onDestroy();
        }
    }

    @Override
    public void reload() {
        refreshOrderBill();
    }

    @Override
    public void onActionItemClick(PayEntranceActionItem item) {
        if (item != null) {
            String url = getActionUrl(item.getType());
            if (!TextUtil.isEmpty(url)) {
                switch (item.getType()) {
                    case 1:
                    case 5:
                        launchH5Page(url);
                        break;
                    case 2:
                        openWebPage(url);
                        break;
                    default:
                        launchH5Page(url);
                        break;
                }
            }

        }
    }

    @Override
    public void onPayClick(Mode currentMode, double totalFee, double realFee) {
        if (currentMode != Mode.EvaluatedUnpay) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("payfor", getPayFor());
            EventTracker.trackEvent("ends_toPay_ck", null, dataMap);
            goToEndService();
        }
    }

    @Override
    protected void onOrderPush(int pushType, PushMessage data) {
        // Only push type 1 for this order triggers a fetch; other types are ignored. data must not
        // be null.
        if (getOrderId().equals(data.oid)) {
            switch (pushType) {
                case 1:
                    refreshOrderBill();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Results of getPayInfo arrive here; onSuccess passes them through onPayInfoReceived, which
     * hides loading before handling them.
     */
    protected PayServiceCallback<PayInfo> mPayinfoCallback = new PayServiceCallback<PayInfo>() {
        public void onPayInfoReceived(PayInfo payinfo) {
            mView.hideLoading();
            handlePayInfo(payinfo);
        }

        @Override
        public void onFail(com.didi.unifiedPay.sdk.net.Error error) {
            // Shows the SDK error message without calling hideLoading.
            mView.showError(error.msg);
        }

        @Override
        public void onSuccess(PayInfo payInfo) {
            onPayInfoReceived(payInfo);
        }
    };

    protected void refreshOrderBill() {
        mView.showLoading();
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.getPayInfo(mPayinfoCallback);
        }
    }

    /**
     * The PayInfo is cached before the status switch, so a later onCreate for the same order and
     * locale reuses it. Statuses not listed in the switch only update the field and the cache.
     */
    protected void handlePayInfo(PayInfo payInfo) {
        mPayInfo = payInfo;
        if (mPayInfo == null) {
            mView.showError(null);
            return;
        }
        PayInfoManager.getInstance(MultiLocaleStore.getInstance().getLocaleCode()).setmPayInfo(getOrderId(), mPayInfo);
        switch (payInfo.payStatus) {
            // Statuses 1 and 4 show the normal pay view.
            case 1:
            case 4:
                setupView(payInfo, false, false);
                break;
            case 2:
                //FinishService
                goToEndService();
                break;
            case 3:
                // Status 3 shows the finished view; status 5 passes both flags, and the cash-paid
                // view wins because setupView tests isCashPayed first.
                setupView(payInfo, true, false);
                break;
            case 5:
                setupView(payInfo, true, true);
                break;
            case 0:
                mView.showError(ResourcesHelper.getString(mContext, R.string.oc_pay_bill_refesh_failed));
                break;
        }
    }

    private void goToEndService() {
        sendEvent("end_service", "event_goto_pay");
    }

    protected void setupView(PayInfo payInfo, boolean isFinishPayView, boolean isCashPayed) {
        // Each render starts from resetView, so one PayInfo is drawn per reset.
        mView.hideLoading();
        mView.resetView();
        if (isCashPayed) {
            showCashPayed(payInfo);
        } else if (isFinishPayView) {
            showFinishPay(payInfo);
        } else {
            showNormalPay(payInfo);
        }
    }

    private void showNormalPay(PayInfo payInfo) {
        // A bill without billBasic is logged and leaves the view in its reset state.
        if (payInfo == null || payInfo.billBasic == null) {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill basicBill = payInfo.billBasic;
        mView.setMode(Mode.NormalPay);
        setTotalFee(payInfo.billBasic);
        showActionTypes(basicBill);
        showDeductions(payInfo);
        // Only the normal view gets the title and the deduction rows.
        mView.setTitle(mContext.getString(R.string.car_pay_entrance_title));
    }

    private void showFinishPay(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill basicBill = payInfo.billBasic;
        mView.setMode(Mode.FinishPay);
        setTotalFee(payInfo.billBasic);
        // The finished view shows the total and the actions, and puts the extra-fee text in the
        // description.
        showAdditionalFee(basicBill);
        showActionTypes(basicBill);
    }

    private void showCashPayed(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill basicBill = payInfo.billBasic;
        mView.setMode(Mode.CashPayed);
        if (!TextUtil.isEmpty(basicBill.billText)) {
            SpannableString billText = new SpannableString(basicBill.billText);
            // The true flag makes 12 a dip size; size and grey colour both cover the whole bill
            // text.
            billText.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    0,
                    basicBill.billText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            billText.setSpan(
                    new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.oc_color_666666)),
                    0,
                    basicBill.billText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.setDescription(billText);
        }
    }


    private void showAdditionalFee(BasicBill basicBill) {
        if (basicBill == null || basicBill.extra == null) {
            return;
        }
        HashMap extra = basicBill.extra;

        if (extra.containsKey(ADDITIONAL_FEE_TEXT_KEY)) {
            String additionalFeeText = (String) extra.get(ADDITIONAL_FEE_TEXT_KEY);
            // An empty text shows nothing.
            if (TextUtil.isEmpty(additionalFeeText)) {
                return;
            }

            if (extra.containsKey(ADDITIONAL_FEE_TEXT_COLOR_KEY)) {
                // The colour value must be a boxed Double; a null or another type fails the cast.
                double status = (double) extra.get(ADDITIONAL_FEE_TEXT_COLOR_KEY);
                if (1.0 == status) {
                    // A value of exactly 1.0 wraps the text in braces for HighlightUtil, so "Late
                    // fee" becomes "{Late fee}". Any other value sets it as plain text.
                    additionalFeeText = "{" + additionalFeeText + "}";
                    mView.setDescription(HighlightUtil.highlight(additionalFeeText));
                } else {
                    mView.setDescription(additionalFeeText);
                }

            }
        }
    }

    protected void setTotalFee(BasicBill billBasic) {
        String leftDes = billBasic.leftDes;
        String rightDes = billBasic.rightDes;
        String fee = UnipayTextUtil.format(billBasic.totalFee);
        // With both descriptors empty, the text is the pay-prefix string followed by oc_pay_value
        // filled with the formatted total. Otherwise it is leftDes, then the formatted total, then
        // rightDes.
        if (TextUtils.isEmpty(leftDes) && TextUtils.isEmpty(rightDes)) {
            String feeText = ResourcesHelper.getString(mContext, R.string.car_noti_endservice_pay_pre) + ResourcesHelper.getString(mContext, R.string.oc_pay_value, UnipayTextUtil.format(billBasic.totalFee));
            mView.setTotalFeeText(feeText);
        } else {
            mView.setTotalFeeText(leftDes + fee + rightDes);
        }
    }

    private void showActionTypes(BasicBill billBasic) {
        ActionType[] actionTypes = billBasic.actionTypes;
        if (actionTypes != null && actionTypes.length > 0) {
            List<PayEntranceActionItem> actionTypeList = new ArrayList<PayEntranceActionItem>();
            for (int i = 0; i < actionTypes.length; i++) {
                // Null entries are skipped, and entries without a name are left out of the list.
                // Each item keeps its type id, which onActionItemClick later uses to find the URL
                // again.
                if (actionTypes[i] != null) {
                    ActionType type = actionTypes[i];
                    if (!TextUtil.isEmpty(type.name)) {
                        actionTypeList.add(new PayEntranceActionItem(type.type, new SpannableStringBuilder(type.name)));
                    }
                    mView.setActionItems(actionTypeList);
                }

            }
        }
    }

    private void showDeductions(PayInfo payInfo) {
        DetailBill detailBill = payInfo.billDetail;
        if (detailBill != null) {
            DeductionInfo[] deductionInfo = detailBill.deductions;
            if (deductionInfo != null) {
                for (int i = 0; i < deductionInfo.length; i++) {
                    if (deductionInfo[i] != null) {
                        // Type 1 deductions get default texts through showDeduction; any other
                        // type is shown with its name and deduction text as received.
                        if (deductionInfo[i].type == 1) {
                            showDeduction(deductionInfo[i]);
                        } else {
                            mView.addDeductionItem(deductionInfo[i].name, deductionInfo[i].deduction);
                        }
                    }
                }
            }
        }
    }

    private void showDeduction(DeductionInfo deductionInfo) {
        // The cost is formatted up front even when the server already sent a deduction text.
        String deduction = UnipayTextUtil.format(deductionInfo.cost);
        if (TextUtil.isEmpty(deductionInfo.name)) {
            // The missing name and deduction text are written into the DeductionInfo object
            // itself.
            deductionInfo.name = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction);
        }
        // A deduction text from the server wins over every status default.
        if (!TextUtil.isEmpty(deductionInfo.deduction)) {
            mView.addDeductionItem(deductionInfo.name, deductionInfo.deduction);
        } else {
            switch (deductionInfo.status) {
                // Statuses 1 and 5 show the formatted cost, 2 asks the user to choose, 4 says
                // vouchers are not supported, and 3 or any other status says there is no voucher.
                case 1:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, deduction);
                    break;
                case 2:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_choose);
                    break;
                case 3:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_no_voucher);
                    break;
                case 4:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_not_support_voucher);
                    break;
                case 5:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, deduction);
                    break;
                default:
                    deductionInfo.deduction = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_no_voucher);
                    break;
            }
            mView.addDeductionItem(deductionInfo.name, deductionInfo.deduction);
        }
    }

    protected boolean isOnlineEnv() {
        // Passed to createUnifiedPay; it is online unless LoginAPI reports test mode.
        return !LoginAPI.isTestNow();
    }

    /**
     * Returns the URL of the first action whose type matches. It returns "" when there is no bill
     * or no match, and may return null if that action has no URL, so callers test with
     * TextUtil.isEmpty.
     */
    private String getActionUrl(int actionType) {
        String actionUrl = "";
        if (mPayInfo == null || mPayInfo.billBasic == null) {
            return actionUrl;
        }
        ActionType[] actionTypes = mPayInfo.billBasic.actionTypes;
        if (actionTypes != null && actionTypes.length > 0) {
            for (int i = 0; i < actionTypes.length; i++) {
                if (actionTypes[i] != null && actionTypes[i].type == actionType) {
                    return actionTypes[i].url;
                }
            }
        }
        return actionUrl;
    }

    protected void launchH5Page(String url) {
        // Empty URLs are skipped here as well, so other callers of this method are covered.
        if (!TextUtil.isEmpty(url)) {
            PaymentWebUtil.openWebPage(mContext, url);
        }
    }

    /**
     * 打开H5页面
     */
    private void openWebPage(String url) {
        // Reached only after onActionItemClick's emptiness check; new StringBuilder(null) would
        // throw.
        StringBuilder sb = new StringBuilder(url);
        WebViewModel model = new WebViewModel();
        model.url = sb.toString();
        WebViewLauncher.launch(model);
    }
}
