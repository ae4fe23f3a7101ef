/*
 * Hosts the unlock flow that runs after a code scan. The top presenter, UnlockRedirectPresenter,
 * drives an unlock handler, and whenever the handler needs to interrupt the user it calls showView
 * with an InterruptViewType. showView hides the previous interrupt view and builds the matching
 * view and presenter. It lets the view set itself up from the bundle, replaces the container's
 * contents with it, and adopts its title if it has one. Finally it registers the presenter as a
 * child of the top presenter, sharing the same unlock handler. onCreateTopPresenter must have run
 * before showView, since showView reads topPresenter.
 */
package com.didi.bike.htw.component.interrupt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.BrokenBikePresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.CommonErrorPresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.DepositPresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.OpenBlueToothPresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.QualifyPresenter;
import com.didi.bike.htw.component.interrupt.presenter.impl.UnFinishOrderPresenter;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.bike.htw.component.interrupt.view.impl.BrokenBikeView;
import com.didi.bike.htw.component.interrupt.view.impl.CommonErrorView;
import com.didi.bike.htw.component.interrupt.view.impl.DepositView;
import com.didi.bike.htw.component.interrupt.view.impl.OpenBlueToothView;
import com.didi.bike.htw.component.interrupt.view.impl.QualifyView;
import com.didi.bike.htw.component.interrupt.view.impl.UnFinishOrderView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

public class UnlockRedirectFragment extends AbsNormalFragment implements IInterruptContainerView {

    private CommonTitleBar titleBar;
    private FrameLayout container;
    private IInterruptView interruptView;
    private AbsInterruptPresenter presenter;
    private UnlockRedirectPresenter topPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hooks the activity's resources for the com.didi.ofo plugin in onAttach, which runs
        // before the layout is inflated.
        PluginUtil.hookActivityResources(this.getActivity(), "com.didi.ofo");
    }

    @Nullable
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bike_jump_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = (FrameLayout) view.findViewById(R.id.bike_interrupt_container);
        titleBar = (CommonTitleBar) view.findViewById(R.id.bike_title_bar);
        titleBar.setTitle(R.string.bh_share_bike);
        titleBar.setTitleBarLineVisible(View.VISIBLE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the navigation back stack rather than finishing the
                // activity.
                getBusinessContext().getNavigation().popBackStack();
            }
        });
        BikeTrace.trace("bike_loading_sw");
    }

    @Override //IInterruptContainerView
    public void showView(InterruptViewType type, Bundle bundle) {
        // Handler callbacks can arrive after the fragment is detached; returning early avoids
        // touching getContext and the views then.
        if (!isAdded()) return;

        // The old view is hidden first; the container is emptied further down only if the new view
        // is non-null.
        if (interruptView != null && interruptView.getView() != null) {
            interruptView.getView().setVisibility(View.GONE);
        }
        switch (type) {
            case COMMON_ERROR:
                interruptView = new CommonErrorView(getContext());
                presenter = new CommonErrorPresenter(getContext());
                break;
            case QUALIFY:
                interruptView = new QualifyView(getContext());
                presenter = new QualifyPresenter(getContext());
                break;
            case DEPOSIT:
                interruptView = new DepositView(getContext());
                presenter = new DepositPresenter(getContext());
                break;
            case BLUETOOTH:
                interruptView = new OpenBlueToothView(getContext());
                presenter = new OpenBlueToothPresenter(getContext());
                // Only the Bluetooth screen hides the title bar divider that onViewCreated made
                // visible, and no other case turns it back on.
                titleBar.setTitleBarLineVisible(View.GONE);
                break;
            case BIKE_BROKEN:
                interruptView = new BrokenBikeView(getContext());
                presenter = new BrokenBikePresenter(getContext());
                break;
            case UNFINISH_ORDER:
                interruptView = new UnFinishOrderView(getContext());
                presenter = new UnFinishOrderPresenter(getContext());
                break;
        }
        // Binding happens before setupView, so a view that uses its presenter during setup finds
        // it set. The bundle may be null when UnlockRedirectPresenter's type-only onShowView is
        // used.
        interruptView.bindPresenter(presenter);
        interruptView.setupView(bundle);

        View view = interruptView.getView();
        if (view != null) {
            // Removing all children first keeps just the one current interrupt view in the
            // container, sized to fill it.
            container.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
        }

        // An empty title keeps whatever title was set before, starting with the one set in
        // onViewCreated.
        if (!TextUtil.isEmpty(interruptView.getTitle())) {
            titleBar.setTitle(interruptView.getTitle());
        }

        if (presenter != null) {
            // Each child gets the top presenter's unlock handler, so its actions continue the same
            // unlock attempt. Every call adds another child, and earlier ones are not removed
            // here.
            presenter.setUnlockHandler(topPresenter.getUnlockHandler());
            topPresenter.addChild(presenter);
        }
    }

    /**
     * Creates the top presenter from the fragment's arguments, which carry the scan result read in
     * UnlockRedirectPresenter.onAdd. It keeps a reference for showView and sets this fragment as
     * its view.
     */
    protected PresenterGroup onCreateTopPresenter() {
        topPresenter = new UnlockRedirectPresenter(getContext(), getArguments());
        topPresenter.setIView(this);
        return topPresenter;
    }
}
