/*
 * Builds the bike unlocking screen. It inflates a layout with a title bar, a top container, a
 * floating-icon container and a bottom container, then creates the page components into them and
 * attaches each component's presenter under one BikeUnlockingPresenter. Some components come from
 * newComponent by type name and may be absent; others are built directly. All of them get the same
 * 1005 value and the fragment arguments. After the first layout, and whenever the banner reports a
 * content change, the top and bottom space left for the map is measured and passed to the
 * reset-map component. A global event between onCreate and onDestroy can replace the title.
 */
package com.didi.bike.htw.template.waitrsp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.components.reset.ResetMapComponent;
import com.didi.bike.components.unlockstate.BikeUnlockStateComponent;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.lockscreen.model.map.MapPadding;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.operation.view.IOperationView;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

/**
 * Serves as the view for BikeUnlockingPresenter and as the banner's content-change listener; that
 * listener's callback re-measures the map padding.
 */
public class BikeUnlockingFragment extends AbsNormalFragment implements BikeUnlockingView, IBannerView.OnContentChangeListener {

    private CommonTitleBar titleBar;
    /* 上部：运营banner */
    private AbsBannerComponent bannerComponent;
    /* 地图：骑行路线组件 */
    private com.didi.onecar.component.mapline.AbsMapLineComponent mapLineComponent;
    /* 地图：重置地图组件 */
    private com.didi.onecar.component.resetmap.AbsResetMapComponent resetMapComponent;
    /* 底部：解锁状态 */
    private BikeUnlockStateComponent unlockStateComponent;
    /* 底部：底部运营位 */
    private AbsOperationComponent operationComponent;
    /* 地图：气泡组件 */
    private com.didi.onecar.component.infowindow.AbsInfoWindowComponent infoWindowComponent;
    private com.didi.onecar.component.driveroute.AbsDriveRouteComponent driveRouteComponent;
    private ViewGroup rootView;

    /**
     * Parent of every component presenter attached in the init methods, so it must be set by
     * onCreateTopPresenter before initViews runs.
     */
    private BikeUnlockingPresenter presenter;
    /**
     * Kept so updateMapPadding can read the bottom area's height, which becomes the map's bottom
     * padding.
     */
    private ViewGroup bottomContainer;
    /**
     * Stays false until onFirstLayoutDone, so padding is never computed from views that have not
     * been measured yet.
     */
    private boolean firstLayoutDone = false;

