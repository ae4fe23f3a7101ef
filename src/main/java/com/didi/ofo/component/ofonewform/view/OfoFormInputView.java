/*
 * Implements the manual bike-code entry form inflated into a given root: typed text decides
 * whether the order button is enabled, and taps on the form's buttons go to an InputViewListener.
 * A KeyboardHeightProvider, started when the input field attaches to a window and closed when it
 * detaches, reports height changes. Those changes pad the form above the keyboard, show or hide a
 * one-time tip bubble and notify the listener. Whether the tip has been seen is stored in
 * OfoPreferences whenever a visible tip is closed, hidden or detached. Field focus and window
 * focus changes open or close the soft keyboard.
 */
package com.didi.ofo.component.ofonewform.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.plugin.R;
import com.didi.onecar.component.evaluate.keyboard.KeyboardHeightProvider;
import com.didi.onecar.utils.EditTextUtil;
import com.didi.onecar.utils.KeyboardUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

/**
 * 单车资产码表单View层
 */

public class OfoFormInputView implements TextWatcher, View.OnAttachStateChangeListener,
        View.OnClickListener, View.OnFocusChangeListener, IOfoFormInputView,
        KeyboardHeightProvider.KeyboardHeightObserver {

    //键盘高度
    private int keyboardHeight;
    //输入框
    private EditText inputField;
    //上下文
    private Activity activity;
    //输入界面布局
    private ViewGroup formLayout;
    //闪光灯按钮
    private ImageView flashIcon;
    //两维码按钮
    private ImageView scannerIcon;
    //提示View
    private TipsView tipsView;
    //提示容器
    private TipsContainer tipsContainer;
    //侧面菜单
    private View navigationDrawer;
    //创建订单按钮
    private TextView sendButton;
    //输入框提示
    private TextView hintText;
    //侧面抽屉
    private DrawerLayout drawerLayout;
    //监听回调器
    private InputViewListener inputListener;
    //键盘弹起辅助类
    private KeyboardHeightProvider keyboardHelper;
    //窗口焦点变化监听器
    private Object windowFocusListener;


    /**
     * setInputViewListener must be called before the keyboard reports a height change, because
     * onKeyboardHeightChanged calls the listener without a null check.
     */
    public OfoFormInputView(Activity activity, ViewGroup rootView) {
        initViews(activity, rootView);
    }

    /**
     * 初始化View
     */
    private void initViews(Activity activity, ViewGroup rootView) {

        this.activity = activity;

        // The height provider is created here but only started once the input field is attached to
        // a window, in onViewAttachedToWindow.
        keyboardHelper = new KeyboardHeightProvider(activity);
        keyboardHelper.setKeyboardHeightObserver(this);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with rootView as parent attaches the layout to it, which is why the following
        // lookups can search from rootView.
        inflater.inflate(R.layout.ofo_form_input_view, rootView);

        formLayout = (ViewGroup) rootView.findViewById(R.id.ofo_rl_form_input_view);
        // Returning true consumes every touch on the form, so taps on it never reach views lying
        // beneath.
        formLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View formCloseLayout = formLayout.findViewById(R.id.ofo_rl_close_icon_container);
        formCloseLayout.setOnClickListener(this);

        sendButton = (TextView) formLayout.findViewById(R.id.ofo_form_send_btn);
        sendButton.setOnClickListener(this);
        // The button starts disabled and is enabled only by afterTextChanged once at least four
        // characters are present.
        sendButton.setEnabled(false);

        flashIcon = (ImageView) formLayout.findViewById(R.id.ofo_iv_flash_light);
        flashIcon.setOnClickListener(this);

        scannerIcon = (ImageView) formLayout.findViewById(R.id.ofo_iv_to_scanner);
        scannerIcon.setOnClickListener(this);

        hintText = (TextView) formLayout.findViewById(R.id.ofo_tv_input_hint);

        inputField = (EditText) formLayout.findViewById(R.id.ofo_form_input);
        // Input is capped at 8 characters, so together with the 4-character minimum in
        // afterTextChanged, orderable codes are 4 to 8 characters long.
        inputField.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(8)});
        // The field's own hint colour is made transparent; the separate hintText view is shown or
        // hidden in afterTextChanged instead.
        inputField.setHintTextColor(Color.TRANSPARENT);
        // Registers this object's attach callbacks, which start and close the keyboard height
        // provider with the field's window.
        inputField.addOnAttachStateChangeListener(this);
        inputField.setOnFocusChangeListener(this);
        inputField.addTextChangedListener(this);
        inputField.setOnClickListener(this);

        //装饰输入框
        EditTextUtil.setHint(inputField, activity.getText(R.string.ofo_form_input_hint).toString(), 20);

        // A window-focus listener needs API 18 and belongs to the attached window's tree observer,
        // so it is added on each attach and removed on detach. The instance is kept in
        // windowFocusListener so the same one can be removed.
        inputField.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            OfoFormInputView.this.onWindowFocusChanged(hasFocus);
                        }
                    };
                    inputField.getViewTreeObserver().addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) windowFocusListener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && windowFocusListener != null) {
                    inputField.getViewTreeObserver().removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) windowFocusListener);
                }
            }
        });

    }

    @Override
    public void setInputFlashIconDrawable(int resId) {
        flashIcon.setBackgroundResource(resId);
    }

    @Override
    public void setOrderBtnEnable(boolean isEnable) {
        sendButton.setEnabled(isEnable);
    }

    @Override
    public void setInputViewListener(InputViewListener listener) {
        inputListener = listener;
    }

    @Override
    public void setInput(String code) {
        inputField.setText(code);
        // Moves the cursor to the end of the new text; code must not be null.
        inputField.setSelection(code.length());
    }

    @Override
    public String getInput() {
        return inputField.getText().toString();
    }

    @Override
    public void clearInput() {
        // Setting empty text fires afterTextChanged, which disables the order button and shows the
        // hint view again.
        inputField.setText("");
    }

    @Override
    public View getView() {
        return formLayout;
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped. Any other tap is routed by view id to the listener, and
        // does nothing if no listener is set.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ofo_form_input) {
            // clicks on the input field itself are ignored
        } else if (id == R.id.ofo_form_send_btn) {
            if (inputListener != null) {
                inputListener.onInputCreateOrderClicked();
            }
        } else if (id == R.id.ofo_iv_flash_light) {

            if (inputListener != null) {
                inputListener.onInputFlashLightClicked();
            }
        } else if (id == R.id.ofo_rl_close_icon_container) {

            if (inputListener != null) {
                LogUtil.d("close input view");
                inputListener.onInputCloseClicked();
            }
        } else if (id == R.id.ofo_iv_to_scanner) {
            if (inputListener != null) {
                inputListener.onInputToScannerClicked();
            }
        }
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        keyboardHelper.start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // On detach the keyboard tracker stops, a tip still on screen is recorded as shown, and
        // any tip views are removed.
        keyboardHelper.close();
        saveFormPopShown();
        if (tipsContainer != null) {
            tipsContainer.removeAllViews();
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        LogUtil.d("onKeyboardHeightChanged");
        // Only a change in height acts. For example, reports of 0, 800, 800 give one open event
        // for 800 and ignore the repeat.
        if (this.keyboardHeight != height) {

            // Heights above 150 pixels count as an open keyboard; anything smaller, including 0,
            // counts as closed.
            if (height > 150) {

                showPopText();

                inputListener.onInputShown();
                // Bottom padding is the reported keyboard height, which lifts the form
                // above the keyboard. Example: a height of 800 gives padding 800.
                formLayout.setPadding(formLayout.getPaddingLeft(), formLayout.getPaddingTop(),
                        formLayout.getPaddingRight(), height);
            } else {
                // Closing removes the keyboard padding, hides the tip (marking it shown if it was
                // visible) and tells the listener.
                formLayout.setPadding(formLayout.getPaddingLeft(), formLayout.getPaddingTop(),
                        formLayout.getPaddingRight(), 0);

                hidePopText();
                inputListener.onInputHide();
            }

            // Stored only after acting, so a later report of the same height is skipped.
            this.keyboardHeight = height;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes open or close the keyboard only while the form is on screen.
        if (hasFocus && formLayout.isShown()) {
            showInput();
        }

        if (!hasFocus && formLayout.isShown()) {
            hideInput();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining window focus opens the keyboard only if the qualify flag in OfoPreferences is
        // set and the form is shown. Without the flag, or on losing focus, the keyboard is hidden.
        if (hasFocus && !OfoPreferences.getInstance().getQualifyFlag()) {
            hideInput();
        } else if (!hasFocus) {
            hideInput();
        } else if (formLayout.isShown()) {
            showInput();
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 文本改变时去控制按钮状态
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Four is the minimum length for ordering; for example, three characters leave the button
        // disabled and four enable it.
        if (!TextUtil.isEmpty(getInput()) && getInput().length() >= 4) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }

        // Empty text left-aligns the field and shows the hint view. Any text centres it and hides
        // the hint as INVISIBLE, so the hint still keeps its space in the layout.
        if (TextUtil.isEmpty(getInput())) {
            inputField.setGravity(Gravity.LEFT);
            hintText.setVisibility(View.VISIBLE);
        } else {
            inputField.setGravity(Gravity.CENTER);
            hintText.setVisibility(View.INVISIBLE);
        }

        // Any edit dismisses the tip, marking it as shown first if it was visible.
        hidePopText();
    }

    private boolean isDrawerOpen() {
        // The drawer views are looked up in the window's root view on first use and cached; the
        // lookup is repeated on each call while either one is still null.
        if ((navigationDrawer == null) || (drawerLayout == null)) {
            View rootView = formLayout.getRootView();
            navigationDrawer = rootView.findViewById(R.id.navigation_drawer);
            View drawer = rootView.findViewById(R.id.drawer_layout);
            if (drawer != null && drawer instanceof DrawerLayout) {
                drawerLayout = (DrawerLayout) drawer;
            }
        }

        if ((navigationDrawer != null) && (drawerLayout != null)) {
            return drawerLayout.isDrawerOpen(navigationDrawer);
        }

        // Also false when either view is absent or the drawer view is not a DrawerLayout.
        return false;
    }

    @Override
    public void showInput() {
        // Focus is requested first so that the soft keyboard opens for this field.
        inputField.requestFocus();
        KeyboardUtil.showSoftInput(inputField.getContext(), inputField);
    }

    @Override
    public void hideInput() {
        KeyboardUtil.hideSoftInput(inputField);
    }

    @Override
    public void showPopText() {

        boolean isPopShow = OfoPreferences.getInstance().getFormPopShownFlag();

        // Skipped if the tip is already recorded as seen, is currently visible, or the form is not
        // on screen.
        if (isPopShow || (tipsView != null && tipsView.isShown()) || !formLayout.isShown()) {
            return;
        }

        // hidePopText drops the container, so a fresh one is built after each hide.
        if (tipsContainer == null) {
            tipsContainer = new TipsContainer(activity);
        }

        tipsView = new TipsView(activity);
        tipsView.setTips(ResourcesHelper.getString(activity, R.string.ofo_form_input_pop_text));
        tipsView.setId(formLayout.getId());

        tipsView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the tip with its own button marks it as seen, so it will not appear
                // again.
                saveFormPopShown();
            }
        });

        int left = ResourcesHelper.getDimensionPixelSize(formLayout.getContext(), R.dimen.oc_dp_12);
        // Existing views are removed first, so at most one tip is shown at a time.
        tipsContainer.removeAllViews();
        tipsContainer.show(tipsView, inputField, 1, 0, 0, -left, false);
    }

    @Override
    public void hidePopText() {
        // saveFormPopShown must run before the references are cleared, because it checks that
        // tipsView is still visible.
        saveFormPopShown();
        if (tipsContainer != null) {
            tipsContainer.removeAllViews();
            tipsContainer = null;
            tipsView = null;
        }
    }

    private void saveFormPopShown() {
        // Only a tip actually on screen sets the flag; hiding one that never appeared leaves the
        // flag unset.
        if (tipsView != null && tipsView.isShown()) {
            OfoPreferences.getInstance().setFormPopShownFlag(true);
        }
    }
}
