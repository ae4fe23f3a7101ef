/*
 * RelativeLayout that is its own IFlashLightView: it inflates a layout into itself, puts the
 * flash-light selector drawable on the inner image, and forwards taps on that image to whichever
 * listener was set last.
 */
package com.didi.bike.components.flashlight.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.ofo.plugin.R;

public class FlashLightView extends RelativeLayout implements IFlashLightView{

    private OnFlashLightClickedListener listener;

    public FlashLightView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as the root adds the layout's children directly to this view, which
        // is why getView can return this.
        inflate(getContext(), R.layout.oc_map_reset_refresh_view, this);
        ImageView flashLightImageView = (ImageView) findViewById(R.id.oc_map_reset_image);
        flashLightImageView.setImageResource(R.drawable.ofo_flash_light_icon_selector);
        flashLightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (listener != null) {
                    listener.onFlashLightClicked();
                }
            }
        });
    }

    @Override
    public void setOnFlashLightClickedListener(OnFlashLightClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
