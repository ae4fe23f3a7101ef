/*
 * Builds the real-name verification screen from an inflated layout and keeps a page state that
 * decides which containers are visible, what the confirm button says, whether it is enabled and
 * what a click on it reports. User actions such as back, the HK link, the protocol text, confirm
 * and taps on locked input are forwarded to the AuthViewListener. That listener must be set
 * through setLinstener before any click arrives, because the click handlers call it without a null
 * check. A controller moves the progress steps, fills the fields through setUserInfo, and switches
 * to the result page or back to input. Every text change and protocol toggle reruns
 * refreshConfirmButton, which recomputes the label and the enabled flag from the state and inputs.
 */
package com.didi.bike.components.auth.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.components.auth.model.AuthPageState;
import com.didi.bike.components.auth.model.AuthUserInfo;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.TextUtil;
import com.didi.onecar.utils.SpanUtil;
import com.didi.onecar.widgets.LoadingStateView;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebTitleBar;

public class AuthView extends AbsAuthView {
    private TextView insuranceText;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private ImageView protocolSwitch;

    private ProgressTextView progressText;
    private TextView confirmButton;
    private LinearLayout bizContainer;
    private RelativeLayout stateContainer;

    private EditText nameInput;
    private EditText cardIdInput;
    private InterceptLinearLayout inputLayout;

    private View rootView;

    /**
     * Set on the first onPageResume, so the automatic keyboard logic runs only once for each view
     * instance.
     */
    private boolean keyboardShown;
    /**
     * Holds the flag last passed to setUserInfo and starts as true from initProgress. The
     * intercept callback reads it to decide whether to report a tap on locked input.
     */
    private boolean userInfoEditable;

    /**
     * Decides visibility, the button label, button enabling and the confirm click target. It is
     * written only through setPageState.
     */
    private AuthPageState pageState;

    private AuthViewListener listener;

    public AuthView(Context context) {
        super(context);
        // initViews must run first: initProgress uses progressText, confirmButton and
        // insuranceText found there, and needs the page state that initViews sets at its end.
        initViews();
        initProgress();
    }

