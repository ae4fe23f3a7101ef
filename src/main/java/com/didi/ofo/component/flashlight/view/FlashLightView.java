/*
 * Shows the flashlight button by inflating a reused layout and putting the flashlight icon
 * selector on its image. Taps are passed to whichever listener was set last.
 */
package com.didi.ofo.component.flashlight.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.ofo.plugin.R;

public class FlashLightView extends RelativeLayout implements IFlashLightView {

    private OnFlashLightClickedListener listener;

    public FlashLightView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating into this with this as parent attaches the layout's views here, so
        // findViewById below finds the image.
        inflate(getContext(), R.layout.oc_map_reset_refresh_view, this);
        ImageView imageView = (ImageView) findViewById(R.id.oc_map_reset_image);
        imageView.setImageResource(R.drawable.ofo_flash_light_icon_selector);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before setOnFlashLightClickedListener, or after it is given null, is
                // ignored.
                if (listener != null) {
                    listener.onFlashLightClicked();
                }
            }
        });
    }

    @Override
    public void setOnFlashLightClickedListener(OnFlashLightClickedListener listener) {
        // Replaces any earlier listener, because only one is kept.
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
