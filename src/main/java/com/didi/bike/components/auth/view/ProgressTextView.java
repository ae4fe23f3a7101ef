/*
 * Shows a row of steps built by setTexts, each one a horizontal pair of an icon and a label, and
 * tracks which step is current. Steps before currentIndex get the success icon, the current step
 * gets its auth icon and an accent color, and pending steps get a normal icon. currentIndex starts
 * at -1, so the first handleNext activates step 0. handleIndex jumps to a given step,
 * setAllStateSuccess marks every step done and reset goes back to step 0. setTexts appends steps
 * without clearing old ones, so it is meant to run once before any of these.
 */
package com.didi.bike.components.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ofo.plugin.R;

/**
 * 显示进度的view
 */
public class ProgressTextView extends LinearLayout {
    private String[] texts;

    /**
     * Indexed by step position and holding three entries, like authIcons, so icons exist for steps
     * 0 to 2.
     */
    private int[] normalIcons = {
            R.drawable.htw_icon_1,
            R.drawable.htw_icon_2,
            R.drawable.htw_icon_3};

    private int[] authIcons = {
            R.drawable.htw_icon_auth_1,
            R.drawable.htw_icon_auth_2,
            R.drawable.htw_icon_auth_3
    };

    private int successIcon = R.drawable.htw_icon_small_sueecss;

    private LinearLayout stepContainer;

