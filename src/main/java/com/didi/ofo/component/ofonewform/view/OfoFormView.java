/*
 * Top layer of the scan page: one inflated container holds three child views (label, input and
 * scanner), and normally only one of them is visible. The constructor builds all three on the
 * shared container and maps each Type to its child. show() slides the current child out and, after
 * a delay, slides the target in; visibility is swapped when the out animation ends. The slide
 * listener hears when a view leaves and when one arrives, and most other methods pass straight
 * through to one child.
 */
package com.didi.ofo.component.ofonewform.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.didi.ofo.component.ofonewform.animator.BottomInAnimator;
import com.didi.ofo.component.ofonewform.animator.BottomOutAnimator;
import com.didi.ofo.plugin.R;
import com.didi.onecar.animator.BaseAnimator;
import com.didi.onecar.base.IView;
import com.didi.zxing.barcodescanner.CaptureManager;

import java.util.HashMap;

/**
 * 扫码页最上层View.
 */
public class OfoFormView implements IOfoFormView {

    /**
     * Both slides last 200 ms and the in slide waits 200 ms, so they run one after the other: out
     * from 0 to 200 ms, in from 200 to 400 ms.
     */
    private static final int ANIMATION_DURATION = 200;
    private static final int ANIMATION_DELAY = 200;

    private Activity activity;

    private ViewGroup container; // 根布局容器，即R.layout.ofo_form_new_view
    private IOfoFormLabelView labelView;
    private IOfoFormInputView inputView;
    private IOfoFormScannerView scannerView;

    /**
     * Keyed by Type; getView(Type), showView and hideView all look children up here, so a Type
     * with no entry gives null.
     */
    private HashMap<Type, IView> viewMap;
    /**
     * Set by switchType as soon as the animations are started, not when they end, so getType
     * already reports the target type during a transition.
     */
    private IOfoFormView.Type currentType;

    private ViewSlideListener slideListener;

    public OfoFormView(Activity activity) {
        initViews(activity);
    }

    private void initViews(Activity activity) {
        this.activity = activity;
        // Inflated with a null parent, so the container is not attached to anything here; it is
        // handed out through getView().
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ofo_form_new_view, null);
        labelView = new OfoFormLabelView(activity, container);
        inputView = new OfoFormInputView(activity, container);
        scannerView = new OfoFormScannerView(activity, container);

        viewMap = new HashMap<>();
        viewMap.put(Type.LABEL, labelView);
        viewMap.put(Type.INPUT, inputView);
        viewMap.put(Type.SCANER, scannerView);

        // Must match the visibility set below: LABEL starts as the only visible child, and
        // switchType slides out whatever currentType names.
        currentType = Type.LABEL;

        // 默认只显示LabelView
        labelView.getView().setVisibility(View.VISIBLE);
        inputView.getView().setVisibility(View.GONE);
        scannerView.getView().setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void show(final Type type) {
        switchType(type);
    }

