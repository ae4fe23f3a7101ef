/*
 * Builds a screen of pluggable components around OfoWaitRspPresenter. It inflates the layout,
 * wires the title bar's back button to the presenter, and creates each component. Each component's
 * view goes into the top, float-icon or bottom container, and its presenter becomes a child of the
 * top presenter. initViews relies on presenter already being set by onCreateTopPresenter, because
 * attachPresenter and addDriveRouteComponent call addChild on it without a null check. After the
 * first layout, and on every banner content change, the fragment measures the title bar, banner
 * and bottom panel and hands the result to the reset-map presenter as padding.
 */
package com.didi.ofo.template.ofo.waitrsp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.components.ofobicycleinfo.AbsOfoBicycleInfoComponent;
import com.didi.bike.components.ofobicycleinfo.OfoBicycleInfoComponent;
import com.didi.bike.components.ofounlockinfo.AbsOfoUnlockInfoComponent;
import com.didi.bike.components.ofounlockinfo.OfoUnlockInfoComponent;
import com.didi.bike.components.reset.ResetMapComponent;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.lockscreen.base.model.Padding;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.operation.view.IOperationView;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;
import com.didi.onecar.utils.GlobalParams;
import com.didi.onecar.utils.UIUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

public class OfoWaitRspFragment extends AbsNormalFragment implements IOfoWaitRspView, IBannerView.ContentChangeListener {

    /**
     * Top PresenterGroup. It is the parent of every component presenter and the target of the
     * title bar's back button.
     */
    private OfoWaitRspPresenter presenter;

    private CommonTitleBar titleBar;
    private AbsBannerComponent bannerComponent;
    private AbsMapLineComponent mapLineComponent;
    private AbsResetMapComponent resetMapComponent;
    private AbsOfoBicycleInfoComponent bicycleInfoComponent;
    private AbsOfoUnlockInfoComponent unlockInfoComponent;
    private AbsOperationComponent operationComponent;

    private AbsInfoWindowComponent infoWindowComponent;
    private AbsDriveRouteComponent driveRouteComponent;

    /**
     * Kept so updateResetMapPadding can read the fragment's position on screen.
     */
    private ViewGroup rootView;
    private ViewGroup bottomContainer;
    /**
     * Set in onFirstLayoutDone. Until then updateResetMapPadding does nothing, because views not
     * yet laid out report a height of 0.
     */
    private boolean firstLayoutDone = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, before onCreateViewImpl inflates the plugin layout and reads its
        // strings, so the activity's resources are already hooked for the com.didi.ofo package by
        // then.
        PluginUtil.hookActivityResources(getActivity(),
                "com.didi.ofo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores "wait" under the global key g_PageId each time the fragment is created.
        GlobalParams.put("g_PageId", "wait");
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        presenter = new OfoWaitRspPresenter(getContext(), getArguments());
        return presenter;
    }

    @Nullable
    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller, not by the
        // inflater.
        rootView = (ViewGroup) inflater.inflate(R.layout.ofo_wait_rsp_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(ViewGroup container) {
        titleBar = (CommonTitleBar) container.findViewById(R.id.ofo_title_bar);
        titleBar.setTitle(ResourceUtil.getString(getContext(), R.string.ofo_title_wait_rsp));
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click arriving while no presenter exists.
                if (presenter != null) {
                    presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        ViewGroup topContainer = (ViewGroup) container.findViewById(R.id.ofo_ll_top_component_container);
        ViewGroup floatIconContainer = (ViewGroup) container.findViewById(R.id.ofo_rl_float_icon_container);
        ViewGroup bottomComponentContainer = (ViewGroup) container.findViewById(R.id.ofo_ll_bottom_component_container);
        // Kept in a field so updateResetMapPadding can use its height as the bottom padding.
        bottomContainer = bottomComponentContainer;

        addBannerComponent(topContainer);
        // The map line, info window and drive route components add no view to any container; only
        // their presenters join the group.
        addMapLineComponent(container);
        addResetMapComponent(floatIconContainer);
        // The three bottom components are added in this order, so that is their order inside the
        // bottom container.
        addBicycleInfoComponent(bottomComponentContainer);
        addUnlockInfoComponent(bottomComponentContainer);
        addOperationComponent(bottomComponentContainer);
        addInfoWindowComponent();
        addDriveRouteComponent();
    }

    private void addBannerComponent(ViewGroup container) {
        // newComponent can return null. In that case no banner is shown and updateResetMapPadding
        // counts its height as 0.
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1005);
        if (bannerComponent != null) {
            initComponent(bannerComponent, "banner", container, 1005);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((IBannerView)(bannerComponent).getView()).setContentChangeListener(this);
            addComponentView(container, bannerComponent.getView(), params);
            attachPresenter(presenter, bannerComponent.getPresenter());
        }
    }

    private void addMapLineComponent(ViewGroup container) {
        mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1005);
        if (mapLineComponent != null) {
            initComponent(mapLineComponent, "map_line", container, 1005);
            if(mapLineComponent.getPresenter() != null) {
                attachPresenter(presenter, mapLineComponent.getPresenter());
            }
        }
    }

