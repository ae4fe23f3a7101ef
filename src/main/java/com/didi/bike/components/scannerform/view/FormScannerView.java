/*
 * Builds and drives the camera scanning screen: it inflates the scanner layout into a given
 * parent, wires the close, flashlight and input buttons, and bridges the barcode view's
 * camera-state and torch callbacks to listeners set by the owner. The viewfinder animation stays
 * off and a loading overlay stays up until hideScannerLoading is called. A row of brand icons is
 * filled asynchronously from a remote feature config whenever refreshIcon runs. Listeners may be
 * set at any time, and callbacks that arrive while a listener is null are dropped.
 */
package com.didi.bike.components.scannerform.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.biz.icons.IconLoader;
import com.didi.bike.htw.biz.icons.IconTextPair;
import com.didi.bike.htw.biz.icons.ScannerIconLoadTask;
import com.didi.ofo.plugin.R;
import com.didi.sdk.util.Utils;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;

import java.util.List;

public class FormScannerView implements View.OnClickListener, IFormScannerView {

    private Activity activity;

    private View rootView;

    private DecoratedBarcodeView barcodeView;
    private ViewfinderView viewfinderView;

    private ImageView flashLightIcon;

    private LinearLayout iconContainer;

    private View loadingView;

    private ScannerViewListener scannerViewListener;
    private ScannerFlashLightListener flashLightListener;

    private ScannerStateListener scannerStateListener;

    public FormScannerView(Activity activity, ViewGroup parent) {
        initView(activity, parent);
    }

    private void initView(Activity activity, ViewGroup parent) {
        this.activity = activity;

        // Passing the parent attaches the inflated layout to it, so the root is then found by id
        // inside the parent.
        LayoutInflater.from(activity).inflate(R.layout.ofo_form_scanner_view, parent);

        rootView = parent.findViewById(R.id.ofo_rl_form_scanner_view);
        // 拦截触摸事件，避免传递到下层视图
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rootView.findViewById(R.id.ofo_iv_scanner_close).setOnClickListener(this);
        flashLightIcon = (ImageView) rootView.findViewById(R.id.ofo_iv_flash_light);
        flashLightIcon.setOnClickListener(this);
        rootView.findViewById(R.id.ofo_iv_to_input).setOnClickListener(this);

        barcodeView = (DecoratedBarcodeView) rootView
                .findViewById(R.id.ofo_bv_scanner_container);
        // The two listener fields are set by field initializers, which run before the constructor
        // body, so they are non-null here.
        barcodeView.addStateListener(cameraStateListener);
        barcodeView.setTorchListener(torchListener);

        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.zxing_viewfinder_view);
        // Animation stays off while the camera surface is loading; hideScannerLoading turns it on.
        viewfinderView.setAnimeFlag(false);

        loadingView = rootView.findViewById(R.id.zxing_rl_surface_loading);

