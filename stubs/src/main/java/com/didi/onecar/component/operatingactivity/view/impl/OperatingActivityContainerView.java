package com.didi.onecar.component.operatingactivity.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.component.operatingactivity.model.ImageBanner;
import com.didi.onecar.component.operatingactivity.model.OperatingActivityItem;
import com.didi.onecar.component.operatingactivity.view.IOperatingActivityContainer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host app's operating activity panel (host framework): a title above the banners/items, kept as set. Not part of the plug-in. */
public class OperatingActivityContainerView implements IOperatingActivityContainer {
    private final LinearLayout mRoot;
    private final TextView mTitle;
    private List<OperatingActivityItem> mItems = new ArrayList<>();

    public OperatingActivityContainerView(Context context, ViewGroup parent) {
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mRoot.addView(mTitle);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    @Override
    public void setBanners(List<ImageBanner> banners) {
    }

    @Override
    public void setItems(List<OperatingActivityItem> items) {
        mItems = items == null ? new ArrayList<OperatingActivityItem>() : new ArrayList<>(items);
    }

    public List<OperatingActivityItem> getItems() {
        return new ArrayList<>(mItems);
    }
}
