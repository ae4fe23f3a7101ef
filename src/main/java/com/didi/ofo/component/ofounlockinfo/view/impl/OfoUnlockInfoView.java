/*
 * Inflates the unlock panel and exposes it through getView. setUnlockInfo fills in the texts and
 * password, and setViewType shows or hides parts for the bluetooth, unlock or riding layouts. The
 * presenter in this package calls setUnlockInfo before setViewType, and clicks on the flash icon
 * are forwarded to the registered listener.
 */
package com.didi.ofo.component.ofounlockinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ofo.component.ofounlockinfo.model.UnlockInfo;
import com.didi.ofo.component.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.ofo.component.ofounlockinfo.view.custom.OfoPasswordView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.TextUtil;

/**
 * 扫描解锁页面或骑行时展示解锁信息的view
 */
public class OfoUnlockInfoView implements View.OnClickListener, IOfoUnlockInfoView {
    private View root;

    private TextView titleView;
    private TextView mainTipView;

    private TextView unlockTipView;
    private ImageView flashIconView;

    private OfoPasswordView passwordView;

    private UnlockInfoListener unlockInfoListener;

    private Context context;

    public OfoUnlockInfoView(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so it is not attached here; the component host adds the view
        // returned by getView.
        root = LayoutInflater.from(context).inflate(R.layout.ofo_unlockinfo_view, null);
        titleView = (TextView) root.findViewById(R.id.oc_ofo_unlockinfo_title);
        mainTipView = (TextView) root.findViewById(R.id.oc_ofo_unlockinfo_main_tip);
        unlockTipView = (TextView) root.findViewById(R.id.oc_ofo_unlockinfo_unlock_tip);
        flashIconView = (ImageView) root.findViewById(R.id.oc_ofo_unlockinfo_iv_flash_light);
        passwordView = (OfoPasswordView) root.findViewById(R.id.oc_ofo_unlockinfo_password);

        // Only the flash icon is wired to this listener, which is why onClick checks that single
        // id.
        flashIconView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setFlashIconDrawable(int drawableId) {
        flashIconView.setBackgroundResource(drawableId);
    }

    @Override
    public void setUnlockInfo(UnlockInfo unlockInfo) {
        // A null value, produced when there is no order or no unlock data, hides the whole panel.
        if (unlockInfo == null) {
            root.setVisibility(View.GONE);
            return;
        }
        titleView.setText(unlockInfo.title);
        unlockTipView.setText(unlockInfo.unlockTip);
        // The main tip keeps its text from the layout unless a non-empty label is supplied, which
        // only the bluetooth path on page 1005 does.
        if (!TextUtil.isEmpty(unlockInfo.unlockedLabel)) {
            mainTipView.setText(unlockInfo.unlockedLabel);
        }
        // An empty code leaves the password view untouched; a code that is not four characters
        // long makes it hide itself.
        if (!TextUtils.isEmpty(unlockInfo.unlockCode)) {
            passwordView.setPassword(unlockInfo.unlockCode);
        }
    }

    @Override
    public void setViewType(ViewType viewType) {
        // UNLOCK shows the title, password and flash icon; RIDING hides everything but the tip and
        // restyles it; BT_UNLOCK shows only the main tip and the tip, leaving the tip's style as
        // it was.
        if (viewType == ViewType.UNLOCK) {
            titleView.setVisibility(View.VISIBLE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
            flashIconView.setVisibility(View.VISIBLE);
            unlockTipView.setTextAppearance(context, R.style.OfoUnlockInfoTipTextView);
        } else if (viewType == ViewType.RIDING) {
            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
            flashIconView.setVisibility(View.GONE);
            unlockTipView.setTextAppearance(context, R.style.OfoUnlockInfoTipTextView_OnService);
        } else if (viewType == ViewType.BT_UNLOCK) {
            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.VISIBLE);
            flashIconView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnlockInfoListener(UnlockInfoListener unlockInfoListener) {
        this.unlockInfoListener = unlockInfoListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dropped when no listener has been set.
        if (unlockInfoListener != null && id == R.id.oc_ofo_unlockinfo_iv_flash_light) {
            unlockInfoListener.onScannerFlashLightClicked();
        }
    }
}