    /**
     * A null title is ignored, so the bar keeps its current text. Ignored too while no view exists.
     */
    private EventPublisher.OnEventListener<String> titleChangeListener = new EventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String k, String v) {
            if(v != null && titleBar != null){
                titleBar.setTitle(v);
            }
        }
    };

    public BikeUnlockingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Points the host activity's resources at the plugin's package so this fragment's layouts
        // and strings resolve.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtil.addGlobalParam("g_PageId", "wait");
        // Paired with the unsubscribe in onDestroy, so the listener is removed before the fragment
        // goes away.
        EventPublisher.getInstance().subscribe("htw_unlocking_title_change", titleChangeListener);
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // Created here and kept in a field because initViews later attaches child presenters to
        // it.
        presenter = new BikeUnlockingPresenter(getBusinessContext(), getArguments());
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventPublisher.getInstance().unsubscribe("htw_unlocking_title_change", titleChangeListener);
    }

    @Nullable
    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.bike_unlock_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(ViewGroup root){
        titleBar = (CommonTitleBar)root.findViewById(R.id.ofo_title_bar);
        // 标题
        titleBar.setTitle(ResourceUtil.getString(getContext(), R.string.bike_unlock_bike));
        // 左击返回
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive before the presenter exists, so it is null-checked; the
                // presenter decides between finishing the page and going home.
                if(presenter != null){
                    presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        ViewGroup topComponentLayout = (ViewGroup) root.findViewById(R.id.ofo_ll_top_component_container);
        ViewGroup otherComponentLayout = (ViewGroup) root.findViewById(R.id.ofo_rl_float_icon_container);
        ViewGroup bottomComponentLayout = (ViewGroup) root.findViewById(R.id.ofo_ll_bottom_component_container);
        // Only the bottom container is kept, because its height is needed again at padding time.
        bottomContainer = bottomComponentLayout;

        //初始化组件
        initBannerComponent(topComponentLayout);

        // 地图骑行线
        initMapLineComponent(root);

        // 重置位置为自己组件
        initResetMapComponent(otherComponentLayout);

        // 解锁状态
        initUnlockStateComponent(bottomComponentLayout);

        // 底部运营位
        initOperationComponent(bottomComponentLayout);

        // 气泡
        initInfoWindowComponent();

        // 路线
        initDriveRouteComponent();
    }

    /**
     * 初始化运营banner组件
     */
    private void initBannerComponent(ViewGroup topComponentLayout) {
        // newComponent may return null, in which case no banner is shown and its height counts as
        // 0 in the padding.
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1005);
        if (bannerComponent != null) {
            initComponent(bannerComponent, "banner", topComponentLayout, 1005, getArguments());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((IBannerView) bannerComponent.getView()).setContentChangeListener(this);
            addComponentView(topComponentLayout, bannerComponent.getView(), params);
            addChildPresenter(presenter, bannerComponent.getPresenter());
        }
    }

    /**
     * 初始化骑行线组件
     */
    private void initMapLineComponent(ViewGroup root) {
        mapLineComponent = (com.didi.onecar.component.mapline.AbsMapLineComponent) newComponent("map_line", 1005);
        if (mapLineComponent != null) {
            // The map line is given the root view as its container but is not added as a child
            // view here; only its presenter is attached, if present.
            initComponent(mapLineComponent, "map_line", root, 1005, getArguments());
            if (mapLineComponent.getPresenter() != null) {
                addChildPresenter(presenter, mapLineComponent.getPresenter());
            }
        }
    }

    @Override
    protected void onFirstLayoutDone() {
        super.onFirstLayoutDone();
        firstLayoutDone = true;
        // Waits 100 ms after the first layout before measuring, and posts to the UI thread;
        // updateMapPadding re-checks that the fragment is still attached when the delay ends.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        }, 100);
    }
    private void updateMapPadding() {
        // Bails out when the fragment has left its host, since the views and context would no
        // longer be valid.
        if (isDetached() || getHost() == null) {
            return;
        }

        if (!firstLayoutDone) {
            return;
        }

        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        int titleHeight;
        titleHeight = titleBar != null ? titleBar.getHeight() : 0;
        int bannerHeight = bannerComponent == null || bannerComponent.getView() == null ? 0 : ((IBannerView) bannerComponent.getView()).getView().getHeight();
        // Top padding is the root's offset below the status bar plus the title and banner heights.
        // Example: root at y=75, status bar 75, title 120, banner 200 gives 0 + 200 + 120 = 320.
        int topPadding = location[1] - ScreenUtil.getStatusBarHeight(getContext()) + bannerHeight + titleHeight;
        int bottomPadding = bottomContainer.getHeight();

        MapPadding padding = new MapPadding();
        padding.top = topPadding;
        padding.bottom = bottomPadding;

        // Only the reset-map presenter receives the padding; without it, re-centering would place
        // the user under the title, banner or bottom panel.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            ((com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(padding);
        }
    }

    /**
     * 初始化气泡组件
     */
    private void initInfoWindowComponent() {
        infoWindowComponent = (com.didi.onecar.component.infowindow.AbsInfoWindowComponent) newComponent("info_window", 1005);
        if (null != infoWindowComponent) {
            // A null container means this component gets no view slot on the page; only its
            // presenter is attached.
            initComponent(infoWindowComponent, "info_window", null, 1005, getArguments());
            if (infoWindowComponent.getPresenter() != null) {
                addChildPresenter(presenter, infoWindowComponent.getPresenter());
            }
        }
    }

    /**
     * 初始化重置地图组件
     */
    private void initResetMapComponent(ViewGroup otherComponentLayout) {
        // Built directly rather than through newComponent, so it always exists and its presenter
        // is always a candidate child.
        resetMapComponent = new ResetMapComponent();
        ComponentParams componentParams =
                ComponentParams.create(getBusinessContext(), currentSID(), 1005);
        componentParams.extras.putAll(getArguments());
        componentParams.setActivity(getActivity()).setFragment(this);
        resetMapComponent.init(componentParams, otherComponentLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the reset button to the bottom-right corner of the floating-icon container.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((com.didi.onecar.component.resetmap.view.IResetMapView)resetMapComponent.getView()).
                getView().setId(R.id.ofo_wait_rsp_reset_view);
        addComponentView(otherComponentLayout, resetMapComponent.getView(), params);
        addChildPresenter(presenter, resetMapComponent.getPresenter());
    }

    /**
     * 初始化解锁状态
     */
    private void initUnlockStateComponent(ViewGroup bottomComponentLayout) {
        ComponentParams componentParams =
                ComponentParams.create(getBusinessContext(), currentSID(), 1005);
        componentParams.setActivity(getActivity()).setFragment(this);
        componentParams.extras.putAll(getArguments());
        unlockStateComponent = new BikeUnlockStateComponent();
        unlockStateComponent.init(componentParams, bottomComponentLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(bottomComponentLayout, unlockStateComponent.getView(), params);
        addChildPresenter(presenter, unlockStateComponent.getPresenter());
    }

    /**
     * 初始化路线组件
     */
    private void initDriveRouteComponent() {
        driveRouteComponent = (com.didi.onecar.component.driveroute.AbsDriveRouteComponent) newComponent("drive_route", 1005);
        if (null != driveRouteComponent) {
            initComponent(driveRouteComponent, "drive_route", null, 1005, getArguments());
            // This local variable shadows the field of the same name, which is why the parent is
            // reached through this.presenter.
            IPresenter presenter = driveRouteComponent.getPresenter();
            if (presenter != null) {
                this.presenter.addChild(presenter);
            }
        }
    }

    /**
     * 初始化底部运营位
     */
    private void initOperationComponent(ViewGroup bottomComponentLayout) {
        operationComponent = (AbsOperationComponent) newComponent("operation", 1005);
        if (operationComponent != null) {
            initComponent(operationComponent, "operation", bottomComponentLayout, 1005, getArguments());
            IOperationView view = (IOperationView)operationComponent.getView();
            View v = view != null ? view.getView() : null;
            if (v != null) {
                // Adds 1 px of left and right padding to the operation view before it joins the
                // bottom container.
                v.setPadding(1, 0, 1, 0);
                // The view and presenter are added only when the component produced a real view.
                addComponentView(bottomComponentLayout, view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addChildPresenter(presenter, operationComponent.getPresenter());
            }
        }
    }

    private void addComponentView(ViewGroup root, IView component, ViewGroup.LayoutParams params) {
        // Quietly skips components without a view, so a failed component does not break the
        // layout.
        View componentView = component != null ? component.getView() : null;
        if (componentView != null) {
            root.addView(componentView, params);
        }
    }

    private void addChildPresenter(PresenterGroup parent, IPresenter child) {
        if (child != null) {
            parent.addChild(child);
        }
    }

    @Override
    protected void onDestroyViewImpl() {
        // Drops references to most components once the view is destroyed; updateMapPadding treats
        // a null title bar or banner as height 0.
        super.onDestroyViewImpl();
        titleBar = null;
        bannerComponent = null;
        mapLineComponent = null;
        resetMapComponent = null;
        unlockStateComponent = null;
        operationComponent = null;
        infoWindowComponent = null;
    }

    @Override
    public void onChange() {
        // Banner content changed its height, so the top padding is recomputed.
        updateMapPadding();
    }
}
