/*
 * Builds an unlock-info panel from a layout resource, fills its title, tip, label and password
 * widgets from an UnlockInfo, and switches which of those widgets are shown according to a view
 * type. The constructor inflates the layout once and caches every widget reference, and all later
 * setters change those cached widgets in place, so nothing works until initView has run. Taps on
 * the flashlight icon are passed to the registered listener and are ignored while no listener is
 * set.
 */
package com.didi.bike.components.ofounlockinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.bike.components.ofounlockinfo.view.custom.OfoPasswordView;
import com.didi.ofo.plugin.R;

public class OfoUnlockInfoView implements View.OnClickListener, IOfoUnlockInfoView {

    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView mainTipView;
    private OfoPasswordView passwordView;
    private TextView unlockTipView;
    private ImageView flashLightView;
    private UnlockInfoListener listener;

    public OfoUnlockInfoView(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent returns the layout's own root, which the caller obtains
        // through getView and attaches itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_unlockinfo_view, null);
        titleView = rootView.findViewById(R.id.oc_ofo_unlockinfo_title);
        mainTipView = rootView.findViewById(R.id.oc_ofo_unlockinfo_main_tip);
        unlockTipView = rootView.findViewById(R.id.oc_ofo_unlockinfo_unlock_tip);
        flashLightView = rootView.findViewById(R.id.oc_ofo_unlockinfo_iv_flash_light);
        passwordView = rootView.findViewById(R.id.oc_ofo_unlockinfo_password);

        // Only the flashlight icon gets this listener, so onClick never receives any other view.
        flashLightView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setFlashIconDrawable(int resId) {
        flashLightView.setBackgroundResource(resId);
    }

    @Override
    public void setUnlockInfo(UnlockInfo unlockInfo) {
        // A null info hides the whole panel, and a later non-null call does not make it visible
        // again, so the panel stays hidden from then on.
        if (unlockInfo == null) {
            rootView.setVisibility(View.GONE);
        } else {
            titleView.setText(unlockInfo.title);
            unlockTipView.setText(unlockInfo.unlockTip);

            // An empty label leaves whatever text was set before instead of clearing it; the
            // unlock code below follows the same rule.
            if (!TextUtils.isEmpty(unlockInfo.unlockedLabel)) {
                mainTipView.setText(unlockInfo.unlockedLabel);
            }

            if (!TextUtils.isEmpty(unlockInfo.unlockCode)) {
                passwordView.setPassword(unlockInfo.unlockCode);
            }
        }
    }

    @Override
    public void setViewType(OfoUnlockInfoView.ViewType type) {
        // UNLOCK shows the title, password and flashlight; RIDING hides everything except the
        // unlock tip; BT_UNLOCK shows only the main tip. Any other value, including null, changes
        // nothing.
        if (type == OfoUnlockInfoView.ViewType.UNLOCK) {
            titleView.setVisibility(View.VISIBLE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
            flashLightView.setVisibility(View.VISIBLE);
            // Applying the style here and in RIDING swaps the tip's look between the two modes;
            // BT_UNLOCK sets no style, so the tip keeps whichever style was applied last.
            unlockTipView.setTextAppearance(context, R.style.OfoUnlockInfoTipTextView);
        } else if (type == OfoUnlockInfoView.ViewType.RIDING) {
            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
            flashLightView.setVisibility(View.GONE);
            unlockTipView.setTextAppearance(context, R.style.OfoUnlockInfoTipTextView_OnService);
        } else if (type == OfoUnlockInfoView.ViewType.BT_UNLOCK) {
            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.VISIBLE);
            flashLightView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnlockInfoListener(UnlockInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The null check makes taps before setUnlockInfoListener a no-op instead of a crash.
        if (listener != null) {
            if (id == R.id.oc_ofo_unlockinfo_iv_flash_light) {
                listener.onScannerFlashLightClicked();
            }
        }
    }
}
