package com.didi.onecar.component.banner.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.component.banner.model.BannerCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's banner view (host framework); not part of the plug-in.
 * Keeps the cards in order and the card on show; tells the content listener on every change.
 */
public class BannerView implements IBannerContainerView, ComponentView {
    public interface OnChangeListener extends IBannerView.ContentChangeListener {
    }

    private final FrameLayout mRoot;
    private final List<BannerCardModel> mCards = new ArrayList<>();
    private BannerCardModel mCurrent;
    private ContentChangeListener mListener;

    public BannerView(Context context) {
        mRoot = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setContentChangeListener(ContentChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addCard(BannerCardModel card) {
        if (card != null && !mCards.contains(card)) {
            mCards.add(card);
        }
        if (mCurrent == null) {
            mCurrent = card;
        }
        changed();
    }

    @Override
    public void removeCard(BannerCardModel card) {
        mCards.remove(card);
        if (mCurrent == card) {
            mCurrent = mCards.isEmpty() ? null : mCards.get(0);
        }
        changed();
    }

    @Override
    public void showCard(BannerCardModel card) {
        if (card != null && !mCards.contains(card)) {
            mCards.add(0, card);
        }
        mCurrent = card;
        changed();
    }

    @Override
    public void scrollToCard(BannerCardModel card) {
        if (mCards.contains(card)) {
            mCurrent = card;
            changed();
        }
    }

    @Override
    public void removeAllCards() {
        mCards.clear();
        mCurrent = null;
        changed();
    }

    public List<BannerCardModel> getCards() {
        return new ArrayList<>(mCards);
    }

    public BannerCardModel getCurrentCard() {
        return mCurrent;
    }

    private void changed() {
        mRoot.setVisibility(mCards.isEmpty() ? View.GONE : View.VISIBLE);
        if (mListener != null) {
            mListener.onChange();
        }
    }
}