    @Override
    public void setLinstener(AuthViewListener linstener) {
        this.listener = linstener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getName() {
        Editable name = nameInput.getText();
        // An absent Editable becomes an empty string, so callers never receive null.
        return name != null ? name.toString() : "";
    }

    @Override
    public String getCardId() {
        Editable cardId = cardIdInput.getText();
        return cardId != null ? cardId.toString() : "";
    }

    @Override
    public void showAuthResult(int resultCode) {
        // Marks the last step as current. With three progress texts this is handleIndex(2): steps
        // 0 and 1 show success and step 2 becomes active.
        setPageState(AuthPageState.SHOW_AUTH_RESULT_STATE);
        progressText.handleIndex(progressText.getLength() - 1);
        // Only code 0 counts as success. showResultContent must run before the refresh because it
        // sets the protocol switch, which decides whether the ride button is enabled. After a
        // non-zero code the button starts disabled until the user turns the switch on.
        showResultContent(resultCode == 0);
        refreshConfirmButton();
    }

    @Override
    public void setUserInfo(AuthUserInfo userInfo, boolean userInfoEditable) {
        // A null info is ignored, leaving the fields and the editable flag as they were.
        if (userInfo == null) {
            return;
        }
        this.userInfoEditable = userInfoEditable;
        // setText fires the TextInputWatchers, so the button is refreshed during these calls too.
        // The last refresh runs once both fields hold their new values.
        nameInput.setText(userInfo.name);
        cardIdInput.setText(userInfo.cardId);
        // With locked info the wrapper layout takes every touch, so the EditTexts cannot be
        // edited, and a tap reports notifyUserInfoNoEditable instead.
        inputLayout.setShouldInterceptTouchEvent(!userInfoEditable);
        if (!userInfoEditable) {
            // 如果不可编辑的 clear下焦点并让光标不可见
            nameInput.clearFocus();
            nameInput.setCursorVisible(false);
        }
        setInsuranceText(userInfoEditable);
        refreshConfirmButton();
    }

    @Override
    public void handleNextState() {
        progressText.handleNext();
    }

    @Override
    public void handleStateIndex(int index) {
        progressText.handleIndex(index);
    }

    /**
     * 重新认证
     */
    @Override
    public void reAuth() {
        setPageState(AuthPageState.SHOW_MAINLAND_CARDID_STATE);
        refreshConfirmButton();
        progressText.reset();
    }

    @Override
    public void onPageResume() {
        if (!keyboardShown) {
            // The keyboard pops up only when the name field is empty, after a 200 ms delay on the
            // UI thread.
            if (TextUtil.isEmpty(getName())) {
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BikeBizUtil.showKeyboard(mContext, nameInput);
                    }
                }, 200);
            }
            // Set even when no keyboard was shown, so a name that was already filled also prevents
            // any later automatic popup.
            keyboardShown = true;
        }
    }

    private void refreshConfirmButton() {
        // Validity is computed before the label is chosen, and the label never affects it. In the
        // HK state the label is left as it was and only the enabled flag changes.
        boolean enable = isInputValid();
        if (pageState == AuthPageState.SHOW_MAINLAND_CARDID_STATE) {
            // Before anything is typed the button shows the auth-confirm text; as soon as either
            // field has content it switches to the plain confirm text.
            if (TextUtils.isEmpty(getName()) && TextUtils.isEmpty(getCardId())) {
                confirmButton.setText(ResourceUtil.getString(mContext, R.string.bike_auth_confirm));
            } else {
                confirmButton.setText(ResourceUtil.getString(mContext, R.string.bike_confirm));
            }
        } else if (pageState == AuthPageState.SHOW_AUTH_RESULT_STATE) {
            confirmButton.setText(ResourceUtil.getString(mContext, R.string.bike_ride_now));
        }

        confirmButton.setEnabled(enable);
    }

    private void initViews() {
        // The layout is inflated without a parent, and getView hands back this root for the caller
        // to attach.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.bike_auth_layout, null);

        WebTitleBar titleBar = (WebTitleBar) rootView.findViewById(R.id.bike_auth_title);
        titleBar.setTitleName(ResourceUtil.getString(mContext, R.string.bike_service_auth));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackBtnClick();
            }
        });
        progressText = (ProgressTextView) rootView.findViewById(R.id.bike_auth_progress);
        // 业务容器
        bizContainer = (LinearLayout) rootView.findViewById(R.id.bike_auth_biz_container);
        stateContainer = (RelativeLayout) rootView.findViewById(R.id.bike_auth_state_container);
        // 输入姓名 身份证号
        inputLayout = (InterceptLinearLayout) bizContainer.findViewById(R.id.bike_input_info);
        inputLayout.registerInterceptCallBack(new InterceptLinearLayout.InterceptCallback() {
            @Override
            public void onIntercepted() {
                // Taps only reach this callback while interception is on. The check keeps it
                // silent once the info becomes editable again.
                if (!userInfoEditable) {
                    listener.notifyUserInfoNoEditable();
                }
            }
        });
        nameInput = (EditText) bizContainer.findViewById(R.id.bike_input_name);
        // Requests focus so the name field starts as the focused input.
        nameInput.requestFocus();
        nameInput.addTextChangedListener(new TextInputWatcher(nameInput));
        cardIdInput = (EditText) bizContainer.findViewById(R.id.bike_input_card_id);
        cardIdInput.addTextChangedListener(new TextInputWatcher(cardIdInput));
        TextView hkAuth = (TextView) bizContainer.findViewById(R.id.bike_hk_auth);
        hkAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoHkAuthBtnClick();
                // The listener is told first, then the state changes. setPageState changes no
                // visibility for the HK state, but isInputValid then applies the same name and
                // card rules as the mainland state.
                setPageState(AuthPageState.SHOW_HK_CARDID_STATE);
            }
        });
        LinearLayout bottomLayout =
                (LinearLayout) rootView.findViewById(R.id.bike_auth_bottom_container);
        // 支付宝实名认证保险条款
        insuranceText = (TextView) bottomLayout.findViewById(R.id.bike_auth_insurance_tv);
        // 支付宝实名认证用户协议
        protocolLayout = (LinearLayout) bottomLayout.findViewById(R.id.bike_auth_user_protocol_ll);
        RelativeLayout protocolSwitchLayout =
                (RelativeLayout) protocolLayout.findViewById(R.id.bike_auth_protocol_switch_rl);
        protocolSwitch = (ImageView) protocolLayout.findViewById(R.id.bike_auth_protocol_switch);
        protocolSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling re-runs the refresh because, on the result page, the enabled state of
                // the button depends on this selection.
                protocolSwitch.setSelected(!protocolSwitch.isSelected());
                refreshConfirmButton();
            }
        });
        protocolText = (TextView) protocolLayout.findViewById(R.id.bike_auth_user_protocol_tv);
        protocolText.setText(
                SpanUtil.format(ResourceUtil.getString(mContext, R.string.bike_user_protocol)));
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickUserProtocol();
            }
        });
        // 认证按钮
        confirmButton = (TextView) bottomLayout.findViewById(R.id.bike_auth_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every state except the result page reports an auth attempt, and the result page
                // reports the ride action instead.
                if (pageState != AuthPageState.SHOW_AUTH_RESULT_STATE) {
                    listener.onAuthBtnClick();
                } else {
                    listener.onRideBtnClick();
                }
            }
        });

        // 初始状态
        setPageState(AuthPageState.SHOW_MAINLAND_CARDID_STATE);
    }

    private void initProgress() {
        String[] texts =
                ResourceUtil.getStringArray(mContext, R.array.bike_auth_progress_texts);
        progressText.setTexts(texts);
        // currentIndex starts at -1, so this first handleNext activates step 0.
        progressText.handleNext();
        refreshConfirmButton();
        setInsuranceText(true);
        // A fresh view treats the info as editable, which matches the insurance text chosen just
        // above.
        userInfoEditable = true;
    }

    private boolean isInputValid() {
        if (pageState == AuthPageState.SHOW_MAINLAND_CARDID_STATE
                || pageState == AuthPageState.SHOW_HK_CARDID_STATE) {
            String name = "";
            String cardId = "";
            if (nameInput.getText() != null) {
                name = nameInput.getText().toString();
            }
            if (cardIdInput.getText() != null) {
                cardId = cardIdInput.getText().toString();
            }
            // In both card states an empty name or card number disables the button.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardId)) {
                return false;
            }
            // Only the length is checked, not the characters. Example: a 14-character card number
            // gives false, and 15 or 18 characters give true.
            if (cardId.length() < 15) {
                return false;
            } else {
                return true;
            }
        } else if (pageState == AuthPageState.SHOW_AUTH_RESULT_STATE) {
            // On the result page only the protocol switch matters.
            if (protocolSwitch.isSelected()) {
                return true;
            }
            return false;
        }

        // Reached only for a null or any other page state, where the button stays enabled.
        return true;
    }

    private void setPageState(AuthPageState pageState) {
        this.pageState = pageState;
        // The mainland state shows the input container and the insurance note, and hides the
        // result container and the protocol row.
        if (pageState == AuthPageState.SHOW_MAINLAND_CARDID_STATE) {
            bizContainer.setVisibility(View.VISIBLE);
            stateContainer.setVisibility(View.GONE);
            insuranceText.setVisibility(View.VISIBLE);
            protocolLayout.setVisibility(View.GONE);
        } else if (pageState == AuthPageState.SHOW_HK_CARDID_STATE) {

        } else if (pageState == AuthPageState.SHOW_AUTH_RESULT_STATE) {
            // The result state is the reverse of the mainland state: input and insurance note
            // hidden, result container and protocol row shown.
            bizContainer.setVisibility(View.GONE);
            stateContainer.setVisibility(View.VISIBLE);
            insuranceText.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showResultContent(boolean success) {
        LoadingStateView stateView =
                (LoadingStateView) stateContainer.findViewById(R.id.bike_auth_state_view);
        // The state view is set to SUCCESS_STATE whatever the outcome; the two cases differ only
        // in the message text and the switch selection.
        stateView.setState(LoadingStateView.State.SUCCESS_STATE);
        String authText = ResourceUtil.getString(mContext, R.string.bike_auth_finish);
        SpannableStringBuilder spannableString =
                new SpannableStringBuilder(authText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.oc_color_333333));
        spannableString.setSpan(foregroundColorSpan, 0, authText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the whole title. AbsoluteSizeSpan with one argument takes its size in
        // pixels, so the title is 50 px on every screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(50);
        spannableString.setSpan(absoluteSizeSpan, 0, authText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stateView.setText(spannableString);
        String stateMessage = success ? ResourceUtil.getString(mContext, R.string.bike_now)
                : ResourceUtil.getString(mContext, R.string.bike_care);
        TextView messageView = (TextView) stateContainer.findViewById(R.id.bike_auth_state_message);
        messageView.setText(stateMessage);
        // A success preselects the protocol switch, so the ride button starts enabled. A failure
        // leaves the switch off.
        protocolSwitch.setSelected(success);
    }

    private void setInsuranceText(boolean infoEditable) {
        // Editable info shows the insurance note, and locked info shows the confirm-info text
        // instead.
        String text = infoEditable
                ? ResourceUtil.getString(mContext, R.string.bike_insurance_info)
                : ResourceUtil.getString(mContext, R.string.bike_confirm_info);
        insuranceText.setText(text);
    }

    class TextInputWatcher implements TextWatcher {
        private EditText editText;

        public TextInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of either field, so the button label and enabled state always
            // follow the current text.
            refreshConfirmButton();
        }
    }
}