    /**
     * -1 means no step is active yet. A value equal to the child count means every step has been
     * passed.
     */
    private int currentIndex;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        resetIndex();
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
        // A null or empty array adds no steps, and the later step methods then find no children.
        if (this.texts == null || this.texts.length <= 0) {
            return;
        }
        for (int i = 0; i < this.texts.length; i++) {
            addStep(i, this.texts[i]);
        }
    }

    public int getLength() {
        // Counts the texts, not the child views, and is 0 before setTexts.
        return texts != null ? texts.length : 0;
    }

    /**
     * 处理下一个状态
     */
    public void handleNext() {
        int childCount = stepContainer.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Example with three steps: from 0 the call moves to 1, marks step 0 as success and
        // activates step 1. From 2 it moves to 3, marks all three as success and activates
        // nothing. From 3 it stops here.
        if (currentIndex + 1 > childCount) {
            return;
        }
        currentIndex++;
        // Every call rewrites all earlier steps, not only the one just left.
        for (int i = 0; i < currentIndex; i++) {
            setSuccessState((ViewGroup) stepContainer.getChildAt(i));
        }
        if (currentIndex < childCount) {
            ViewGroup stepView = (ViewGroup) stepContainer.getChildAt(currentIndex);
            setActiveStep(currentIndex, stepView);
        }
    }

    /**
     * 根据索引处理状态
     */

    public void handleIndex(int index) {
        int childCount = stepContainer.getChildCount();
        // An index at or past the step count is ignored and leaves currentIndex unchanged.
        if (index >= childCount) {
            return;
        }
        currentIndex = index;
        // Index 0 only activates step 0 and leaves the other steps as they are.
        if (currentIndex == 0) {
            ViewGroup stepView = (ViewGroup) stepContainer.getChildAt(currentIndex);
            setActiveStep(currentIndex, stepView);
        } else {
            // 0到currentIndex全是成功状态
            for (int i = 0; i < currentIndex; i++) {
                setSuccessState((ViewGroup) stepContainer.getChildAt(i));
            }
            if (currentIndex < childCount) {
                ViewGroup stepView = (ViewGroup) stepContainer.getChildAt(currentIndex);
                setActiveStep(currentIndex, stepView);
            }
            // currentIndex下一个到结尾全是准备状态
            int nextIndex = currentIndex + 1;
            // Example with three steps and index 1: step 0 shows success, step 1 is active and
            // step 2 gets a pending look.
            if (nextIndex < childCount) {
                for (int i = nextIndex; i < childCount; i++) {
                    setPendingStep(nextIndex, (ViewGroup) stepContainer.getChildAt(i));
                }
            }
        }
    }

    /**
     * 都是成功状态
     */
    public void setAllStateSuccess() {
        int childCount = stepContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            setSuccessState((ViewGroup) stepContainer.getChildAt(i));
        }
        // Leaves the last step as current, so a following handleNext moves one past the end and
        // marks all steps as success again.
        currentIndex = childCount - 1;
    }

    public void reset() {
        int childCount = stepContainer.getChildCount();
        // Step 0 becomes active and every later step gets the normal icon for its own position.
        ViewGroup stepView = (ViewGroup) stepContainer.getChildAt(0);
        setActiveStep(0, stepView);
        for (int i = 1; i < childCount; i++) {
            setPendingStep(i, (ViewGroup) stepContainer.getChildAt(i));
        }
        currentIndex = 0;
    }

    private void setSuccessState(ViewGroup stepContainer) {
        // Relies on child 0 being the ImageView and child 1 the TextView, as addStep builds them.
        // An empty group is skipped.
        if (stepContainer.getChildCount() > 0) {
            ((ImageView) stepContainer.getChildAt(0)).setImageResource(successIcon);
            ((TextView) stepContainer.getChildAt(1)).setTextColor(getResources().getColor(R.color.afanty_dark_gray));
        }
    }

    private void setActiveStep(int index, ViewGroup stepContainer) {
        if (stepContainer.getChildCount() > 0) {
            ((ImageView) stepContainer.getChildAt(0)).setImageResource(authIcons[index]);
            ((TextView) stepContainer.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_FC9153));
        }
    }

    private void setPendingStep(int index, ViewGroup stepContainer) {
        if (stepContainer.getChildCount() > 0) {
            ((ImageView) stepContainer.getChildAt(0)).setImageResource(normalIcons[index]);
            ((TextView) stepContainer.getChildAt(1)).setTextColor(getResources().getColor(R.color.afanty_dark_gray));
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.bike_progress_text_layout, this);
        stepContainer = (LinearLayout) rootView.findViewById(R.id.bike_auth_progress_root);
    }

    private void addStep(int index, String stepText) {
        LinearLayout stepLayout = new LinearLayout(getContext());
        // Zero width with weight 1 makes all steps share the row width equally.
        LayoutParams stepParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        stepParams.weight = 1;
        stepParams.gravity = Gravity.CENTER;
        stepLayout.setLayoutParams(stepParams);
        stepLayout.setGravity(Gravity.CENTER);
        stepLayout.setOrientation(HORIZONTAL);

        // imageview
        ImageView indexImg = new ImageView(getContext());
        float dimension = getResources().getDimension(R.dimen.bike_size_16_dp);
        // The icon is a square, 16 dp on each side, converted to pixels by getDimension.
        LayoutParams imgParams = new LayoutParams((int) dimension, (int) dimension);
        imgParams.gravity = Gravity.CENTER;
        indexImg.setLayoutParams(imgParams);
        indexImg.setImageResource(normalIcons[index]);
        stepLayout.addView(indexImg);

        // textview
        TextView indexTextView = new TextView(getContext());
        indexTextView.setTextColor(getResources().getColor(R.color.afanty_dark_gray));
        // With no unit given, setTextSize uses sp, so the label is 12 sp.
        indexTextView.setTextSize(12);

        LayoutParams textViewParams = (LayoutParams) indexTextView.getLayoutParams();
        // A freshly created TextView has no layout params yet, so this fallback builds
        // WRAP_CONTENT params before the margin is set.
        if (textViewParams == null) {
            textViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textViewParams.leftMargin = (int) getResources().getDimension(R.dimen.bike_size_6_dp);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        indexTextView.setLayoutParams(textViewParams);
        indexTextView.setText(stepText);
        stepLayout.addView(indexTextView);

        stepContainer.addView(stepLayout);
    }

    private void resetIndex() {
        // -1 means no step is active, so the first handleNext lands on step 0.
        currentIndex = -1;
    }
}