    @Override
    protected void onFirstLayoutDone() {
        super.onFirstLayoutDone();
        firstLayoutDone = true;

        // The first padding update is delayed by 100 ms on the UI thread. updateResetMapPadding
        // checks detachment itself, because the fragment may be gone by the time it runs.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateResetMapPadding();
            }
        }, 100);
    }

    // Keeps the reset-map control clear of the title bar, banner and bottom panel.
    private void updateResetMapPadding() {
        if (isDetached() || getHost() == null || !firstLayoutDone) {
            return;
        }
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // Converts the screen y of the root into a top offset below the status bar, then adds the
        // title bar and banner heights. For example, y 300, status bar 60, title bar 120 and
        // banner 80 give a top padding of 240 + 200 = 440.
        int top = location[1] - UIUtils.getStatusBarHeight(getContext());

        int titleBarHeight = titleBar != null ? titleBar.getHeight() : 0;


        int bannerHeight = 0;
        if (bannerComponent != null && bannerComponent.getView() != null) {
            bannerHeight = ((IBannerView)bannerComponent.getView()).getView().getHeight();
        }
        top += (titleBarHeight + bannerHeight);

        // The bottom padding is the whole bottom panel: bicycle info, unlock info and operation
        // views together.
        int bottom = bottomContainer.getHeight();
        Padding padding = new Padding();
        padding.top = top;
        padding.bottom = bottom;

        // resetMapComponent is null only after onDestroyViewImpl. In that case the padding is
        // computed but not applied.
        if (resetMapComponent != null) {
            ((AbsResetMapPresenter)resetMapComponent.getPresenter()).setPadding(padding);
        }

    }

    private void addInfoWindowComponent() {
        infoWindowComponent = (AbsInfoWindowComponent) newComponent("info_window", 1005);
        if (infoWindowComponent != null) {
            initComponent(infoWindowComponent, "info_window", null, 1005);
            if (infoWindowComponent.getPresenter() != null) {
                attachPresenter(presenter, infoWindowComponent.getPresenter());
            }
        }
    }

    private void addResetMapComponent(ViewGroup container) {
        // Constructed directly rather than through newComponent, so while the view exists this
        // component is never null. It gets its own ComponentParams with the activity and this
        // fragment.
        resetMapComponent = new ResetMapComponent();

        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1005);
        componentParams.setActivity(getActivity()).setFragment(this);
        resetMapComponent.init(componentParams, container);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the reset button to the bottom-right corner of the float-icon container.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Gives the reset view a fixed id in the layout.
        resetMapComponent.getView().getView().setId(R.id.ofo_wait_rsp_reset_view);

        addComponentView(container, resetMapComponent.getView(), params);
        attachPresenter(presenter, resetMapComponent.getPresenter());
    }

    private void addBicycleInfoComponent(ViewGroup container) {
        bicycleInfoComponent = new OfoBicycleInfoComponent();
        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1005);
        componentParams.setActivity(getActivity()).setFragment(this);
        bicycleInfoComponent.init(componentParams, container);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(container, bicycleInfoComponent.getView(), params);
        attachPresenter(presenter, bicycleInfoComponent.getPresenter());
    }

    private void addUnlockInfoComponent(ViewGroup container) {
        unlockInfoComponent = new OfoUnlockInfoComponent();
        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1005);
        componentParams.setActivity(getActivity()).setFragment(this);
        unlockInfoComponent.init(componentParams, container);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(container, unlockInfoComponent.getView(), params);
        attachPresenter(presenter, unlockInfoComponent.getPresenter());
    }

    private void addDriveRouteComponent() {
        driveRouteComponent = (AbsDriveRouteComponent) newComponent("drive_route", 1005);
        if (driveRouteComponent != null) {
            initComponent(driveRouteComponent, "drive_route", null, 1005);
            IPresenter p = driveRouteComponent.getPresenter();
            if (p != null) {
                // Adds the presenter directly; this has the same effect as attachPresenter,
                // including the null check above.
                presenter.addChild(p);
            }
        }
    }

    private void addOperationComponent(ViewGroup container) {
        operationComponent = (AbsOperationComponent) newComponent("operation", 1005);
        if (operationComponent != null) {
            initComponent(operationComponent, "operation", container, 1005);
            IOperationView operationView = operationComponent.getView();
            // When the operation component has no view, its presenter is not attached either.
            View v = operationView != null ? operationView.getView() : null;
            if (v != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addComponentView(container, operationView, params);
                attachPresenter(presenter, operationComponent.getPresenter());
            }
        }
    }

    /**
     * Skips silently when either the component or its view is null.
     */
    private void addComponentView(ViewGroup container, IView component, ViewGroup.LayoutParams lp) {
        View v = component != null ? component.getView() : null;
        if (v != null) {
            container.addView(v, lp);
        }
    }

    /**
     * Null children are skipped, so components without a presenter are allowed.
     */
    private void attachPresenter(PresenterGroup parent, IPresenter child) {
        if (child != null) {
            parent.addChild(child);
        }
    }

    @Override
    protected void onDestroyViewImpl() {
        // Drops the view and component references once the view is destroyed. A later padding
        // update then treats the title bar and banner heights as 0 and skips the reset-map
        // presenter.
        super.onDestroyViewImpl();
        titleBar = null;
        bannerComponent = null;
        mapLineComponent = null;
        resetMapComponent = null;
        bicycleInfoComponent = null;
        unlockInfoComponent = null;
        operationComponent = null;
        infoWindowComponent = null;
    }

    @Override
    public void onChange() {
        updateResetMapPadding();
    }


}
