package com.didi.onecar.component.scrollcard.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.onecar.base.IComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's scrolling card panel (host framework); not part of the plug-in.
 * A vertical panel: the page's handle view on top, then the cards. showCards asks the page's
 * helper for one component per card name and stacks their views; setProgress moves the panel
 * (0 collapsed, 1 expanded) and tells the update listeners. Float views are kept with their margins.
 */
public class ScrollCardView implements IScrollCardView {
    private final FrameLayout mRoot;
    private final LinearLayout mPanel;
    private final LinearLayout mCards;
    private View mHandle;
    private IScrollCardViewHelper mHelper;
    private UpdateListener mUpdateListener;
    private OnUpdateListener mOnUpdateListener;
    private final Map<String, IComponent> mCardComponents = new LinkedHashMap<>();
    private final List<View> mFloatViews = new ArrayList<>();
    private float mProgress;

    public ScrollCardView(Context context) {
        mRoot = new FrameLayout(context);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mCards = new LinearLayout(context);
        mCards.setOrientation(LinearLayout.VERTICAL);
        mPanel.addView(mCards);
        mRoot.addView(mPanel);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setHandleView(View handle) {
        if (mHandle != null) {
            mPanel.removeView(mHandle);
        }
        mHandle = handle;
        if (handle != null) {
            if (handle.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) handle.getParent()).removeView(handle);
            }
            mPanel.addView(handle, 0);
        }
    }

    @Override
    public void setIScrollCardViewHelper(IScrollCardViewHelper helper) {
        mHelper = helper;
    }

    @Override
    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public void setUpdateListener(OnUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    @Override
    public void addFloatView(View view, int marginLeft, int marginBottom) {
        attachFloatView(view, marginLeft, marginBottom);
    }

    @Override
    public void attachFloatView(View view, int marginLeft, int marginBottom) {
        if (view == null || mFloatViews.contains(view)) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = marginLeft;
        lp.bottomMargin = marginBottom;
        mRoot.addView(view, lp);
        mFloatViews.add(view);
    }

    @Override
    public void addResetMapView(View view, int marginLeft, int marginBottom) {
        attachFloatView(view, marginLeft, marginBottom);
    }

    /** Replaces the cards: the old card components are destroyed, one new one is made per name. */
    public void showCards(String... names) {
        if (mHelper == null) {
            return;
        }
        for (String old : new ArrayList<>(mCardComponents.keySet())) {
            mHelper.destroyComponent(old);
        }
        mCardComponents.clear();
        mCards.removeAllViews();
        for (String name : names) {
            IComponent component = mHelper.createComponent(name, mCards, true);
            if (component == null) {
                continue;
            }
            mCardComponents.put(name, component);
            if (component.getView() != null) {
                View view = component.getView().getView();
                if (view != null && view.getParent() == null) {
                    mCards.addView(view);
                }
            }
        }
    }

    /** Moves the panel to progress (0 collapsed .. 1 expanded) and tells the listeners. */
    public void setProgress(float progress) {
        float old = mProgress;
        mProgress = progress;
        if (mUpdateListener != null) {
            mUpdateListener.onScrollStart();
            mUpdateListener.onUpdate(progress);
            mUpdateListener.onProgressChanged(progress);
            mUpdateListener.onScrollEnd();
            if (progress == 1 && old != 1) {
                mUpdateListener.onExpanded();
            } else if (progress == 0 && old != 0) {
                mUpdateListener.onCollapsed();
            }
        }
        if (mOnUpdateListener != null) {
            mOnUpdateListener.onScrollStart();
            mOnUpdateListener.onScrollProgress(progress);
            mOnUpdateListener.onScrollEnd();
        }
    }
}
