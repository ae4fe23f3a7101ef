/*
 * Drives the pay entrance for an order through the unified pay SDK. onAdd creates and initialises
 * the pay system with the subclass's bid and order id. It then replays a PayInfo cached in
 * PayInfoManager for the current locale, or fetches a fresh one when none is cached. Every PayInfo
 * reaches handlePayInfo, whether fetched, cached or refreshed after a matching push. There it is
 * stored and cached, and its payStatus picks the layout. Subclasses supply the bid, the order id
 * and the pay-for tag. The stored mPayInfo is later read to resolve the URLs behind action item
 * clicks.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.one.login.net.LoginAPI;
import com.didi.onecar.business.common.omega.OmegaHelper;
import com.didi.onecar.business.driverservice.util.WebUtil;
import com.didi.onecar.component.payentrance.model.PayEntranceItem;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;
import com.didi.onecar.component.payentrance.presenter.DefaultPayEntrancePresenter;
import com.didi.onecar.component.payentrance.view.Mode;
import com.didi.onecar.component.payment.helper.PaymentWebHelper;
import com.didi.onecar.utils.HighlightUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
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
    private static final String ADDITIONAL_FEE_TEXT_KEY = "additional_fee_text";
    private static final String ADDITIONAL_FEE_TEXT_COLOR_KEY = "additional_fee_text_color";
    /**
     * The tag is taken from DefaultPayEntrancePresenter, so this class logs under that class's
     * simple name.
     */
    private static final String TAG = DefaultPayEntrancePresenter.class.getSimpleName();
    /**
     * Created in onAdd and destroyed in onRemove. refreshOrderBill and onRemove both check it for
     * null before use.
     */
    protected IUnifiedPayApi mUnifiedPaySystem;
    /**
     * Holds the last PayInfo given to handlePayInfo, which may be null. getActionUrl resolves item
     * URLs from it.
     */
    protected PayInfo mPayInfo;
    protected String mSid;

    public OfoAbsPayEntrancePresenter(String sid, Context context) {
        super(context);
        this.mSid = sid;
    }

    protected void handlePushReceiver(int type, PushMessage message) {
        // equals is called on getOrderId(), so a null oid in the push fails the match instead of
        // throwing. Only pushes of type 1 for the current order trigger a refresh.
        if (getOrderId().equals(message.oid) && type == 1) {
            refreshOrderBill();
        }
    }


    /**
     * A successful fetch hides the loading view before handling the result. A failure shows
     * error.msg, and onErrorClick retries through refreshOrderBill.
     */
    protected PayServiceCallback<PayInfo> mPayinfoCallback = new PayServiceCallback<PayInfo>() {
        @Override
        public void onSuccess(PayInfo payInfo) {
            mView.hideLoading();
            handlePayInfo(payInfo);
        }

        @Override
        public void onFail(com.didi.unifiedPay.sdk.net.Error error) {
            mView.showError(error.msg);
        }
    };

    protected void handlePayInfo(PayInfo payInfo) {
        // The field is overwritten even with null, which also clears the data that getActionUrl
        // relies on.
        this.mPayInfo = payInfo;
        if (mPayInfo != null) {
            // The cache is keyed by locale code and then by order id. onAdd reads it back to skip
            // a fetch when billBasic is present.
            PayInfoManager.getInstance(MultiLocaleStore.getInstance().getLocaleCode()).setmPayInfo(getOrderId(), mPayInfo);
            // Status 0 shows the refresh-failed error and 2 publishes go-to-pay. Statuses 1 and 4
            // get the normal view, 3 the finish view, 5 the cash-paid view and 7 the closed view.
            // Any other value leaves the view untouched.
            switch (payInfo.payStatus) {
                case 0://刷新账单失败
                    mView.showError(ResourceUtil.getString(mContext, R.string.oc_pay_bill_refesh_failed));
                    break;
                case 2:
                    publishGoToPay();
                    break;
                case 1:
                case 4:
                    setupView(payInfo, false, false);
                    break;
                case 3:
                    setupView(payInfo, true, false);
                    break;
                case 7:
                    setupClosePayView();
                    break;
                case 5:
                    setupView(payInfo, true, true);
                    break;
            }
        } else {
            mView.showError(null);
        }
    }

    private void publishGoToPay() {
        // Both payStatus 2 and onPayClick publish this "end_service" event carrying
        // "event_goto_pay".
        doPublish("end_service", "event_goto_pay");
    }

    protected void launchH5Page(String url) {
        // An empty URL opens nothing.
        if (!TextUtil.isEmpty(url)) {
            PaymentWebHelper.getInstance().openH5(mContext, url);
        }
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The second argument is true here, while OfoPayEntrancePresenter passes false. The
        // environment is online whenever LoginAPI is not in test mode.
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, true, this.isOnlineEnv());
        // getBid and getOrderId are read at this point, so the subclass's sources for them must
        // already be in place when the presenter is added.
        mUnifiedPaySystem.init(getBid(), getOrderId(), getHost().getFragmentManager());
        registerPushListener();

        mView.setMode(Mode.NoStateView);
        PayInfo payInfo = PayInfoManager.getInstance(MultiLocaleStore.getInstance().getLocaleCode()).getmPayInfo(getOrderId());
        // A cached PayInfo without billBasic is not enough to draw the view, so that case falls
        // through to a fresh fetch.
        if (payInfo != null && payInfo.billBasic != null) {
            handlePayInfo(payInfo);
        } else {
            refreshOrderBill();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterPushListener();
        if (mUnifiedPaySystem != null) {
            // The null check covers removal happening before onAdd has created the pay system.
            mUnifiedPaySystem.onDestroy();
        }
    }

    public void onErrorClick() {
        refreshOrderBill();
    }

    public void onItemClick(PayEntranceItem itemModel) {
        if (itemModel != null) {
            // The URL comes from mPayInfo's action types, matched by the item's type. When nothing
            // matches, the result is "" and the click does nothing. Type 2 opens through WebUtil,
            // and types 1, 5 and every other type open through PaymentWebHelper.
            String url = getActionUrl(itemModel.getType());
            if (!TextUtil.isEmpty(url)) {
                switch (itemModel.getType()) {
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

    public void onPayClick(Mode mode, double totleFee, double voucherMoney) {
        // Clicks made in EvaluatedUnpay mode are ignored. Otherwise the click is tracked as
        // "ends_toPay_ck" with the subclass's payfor value and then handed on as go-to-pay.
        if (mode != Mode.EvaluatedUnpay) {
            Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("payfor", getPayFor());
            OmegaHelper.trackEvent("ends_toPay_ck", null, paras);
            publishGoToPay();
        }
    }

    protected abstract int getBid();

    protected abstract String getOrderId();

    protected abstract String getPayFor();

    protected void refreshOrderBill() {
        // Loading is shown before the fetch. The result arrives in mPayinfoCallback, which hides
        // it again on success.
        this.mView.showLoading();
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.getPayInfo(mPayinfoCallback);
        }
    }


    /**
     * isChannelPayed takes priority over isWaitingPay. So status 5 (true, true) draws the
     * cash-paid view, 3 (true, false) the finish view, and 1 or 4 the normal view. resetView
     * clears the previous layout first.
     */
    protected void setupView(PayInfo payInfo, boolean isWaitingPay, boolean isChannelPayed) {
        mView.hideLoading();
        mView.resetView();
        if (isChannelPayed) {
            setupCashPayedView(payInfo);
        } else if (isWaitingPay) {
            setupFinishPayView(payInfo);
        } else {
            setupNormalPayView(payInfo);
        }
    }

    /**
     * 设置普通支付样式
     */
    private void setupNormalPayView(PayInfo payInfo) {
        // Without billBasic this only logs, which leaves the view reset and empty.
        if (payInfo != null && payInfo.billBasic != null) {
            BasicBill item = payInfo.billBasic;
            mView.setMode(Mode.NormalPay);
            setTotalFee(payInfo.billBasic);
            showActionTypes(item);
            // Only the normal layout lists deductions. The finish layout shows the additional fee
            // tip instead.
            showDeductions(payInfo);
            mView.setEntranceTitle(ResourceUtil.getString(mContext, R.string.car_pay_entrance_title));
        } else {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
        }
    }

    /**
     * 设置完成支付样式
     */
    private void setupFinishPayView(PayInfo payInfo) {
        if (payInfo != null && payInfo.billBasic != null) {
            BasicBill item = payInfo.billBasic;
            mView.setMode(Mode.FinishPay);
            setTotalFee(payInfo.billBasic);
            showAdditionalFee(item);
            showActionTypes(item);
        } else {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
        }
    }

    private void setupClosePayView() {
        mView.setMode(Mode.ClosePay);
        // The closed layout shows the cancel text over its full length, coloured with
        // oc_color_666666 and sized 14 dip (the true flag means density-independent pixels).
        mView.setPayClosed(true);
        String text = ResourceUtil.getString(mContext, R.string.bike_cancel_order);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.oc_color_666666));
        builder.setSpan(redSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        builder.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mView.setTip(builder);
    }

    /**
     * 设置已支付样式
     */
    private void setupCashPayedView(PayInfo payInfo) {
        if (payInfo != null && payInfo.billBasic != null) {
            BasicBill item = payInfo.billBasic;
            mView.setMode(Mode.CashPayed);
            // The tip is set only for a non-empty billText, styled at 12 dip in oc_color_666666.
            // Otherwise the cash-paid mode shows no tip.
            if (!TextUtil.isEmpty(item.billText)) {
                SpannableString resultStrSpan = new SpannableString(item.billText);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                resultStrSpan.setSpan(absoluteSizeSpan, 0, item.billText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.oc_color_666666));
                resultStrSpan.setSpan(redSpan, 0, item.billText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mView.setTip(resultStrSpan);
            }
        } else {
            LogUtil.e(TAG, "payInfo or payInfo.billBasic  ==null");
        }
    }

    private void showAdditionalFee(BasicBill item) {
        if (item != null) {
            HashMap<String, Object> extraMap = item.extra;
            // A tip is shown only when the extra map has non-empty text and a colour key. The
            // colour value is cast to Double. If it equals 1, the text is wrapped in braces for
            // HighlightUtil; any other value shows it plain.
            if (extraMap != null && extraMap.containsKey(ADDITIONAL_FEE_TEXT_KEY)) {
                String txt = (String) extraMap.get(ADDITIONAL_FEE_TEXT_KEY);
                if (!TextUtil.isEmpty(txt) && extraMap.containsKey(ADDITIONAL_FEE_TEXT_COLOR_KEY)) {
                    double textColor = (Double) extraMap.get(ADDITIONAL_FEE_TEXT_COLOR_KEY);
                    if (1 == textColor) {
                        mView.setTip(HighlightUtil.highlight("{" + txt + "}"));
                    } else {
                        mView.setTip(txt);
                    }
                }
            }
        }
    }

    protected void setTotalFee(BasicBill item) {
        String leftDes = item.leftDes;
        String rightDes = item.rightDes;
        String fee = UnipayTextUtil.format(item.totalFee);
        // If leftDes and rightDes are both empty, the text is the resource prefix followed by
        // oc_pay_value filled with the formatted fee. Otherwise it is leftDes + fee + rightDes.
        // For example, leftDes "A", fee string "F" and rightDes "B" give "AFB".
        if (TextUtils.isEmpty(leftDes) && TextUtils.isEmpty(rightDes)) {
            String text = ResourceUtil.getString(mContext, R.string.car_noti_endservice_pay_pre) + ResourceUtil.getString(mContext, R.string.oc_pay_value, UnipayTextUtil.format(item.totalFee));
            mView.setFeeText(text);
        } else {
            mView.setFeeText(leftDes + fee + rightDes);
        }
    }

    private void showActionTypes(BasicBill item) {
        ActionType[] actionTypes = item.actionTypes;
        // Actions without a name are skipped. The view receives the list built so far after each
        // non-null entry, so the last call carries every named action.
        if (actionTypes != null && actionTypes.length > 0) {
            List<PayEntranceItem> actions = new ArrayList<>();
            for (int i = 0; i < actionTypes.length; i++) {
                final ActionType actionType = actionTypes[i];
                if (actionType != null) {
                    if (!TextUtil.isEmpty(actionType.name)) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(actionType.name);
                        actions.add(new PayEntranceItem(actionType.type, builder));
                    }
                    mView.setActions(actions);
                }
            }
        }
    }

    private void showDeductions(PayInfo payInfo) {
        DetailBill billDetail = payInfo.billDetail;
        if (billDetail != null && billDetail.deductions != null) {
            DeductionInfo[] deductions = billDetail.deductions;
            for (int i = 0; i < deductions.length; i++) {
                DeductionInfo deductionInfo = deductions[i];
                if (deductionInfo != null) {
                    // Type 1 deductions go through showDeduction to get fallback text. Every other
                    // non-null entry is added with its name and deduction exactly as received.
                    if (deductionInfo.type == 1) {
                        showDeduction(deductionInfo);
                    } else {
                        mView.addDeduction(deductionInfo.name, deductionInfo.deduction);
                    }
                }
            }
        }
    }

    private void showDeduction(DeductionInfo deductionInfo) {
        String cost = UnipayTextUtil.format(deductionInfo.cost);
        // Missing name and deduction text are filled into the DeductionInfo itself, so the objects
        // held in mPayInfo are changed in place.
        if (TextUtil.isEmpty(deductionInfo.name)) {
            deductionInfo.name = ResourceUtil.getString(mContext, R.string.oc_uni_pay_voucher_deduction);
        }
        // Deduction text from the server takes priority. Status is only consulted when that text
        // is empty.
        if (!TextUtil.isEmpty(deductionInfo.deduction)) {
            mView.addDeduction(deductionInfo.name, deductionInfo.deduction);
        } else {
            // Statuses 1 and 5 show the formatted cost, and 2 shows the choose prompt. Status 4
            // shows not-supported, while 3 and any unknown status show no-voucher.
            switch (deductionInfo.status) {
                case 1:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, cost);
                    break;
                case 2:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_voucher_deduction_choose);
                    break;
                case 3:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_no_voucher);
                    break;
                case 4:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_not_support_voucher);
                    break;
                case 5:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, cost);
                    break;
                default:
                    deductionInfo.deduction = ResourceUtil.getString(mContext, R.string.oc_uni_pay_no_voucher);
                    break;
            }
            mView.addDeduction(deductionInfo.name, deductionInfo.deduction);
        }
    }

    private String getActionUrl(int type) {
        if (mPayInfo == null || mPayInfo.billBasic == null) {
            return "";
        }
        ActionType[] actionTypes = mPayInfo.billBasic.actionTypes;
        if (actionTypes == null || actionTypes.length <= 0) {
            return "";
        }
        // Returns the URL of the first non-null action whose type matches. It gives "" when there
        // is no pay info, no action list or no match.
        for (int i = 0; i < actionTypes.length; i++) {
            ActionType actionType = actionTypes[i];
            if (actionType != null && actionType.type == type) {
                return actionType.url;
            }
        }
        return "";
    }

    private void openWebPage(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        WebViewModel model = new WebViewModel();
        model.url = stringBuilder.toString();
        // The URL is passed on unchanged to WebUtil's web activity.
        WebUtil.startWebActivity(model);
    }

    protected boolean isOnlineEnv() {
        return !LoginAPI.isTestNow();
    }
}
