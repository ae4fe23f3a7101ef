/*
 * Hosts the bike scanner screen in a fragment. onCreateTopPresenter builds the group presenter
 * first. onCreateViewImpl then inflates the root layout, initialises a BikeScanComponent, adds its
 * view full-size to the root, and registers the component's presenter as a child of the top
 * presenter. A granted permission result is republished on the event bus under
 * ofo_home_permission_result, where BikeScanPresenter hands it on to its capture manager.
 */
package com.didi.bike.components.scannerform;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.ofo.plugin.R;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.virtualapk.utils.PluginUtil;

public class BikeScanFragment extends AbsNormalFragment implements IGroupView {
    /**
     * Static, so it stays true for every later instance of this fragment in the same process.
     */
    private static boolean sPlaceholderAdded = false;
    private RelativeLayout rootView;
    private PresenterGroup topPresenter;

    public class BikeScanTopPresenter extends PresenterGroup<IGroupView> {
        public BikeScanTopPresenter(Context context, Bundle bundle) {
            super(context, bundle);
        }
    }

    /**
     * Stores the group in topPresenter, which onCreateViewImpl dereferences, so this has to run
     * before the view is created.
     */
    protected PresenterGroup onCreateTopPresenter() {
        this.topPresenter = new BikeScanTopPresenter(getContext(), getArguments());
        return this.topPresenter;
    }

    @Nullable
    protected View onCreateViewImpl(LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Runs before the inflate below, which uses a layout id from the plugin's R class.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
        this.rootView = (RelativeLayout) layoutInflater.inflate(R.layout.ofo_fragment_scan, viewGroup, false);
        BikeScanComponent bikeScanComponent = new BikeScanComponent();
        ComponentParams params = ComponentParams.create(getBusinessContext(), currentSID(), 1010);
        params.setActivity(getActivity()).setGroupView(this);
        bikeScanComponent.init(params, this.rootView);
        IView view = bikeScanComponent.getView();
        View scannerView = null;
        if (view != null) {
            scannerView = view.getView();
        }
        if (scannerView != null) {
            // -1 is MATCH_PARENT in both directions, so the scanner view fills the root layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            this.rootView.addView(scannerView, layoutParams);
        }
        // Adding the child presenter links its lifecycle calls to the top presenter.
        this.topPresenter.addChild(bikeScanComponent.getPresenter());
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Only once per process: add an empty view to the parent container
        if (!sPlaceholderAdded) {
            sPlaceholderAdded = true;
            // The flag is set even when the parent is not a FrameLayout, so no later instance
            // retries the placeholder.
            if (view.getParent() != null && (view.getParent() instanceof FrameLayout)) {
                ((ViewGroup) view.getParent()).addView(new View(getContext()));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0 is PERMISSION_GRANTED; only the first result is checked, and denied or empty results
        // publish nothing.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            BaseEventPublisher.getPublisher().publish("ofo_home_permission_result", Integer.valueOf(requestCode));
        }
    }
}