        iconContainer = (LinearLayout) rootView.findViewById(R.id.ofo_ll_bike_icon);
        // Fills the icon row at construction; the owner can call refreshIcon again later to
        // rebuild it.
        refreshIcon();
    }

    @Override
    public void refreshIcon() {

        // Cleared first so that a disabled feature leaves an empty row rather than stale icons.
        iconContainer.removeAllViews();

        BikeOpenApolloFeature feature = BikeApollo.getFeature(BikeOpenApolloFeature.class);

        if (!feature.allow()) {
            return;
        }

        // Each enabled brand adds one load task. The Ofo task is added unless its close flag is
        // set, while the other two need their show flag.
        IconLoader iconLoader = new IconLoader<IconTextPair>();
        if (feature.isShowQingju()) {
            iconLoader.addTask(new ScannerIconLoadTask("Qingju", feature.getQingjuUrl(), feature.getQingjuTitle()));
        }

        if (!feature.isOfoClose()) {
            iconLoader.addTask(new ScannerIconLoadTask("Ofo", feature.getOfoUrl(), feature.getOfoTitle()));
        }

        if (feature.isShowBlueGO()) {
            iconLoader.addTask(new ScannerIconLoadTask("Blue", feature.getBlueUrl(), feature.getBlueTitle()));
        }

        // Loading is asynchronous; the callback clears the row again so a completed load replaces
        // the icons instead of adding to them.
        iconLoader.execute(activity, new IconLoader.ResultCallback<IconTextPair>() {
            @Override
            public void onPostResult(List<IconTextPair> result) {
                iconContainer.removeAllViews();
                // Icons appear only when at least two brands loaded; with just Ofo enabled the
                // result has one pair and the row stays empty.
                if (result.size() > 1) {
                    for (IconTextPair pair : result) {
                        addIconItem(pair.drawalbe, pair.title);
                    }
                }
            }
        });
    }

    private void addIconItem(Drawable icon, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bike_scanner_icon_item, null);
        ((ImageView) view.findViewById(R.id.scanner_icon)).setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.scanner_text)).setText(title);
        int margin = (int) activity.getResources().getDimension(R.dimen._20dip);
        // -2 is WRAP_CONTENT for width and height, and the 20dip margin goes on the left and right
        // only.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(margin, 0, margin, 0);
        iconContainer.addView(view, params);

    }

    @Override
    public CaptureManager createCapture() {
        return new CaptureManager(activity, barcodeView);
    }

    /**
     * The icon is not changed here; it changes when the barcode view reports the torch state
     * through torchListener.
     */
    @Override
    public void setScannerFlashLight(boolean on) {
        if (on) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }

    }

    @Override
    public void setScannerFlashLightListener(ScannerFlashLightListener listener) {
        flashLightListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.ofo_iv_scanner_close) {
            if (scannerViewListener != null) {
                scannerViewListener.onScannerCloseClicked();
            }
        } else if (viewId == R.id.ofo_iv_flash_light) {
            if (scannerViewListener != null) {
                scannerViewListener.onScannerFlashLightClicked();
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void hide() {
        if (rootView != null) {
            // INVISIBLE keeps the layout space, unlike GONE.
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideScannerLoading() {
        // The overlay is detached and the field cleared, so repeat calls skip removal but still
        // switch the viewfinder animation on.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
        viewfinderView.setAnimeFlag(true);
    }

    @Override
    public void setScannerStateListener(ScannerStateListener listener) {
        scannerStateListener = listener;
    }

    private DecoratedBarcodeView.TorchListener torchListener = new DecoratedBarcodeView.TorchListener() {
        @Override
        public void onTorchOn() {
            setScannerFlashIconDrawable(R.drawable.ofo_flash_light_icon_opened_selector);
            if (flashLightListener != null) {
                flashLightListener.onScannerFlashLightOpened();
            }
        }

        @Override
        public void onTorchOff() {
            setScannerFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
            if (flashLightListener != null) {
                flashLightListener.onScannerFlashLightClosed();
            }
        }
    };

    private CameraPreview.StateListener cameraStateListener = new CameraPreview.StateListener() {

        // Preview size changes are not forwarded.
        @Override
        public void previewSized() {

        }

        @Override
        public void previewStarted() {
            if (scannerStateListener != null) {
                scannerStateListener.previewStarted();
            }
        }

        @Override
        public void previewStopped() {
            if (scannerStateListener != null) {
                scannerStateListener.previewStopped();
            }
        }

        @Override
        public void cameraError(Exception error) {
            if (scannerStateListener != null) {
                scannerStateListener.cameraError(error);
            }
        }

        @Override
        public void cameraClosed() {
            if (scannerStateListener != null) {
                scannerStateListener.cameraClosed();
            }
        }
    };

    public void setScannerFlashIconDrawable(int id) {
        flashLightIcon.setBackgroundResource(id);
    }

    @Override
    public void setScannerViewListener(ScannerViewListener listener) {
        scannerViewListener = listener;
    }
}