    /**
     * 页面切换，都是从底部开始入场.
     */
    private void switchType(final Type type) {

        // Asking for the type already shown does nothing, so no animation runs and no listener
        // callback fires.
        if (currentType == type) {
            return;
        }

        // Kept in a final local because currentType is overwritten at the end of this method, long
        // before the out animation's end callback runs.
        final Type previousType = currentType;
        BaseAnimator outAnimator = new BottomOutAnimator();
        BaseAnimator.SimpleAnimatorListener outAnimationListener = new BaseAnimator.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideListener != null) {
                    slideListener.onViewSlidedOut(previousType);
                }
                // The target view becomes VISIBLE only here, about 200 ms in, when the delayed in
                // slide is due to begin; the old view is hidden after that.
                showView(type);
                hideView(previousType);
            }
        };
        outAnimator.setInterpolator(new DecelerateInterpolator());
        // getView(...) is dereferenced without a null check, so both the previous and the target
        // type need an entry in viewMap.
        outAnimator.prepareViews(new View[] { getView(previousType).getView() });
        outAnimator.setDuration(ANIMATION_DURATION);
        outAnimator.addListener(outAnimationListener);
        outAnimator.start();

        BaseAnimator inAnimator = new BottomInAnimator();
        BaseAnimator.SimpleAnimatorListener inAnimationListener = new BaseAnimator.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // InputView入场动画结束后再显示键盘
                if (currentType == Type.INPUT) {
                    // currentType is read when the in slide ends, so the keyboard opens only if
                    // INPUT is still current then; for example, it stays closed if show(LABEL) was
                    // called during the transition.
                    inputView.showInput();
                }
                if (slideListener != null) {
                    slideListener.onViewSlidedIn(type);
                }

            }
        };
        inAnimator.setInterpolator(new DecelerateInterpolator());
        inAnimator.setDuration(ANIMATION_DURATION);
        inAnimator.addListener(inAnimationListener);
        inAnimator.setStartDelay(ANIMATION_DELAY);
        inAnimator.prepareViews(new View[] { getView(type).getView() });
        inAnimator.start();

        currentType = type;
    }


    /**
     * 由Label切换到Scanner时，扫码区域由底部入场.
     */
    @SuppressWarnings("unused")
    private void animateScannerIn(final Type from, final Type to) {
        if (from == Type.LABEL && to == Type.SCANER) {

            hideView(from);
            showView(to);

            if (slideListener != null) {
                slideListener.onViewSlidedOut(from);
            }
            scannerView.getView().findViewById(R.id.ofo_bv_scanner_container)
                    .setTranslationY(scannerView.getView().findViewById(R.id.ofo_bv_scanner_container).getHeight());
            BaseAnimator animator = new BottomInAnimator();
            BaseAnimator.SimpleAnimatorListener listener = new BaseAnimator.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (slideListener != null) {
                        slideListener.onViewSlidedIn(to);
                    }
                }
            };
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(listener);
            animator.setStartDelay(ANIMATION_DELAY);
            animator.prepareViews(new View[] { scannerView.getView().findViewById(R.id.ofo_bv_scanner_container)});
            animator.start();
        }
        currentType = to;
    }

    @Override
    public IView getView(Type type) {
        return viewMap.get(type);
    }

    /**
     * showView and hideView only change visibility, and they skip a type missing from viewMap or a
     * child whose root view is null.
     */
    private void showView(Type type) {
        IView view = viewMap.get(type);
        if (view != null && view.getView() != null) {
            view.getView().setVisibility(View.VISIBLE);
        }
    }

    private void hideView(Type type){
        IView view = viewMap.get(type);
        if (view != null && view.getView() != null) {
            view.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public Type getType() {
        return currentType;
    }

    @Override
    public void setViewSlideListener(ViewSlideListener viewSlideListener) {
        this.slideListener = viewSlideListener;
    }

    /**
     * Everything from here down delegates to one child: label calls go to the label view, input,
     * keyboard, flash icon and order-button calls go to the input view, and capture, loading,
     * flashlight and listener calls go to the scanner view, whichever child is visible.
     */
    @Override
    public void setLabel(String title) {
        labelView.setLabel(title);
    }

    @Override
    public void setOnLabelClickedListener(IOfoFormLabelView.OnLabelClickedListener listener) {
        labelView.setOnLabelClickedListener(listener);
    }

    @Override
    public void setInput(String input) {
        inputView.setInput(input);
    }

    @Override
    public String getInput() {
        return inputView.getInput();
    }

    @Override
    public void clearInput() {
        inputView.clearInput();
    }

    @Override
    public void showPopText() {
        inputView.showPopText();
    }

    @Override
    public void hidePopText() {
        inputView.hidePopText();
    }

    @Override
    public void showInput() {
        inputView.showInput();
    }

    @Override
    public void hideInput() {
        inputView.hideInput();
    }

    @Override
    public void setInputFlashIconDrawable(int resId) {
        inputView.setInputFlashIconDrawable(resId);
    }

    @Override
    public void setOrderBtnEnable(boolean enable) {
        inputView.setOrderBtnEnable(enable);
    }

    @Override
    public void setInputViewListener(IOfoFormInputView.InputViewListener listener) {
        inputView.setInputViewListener(listener);
    }

    @Override
    public CaptureManager createCapture() {
        return scannerView.createCapture();
    }

    @Override
    public void hideScannerLoading() {
        scannerView.hideScannerLoading();
    }

    @Override
    public void setScannerFlashLight(boolean isOpen) {
        scannerView.setScannerFlashLight(isOpen);
    }

    @Override
    public void setScannerFlashLightListener(
            IOfoFormScannerView.ScannerFlashLightListener scannerFlashLightListener) {
        scannerView.setScannerFlashLightListener(scannerFlashLightListener);
    }

    @Override
    public void setScannerStateListener(IOfoFormScannerView.ScannerStateListener onScannerStateListener) {
        scannerView.setScannerStateListener(onScannerStateListener);
    }

    @Override
    public void setScannerViewListener(IOfoFormScannerView.ScannerViewListener scannerViewListener) {
        scannerView.setScannerViewListener(scannerViewListener);
    }

}
