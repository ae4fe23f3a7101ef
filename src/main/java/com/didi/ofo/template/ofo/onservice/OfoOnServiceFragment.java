/*
 * Builds the ride-in-progress screen and wires its components to one top presenter.
 * onCreateTopPresenter creates OfoOnServicePresenter before onCreateViewImpl gives it this view.
 * The root layout and title bar come from one layout, and the bottom bar comes from a second
 * layout. Each component's presenter becomes a child of that presenter, whose onAdd then calls
 * showIntelligenceOfflineView or showNoneGsmLockView to swap the bottom bar contents. Map padding
 * is recomputed on the main-thread handler after first layout, after banner changes and when
 * scroll-card scrolls or flings end.
 */
package com.didi.ofo.template.ofo.onservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.components.ofobicycleinfo.AbsOfoBicycleInfoComponent;
import com.didi.bike.components.ofobicycleinfo.OfoBicycleInfoComponent;
import com.didi.bike.components.ofoendserviceentrance.AbsEndServiceEntranceComponent;
import com.didi.bike.components.ofoendserviceentrance.OfoEndServiceEntranceComponent;
import com.didi.bike.components.ofounlockinfo.AbsOfoUnlockInfoComponent;
import com.didi.bike.components.ofounlockinfo.OfoUnlockInfoComponent;
import com.didi.ofo.plugin.R;
import com.didi.onecar.animation.ViewAnimatorSet;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.carsliding.AbsCarSlidingComponent;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.lockscreen.model.bean.MapPadding;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.mapline.view.IMapLineView;
import com.didi.onecar.component.misconfig.AbsMisConfigComponent;
import com.didi.onecar.component.misconfig.presenter.AbsMisConfigPresenter;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;
import com.didi.onecar.component.scrollcard.AbsScrollCardComponent;
import com.didi.onecar.component.scrollcard.presenter.AbsScrollCardPresenter;
import com.didi.onecar.component.scrollcard.view.IScrollCardView;
import com.didi.onecar.template.common.EnterAnimatorSet;
import com.didi.onecar.template.common.ExitAnimatorSet;
import com.didi.onecar.utils.UiUtils;
import com.didi.onecar.widgets.PopupHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides the screen view contract, it listens for banner content changes and acts as the scroll
 * card's helper, so the scroll card can create and destroy named components through
 * createComponent and destroyComponent.
 */
public class OfoOnServiceFragment extends AbsNormalFragment implements IOfoOnServiceView, IBannerView.ContentChangeListener, IScrollCardView.IScrollCardViewHelper {

    private RelativeLayout mainLayout;
    private @Nullable
    CommonTitleBar titleBar;
    private @Nullable
    RelativeLayout bottomBarContainer;
    private @Nullable
    LinearLayout bottomBar;

    /**
     * Assigned in onCreateTopPresenter and set back to null in onDestroyViewImpl; every component
     * presenter is added to it as a child.
     */
    private @Nullable
    OfoOnServicePresenter presenter;
    private @Nullable
    AbsResetMapComponent resetMapComponent;
    private AbsBannerComponent bannerComponent;
    private AbsOfoBicycleInfoComponent bicycleInfoComponent;
    private AbsOfoUnlockInfoComponent unlockInfoComponent;
    private AbsMapLineComponent mapLineComponent;
    private AbsEndServiceEntranceComponent endServiceEntranceComponent;
    private AbsInfoWindowComponent infoWindowComponent;
    private AbsDriveRouteComponent driveRouteComponent;
    private AbsOperationComponent operationComponent;
    private AbsScrollCardComponent scrollCardComponent;
    /**
     * Created only when a scroll card with a presenter is installed. It holds the components that
     * createComponent was asked to cache, keyed by name, so destroyComponent can find them again.
     */
    private Map<String, IComponent> components;
    private AbsMisConfigComponent misConfigComponent;
    /**
     * Bound to the main looper, so updateRunnable always runs on the UI thread where view heights
     * can be read.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by onFirstLayoutDone and onChange. Each caller removes any pending copy before
     * posting, so a burst of requests runs updateMapPadding once; the isDestroyed check drops a
     * run that fires after teardown.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                updateMapPadding();
            }
        }
    };

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // Must exist before onCreateViewImpl, which calls setIView on it and attaches every
        // component presenter to it.
        presenter = new OfoOnServicePresenter(getContext(), getArguments());
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, before any layout of this fragment is inflated, so the resource hook
        // is in place when inflateViews runs.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
    }

    @Nullable
    @Override
    public View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. inflateViews must come first because it fills mainLayout,
        // bottomBarContainer and bottomBar. The scroll card must be added before the reset-map and
        // mis-config components, because both branch on whether scrollCardComponent is set. The
        // three bottom-bar components are added to bottomBar in this sequence, which fixes their
        // child order.
        presenter.setIView(this);
        // 创建view
        inflateViews(inflater, container);

        // 加载banner组件
        addBannerComponent(mainLayout);

        // 添加信息窗组件
        addInfoWindowComponent(mainLayout);

        // 加载地图Line组件
        addMapLineComponent();

        // 车的移动组件
        addCarSlidingComponent();

        // 添加司机路线组件
        addDriveRouteComponent();

        // The scroll card view goes in at child index 0 of mainLayout, so it sits behind the title
        // bar, banner and info window added to the same root.
        addScrollCardComponent(mainLayout, bottomBarContainer);

        // 加载结束订单入口组件
        addEndServiceEntranceComponent(bottomBar);

        // 加载车辆信息组件
        addBicycleInfoComponent(bottomBar);

        // 加载开锁组件
        addUnlockInfoComponent(bottomBar);

        // 地图复位组件
        addResetMapComponent(bottomBarContainer);

        // 添加mis配置组件
        addMisConfigComponent();
        return mainLayout;
    }

    private void inflateViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false; the framework attaches it when onCreateViewImpl
        // returns it.
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.ofo_fragment_on_service, container, false);

        //  标题栏
        titleBar = (CommonTitleBar) mainLayout.findViewById(com.didi.onecar.base.R.id.title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setTitle(R.string.ofo_onservice_fragment_title);
        final View middleTitle = titleBar.findViewById(com.didi.onecar.base.R.id.common_title_bar_middle_tv);

        // At this point both title views move to the end of their parents' child order, so they
        // are drawn over earlier siblings.
        titleBar.bringToFront();
        middleTitle.bringToFront();

        // After a 60 ms delay the title text is made focusable and a hover-enter accessibility
        // event is sent for it, so accessibility services land on the screen title.
        middleTitle.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (middleTitle != null) {
                    middleTitle.setFocusable(true);
                    middleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        }, 60);

        parentNoClipChildren(mainLayout, middleTitle);

        // The top-left back arrow goes through the presenter as BackType.TopLeft. The null check
        // covers clicks after onDestroyViewImpl has cleared the presenter.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        // 底栏
        RelativeLayout outConatiner = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ofo_onservice_bottom_layout, null);
        // The container is not added to mainLayout here. addScrollCardComponent either hands it to
        // the scroll card as its handle view or pins it to the bottom of the root.
        bottomBarContainer = (RelativeLayout) outConatiner.findViewById(R.id.ofo_onservice_bottom_bar_container);
        bottomBar = (LinearLayout) outConatiner.findViewById(R.id.ofo_onservice_bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void addBannerComponent(ViewGroup container) {
        // newComponent can return null, and then no banner is installed and the field stays null.
        // updateMapPadding and the scroll listener check for that case.
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1010);
        if (bannerComponent != null) {
            initComponent(bannerComponent,"banner", container, 1010);
            IBannerView bannerView = (IBannerView) bannerComponent.getView();
            View view = null;
            if (bannerView != null) {
                view = bannerView.getView();
            }

            if (view != null) {
                // Banner content changes call onChange, which schedules a debounced map-padding
                // update because the banner height may have changed.
                bannerView.setContentChangeListener(this);
                view.setId(R.id.ofo_on_service_banner_view_id);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Placed directly under the title bar, so the banner height adds to the map's top
                // padding.
                layoutParams.addRule(RelativeLayout.BELOW, com.didi.onecar.base.R.id.title_bar);
                container.addView(view, layoutParams);
            }

            attachPresenter(presenter, bannerComponent.getPresenter());
        }
    }

    private void addResetMapComponent(RelativeLayout container) {
        // Scene code 1010 is the one used by almost every component here; drive route uses 1005.
        resetMapComponent = (AbsResetMapComponent) newComponent("reset_map", 1010);
        if (resetMapComponent != null) {
            initComponent(resetMapComponent,"reset_map", container, 1010);
            IView resetMapView = resetMapComponent.getView();
            View view = null;
            if (resetMapView != null) {
                view = resetMapView.getView();
            }

            if (view != null) {
                // Without a scroll card, the reset button is placed in the bottom container above
                // the bottom-bar container, aligned right, with 4 dp right and 9 dp bottom
                // margins. With a scroll card, the same margins are passed to addFloatView, so the
                // button floats with the card instead.
                if (scrollCardComponent == null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.oc_dp_4);
                    layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.oc_dp_9);
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.ofo_onservice_bottom_bar_container);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    view.setId(R.id.ofo_onservice_reset_view);
                    container.addView(view, layoutParams);
                    view.bringToFront();
                } else {
                    scrollCardComponent.getView().addFloatView(view, getResources().getDimensionPixelSize(R.dimen.oc_dp_4), getResources().getDimensionPixelSize(R.dimen.oc_dp_9));
                }
            }

            attachPresenter(presenter, resetMapComponent.getPresenter());
        }
    }

    private void  addMapLineComponent() {
        // This component gets no container and adds no view of its own. Only its presenter is
        // attached, and updateMapPadding later positions its view.
        mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1010);
        if (mapLineComponent != null) {
            initComponent(mapLineComponent,"map_line", null, 1010);
            attachPresenter(presenter, mapLineComponent.getPresenter());
        }
    }

    private void  addCarSlidingComponent() {
        // The car-sliding component is not kept in a field. Only its presenter is attached, and
        // attachPresenter skips it if the component was not created.
        AbsCarSlidingComponent carSliding = (AbsCarSlidingComponent) newComponent("car_sliding", 1010);
        IPresenter carsPresenter = null;
        if (carSliding != null) {
            initComponent(carSliding,"car_sliding", null, 1010);
            carsPresenter = carSliding.getPresenter();
        }

        attachPresenter(presenter, carsPresenter);
    }

    private void addBicycleInfoComponent(LinearLayout bottomBar) {
        // Unlike most components here, this one is constructed directly instead of through
        // newComponent, so it is always present. It uses the three-argument initComponent
        // overload.
        bicycleInfoComponent = new OfoBicycleInfoComponent();
        initComponent(bicycleInfoComponent,  bottomBar, 1010);
        IView bicycleInfoView = bicycleInfoComponent.getView();
        View v = null;
        if (bicycleInfoView != null) {
            v = bicycleInfoView.getView();
        }
        if (v != null) {
            v.setId(R.id.ofo_on_service_bicycle_info_view_id);
            bottomBar.addView(v, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        attachPresenter(presenter, bicycleInfoComponent.getPresenter());
    }

    private void addUnlockInfoComponent(LinearLayout bottomBar) {
        unlockInfoComponent = new OfoUnlockInfoComponent();
        initComponent(unlockInfoComponent, bottomBar, 1010);
        IView unlockInfoView = unlockInfoComponent.getView();
        View v = null;
        if (unlockInfoView != null) {
            v = unlockInfoView.getView();
        }
        if (v != null) {
            v.setId(R.id.ofo_on_service_lock_info_view_id);
            bottomBar.addView(v, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        attachPresenter(presenter, unlockInfoComponent.getPresenter());
    }

    private void addOperationComponent(LinearLayout bottomBar) {
        // Created only by showIntelligenceOfflineView. removeOperationComponent detaches it and
        // clears this field, so it can be added again on a later switch.
        operationComponent = (AbsOperationComponent)newComponent("operation", 1010);
        if (operationComponent != null) {
            initComponent(operationComponent, bottomBar, 1010);
            IView operationView = operationComponent.getView();
            View v = null;
            if (operationView != null) {
                v = operationView.getView();
            }
            if (v != null) {
                v.setId(R.id.ofo_on_service_operation_view_id);
                bottomBar.addView(v, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            attachPresenter(presenter, operationComponent.getPresenter());
        }
    }

    private void addEndServiceEntranceComponent(LinearLayout bottomBar) {
        endServiceEntranceComponent = new OfoEndServiceEntranceComponent();
        initComponent(endServiceEntranceComponent, bottomBar, 1010);
        IView endServiceEntranceView = endServiceEntranceComponent.getView();
        View v = null;
        if (endServiceEntranceView != null) {
            v = endServiceEntranceView.getView();
        }
        if (v != null) {
            v.setId(R.id.ofo_on_service_enservice_entrance_view_id);
            bottomBar.addView(v, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        attachPresenter(presenter, endServiceEntranceComponent.getPresenter());
    }

    private void addDriveRouteComponent() {
        // Uses scene code 1005 for both lookup and init, unlike the 1010 used everywhere else in
        // this fragment.
        driveRouteComponent = (AbsDriveRouteComponent) newComponent("drive_route", 1005);
        if (driveRouteComponent != null) {
            initComponent(driveRouteComponent,"drive_route", null, 1005);
            IPresenter driveRoutePresenter = driveRouteComponent.getPresenter();
            if (driveRoutePresenter != null) {
                presenter.addChild(driveRoutePresenter);
            }
        }
    }

    private void addInfoWindowComponent(ViewGroup container) {
        infoWindowComponent = (AbsInfoWindowComponent) newComponent("info_window", 1010);
        if (infoWindowComponent != null) {
            initComponent(infoWindowComponent,"info_window", container, 1010);
            if (infoWindowComponent.getPresenter() != null) {
                attachPresenter(presenter, infoWindowComponent.getPresenter());
            }
        }
    }

    /**
     * 系统加载组件方法
     *
     * @param component 注入组件的对象
     * @param container 组件的容器view
     * @param sceneCode 组件使用的场景
     * @param <T>       组件类型(必须是IComponent的子类)
     */
    protected <T extends IComponent> void initComponent(T component, ViewGroup container, int sceneCode) {
        // Each component gets the fragment's business context, the current SID, the given scene
        // code, the activity and this fragment before init attaches it to the container.
        ComponentParams params = ComponentParams.create(getBusinessContext(), currentSID(), sceneCode);
        params.setActivity(getActivity()).setFragment(this);
        component.init(params, container);
    }

    @Override
    protected void onFirstLayoutDone() {
        // Posting instead of calling directly defers the update until after the current layout
        // pass, so the title bar, banner and bottom bar report real heights.
        if (!isDestroyed()) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }

    /**
     * Top padding is the title-bar height plus the banner height, and bottom padding is the bottom
     * bar's measured height. For example, a 48 px title bar, a 100 px banner and a 300 px bottom
     * bar give top 148 and bottom 300. This padding goes to the reset-map presenter. The map-line
     * view is separately anchored bottom-right with 10 dp offsets.
     */
    private void updateMapPadding() {
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null) {
            return;
        }

        // Returns early unless the map line and its presenter exist; the bottom bar itself is not
        // null-checked.
        int mapLinePadding = 0;
        int mapResetPadding = 0;

        if (titleBar != null) {
            mapLinePadding += titleBar.getHeight();
        }

        if (bannerComponent != null) {
            mapLinePadding += ((IBannerView) bannerComponent.getView()).getView().getHeight();
        }

        mapResetPadding = bottomBar.getMeasuredHeight();

        MapPadding padding = new MapPadding();
        padding.top = mapLinePadding;
        padding.bottom = mapResetPadding;

        if (resetMapComponent != null && resetMapComponent.getView() != null) {
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(padding);
        }

        ((IMapLineView)mapLineComponent.getView()).updateLayout(Gravity.BOTTOM | Gravity.RIGHT, 0, 0, UiUtils.dip2px(getActivity(), 10.0F), UiUtils.dip2px(getActivity(), 10.0F));
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Passing null removes every pending callback and message on this handler, so no queued
        // updateRunnable touches views after they are gone.
        handler.removeCallbacksAndMessages(null);
        presenter = null;
    }

    @Override
    @Nullable
    protected Animator offerEnterAnimation() {
        // The entrance animation targets the title text and whichever view forms the moving
        // bottom: the scroll card's root view if there is one, otherwise bottomBarContainer.
        final int dur = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        final View title = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimatorSet set = new EnterAnimatorSet();
        set.setTargetViews(new View[]{title, scrollCardComponent != null ? scrollCardComponent.getView().getView() : bottomBarContainer});
        set.setDuration(dur);
        return set;
    }

    @Override
    @Nullable
    protected Animator offerExitAnimation() {
        // An exit animation is built only once isDestroyed() reports true; in every other case no
        // exit animation is offered.
        if (!isDestroyed()) {
            return null;
        }

        final int dur = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        final View title = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimatorSet set = new ExitAnimatorSet();
        set.setTargetViews(new View[]{title, bottomBarContainer});
        set.setDuration(dur);

        // The target views are already captured in the animator set, so the fragment's own
        // references can be cleared before the set is returned.
        clearViews();
        return set;
    }

    /**
     * Clears references only when isDestroyed() is true, which offerExitAnimation has already
     * checked. Views and components not in this list keep their references.
     */
    private void clearViews() {
        if (isDestroyed()) {
            mainLayout = null;
            titleBar = null;
            bottomBarContainer = null;
            bottomBar = null;
            resetMapComponent = null;
            bicycleInfoComponent = null;
            unlockInfoComponent = null;
            mapLineComponent = null;
            endServiceEntranceComponent = null;
            infoWindowComponent = null;
            bannerComponent = null;
        }
    }

    /**
     * Skips a null child, so callers can pass the result of getPresenter() without checking it.
     */
    private void attachPresenter(PresenterGroup parentPresenter, IPresenter childPresenter) {
        if (childPresenter != null) {
            parentPresenter.addChild(childPresenter);
        }
    }

    @Override
    public void onChange() {
        if (!isDestroyed()) {
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 100);
        }
    }

    @Override
    public void showIntelligenceOfflineView() {
        hideServiceCard();
        addOperationComponent(bottomBar);
    }

    @Override
    public void showNoneGsmLockView() {
        showServiceCard();
        removeOperationComponent();
    }

    private void showServiceCard() {
        if (endServiceEntranceComponent != null && endServiceEntranceComponent.getView() != null
                && endServiceEntranceComponent.getView().getView() != null) {
            endServiceEntranceComponent.getView().getView().setVisibility(View.VISIBLE);
        }

        if (bottomBar != null) {
            // Resource id 0 removes the background that hideServiceCard set.
            bottomBar.setBackgroundResource(0);
        }
    }

    private void hideServiceCard() {
        if (endServiceEntranceComponent != null && endServiceEntranceComponent.getView() != null
                && endServiceEntranceComponent.getView().getView() != null) {
            endServiceEntranceComponent.getView().getView().setVisibility(View.GONE);
        }

        if (bottomBar != null) {
            bottomBar.setBackgroundResource(R.drawable.service_card_bkg);
        }
    }

    private void removeOperationComponent() {
        // Does nothing if the operation component was never added. Otherwise it removes the
        // component's view from the bottom bar and its presenter from the group, then clears the
        // field.
        if (bottomBar != null && operationComponent != null) {
            View view = operationComponent.getView().getView();
            bottomBar.removeView(view);
            presenter.removeChild(operationComponent.getPresenter());
            operationComponent = null;
        }
    }

    /**
     * screenRoot is the screen root and bottomContainer is the bottom bar container. Which branch
     * runs decides where bottomContainer ends up.
     */
    private void addScrollCardComponent(ViewGroup screenRoot, View bottomContainer) {
        // The scroll-card branch is taken only when the component and its presenter both exist. If
        // the component exists but has no presenter, the else branch pins the bottom container,
        // yet later steps still see a non-null scrollCardComponent.
        scrollCardComponent = (AbsScrollCardComponent)newComponent("scroll_card", 1010);
        if (scrollCardComponent != null) {
            initComponent(scrollCardComponent,"scroll_card", screenRoot, 1010);
        }
        if (scrollCardComponent != null && scrollCardComponent.getPresenter() != null) {
            components = new HashMap<>();
            IScrollCardView scrollCardView = scrollCardComponent.getView();
            View view = null;
            if (scrollCardView != null) {
                view = scrollCardView.getView();
                // The bottom-bar container becomes the scroll card's handle, so it is never added
                // to screenRoot directly in this branch.
                scrollCardView.setHandleView(bottomContainer);
                scrollCardView.setIScrollCardViewHelper(this);
            }
            if (view != null) {
                // Index 0 with MATCH_PARENT in both directions puts the card under every sibling
                // already in screenRoot.
                screenRoot.addView(view, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            if (scrollCardComponent.getPresenter() != null) {
                presenter.addChild(scrollCardComponent.getPresenter());
            }
            if (scrollCardComponent.getPresenter() instanceof AbsScrollCardPresenter) {
                HashMap<String, Object> params = new HashMap<>();
                // The value 2601 is passed under require_level only when the presenter is an
                // AbsScrollCardPresenter.
                params.put("require_level", 2601);
                scrollCardComponent.getPresenter().setParams(params);
            }

            // When a scroll or fling ends, the map padding is recomputed. During a drag, onUpdate
            // moves the title bar and banner up by progress × (title height + banner height) and
            // fades the banner and reset button to 1 − progress. They are hidden only when
            // progress is exactly 1.0. For example, a 48 px title, a 100 px banner and progress
            // 0.5 shift both views up by 74 px at alpha 0.5.
            scrollCardComponent.getView().setUpdateListener(new IScrollCardView.UpdateListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrollEnd() {
                    updateMapPadding();
                }

                @Override
                public void onFlingStart() {

                }

                @Override
                public void onFlingEnd() {
                    updateMapPadding();
                }

                @Override
                public void onUpdate(float progress) {
                    View bannerView = null;
                    View titleBarView = null;
                    int padding = 0;
                    if (titleBar != null) {
                        padding += titleBar.getMeasuredHeight();
                        titleBarView = titleBar;
                    }
                    if (bannerComponent != null && bannerComponent.getView() != null && ((IBannerView)bannerComponent.getView()).getView() != null) {
                        bannerView = ((IBannerView)bannerComponent.getView()).getView();
                        padding += bannerView.getMeasuredHeight();
                    }
                    if (titleBarView != null) {
                        titleBarView.setTranslationY(-padding * progress);
                    }
                    if (bannerView != null) {
                        bannerView.setAlpha(1 - progress);
                        bannerView.setTranslationY(-padding * progress);
                        if (progress == 1.0F) {
                            bannerView.setVisibility(View.GONE);
                        } else {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (resetMapComponent != null && resetMapComponent.getView() != null && resetMapComponent.getView().getView() != null) {
                        View resetMapView = resetMapComponent.getView().getView();
                        resetMapView.setAlpha(1 - progress);
                        if (progress == 1.0F) {
                            resetMapView.setVisibility(View.GONE);
                        } else {
                            resetMapView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (bannerView != null) {
                        bannerView.setAlpha(1 - progress);
                        bannerView.setTranslationY(-padding * progress);
                        if (progress == 1.0F) {
                            bannerView.setVisibility(View.GONE);
                        } else {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onStateChanged(int newState) {
                    // Any state other than 0 dismisses every popup shown through PopupHelper.
                    if (newState != 0) {
                        PopupHelper.dismissAll();
                    }
                }
            });
        } else {
            // Without a usable scroll card, the bottom-bar container is pinned to the bottom of
            // the screen root at full width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            screenRoot.addView(bottomContainer, layoutParams);
        }
    }

    @Override
    public IComponent createComponent(String name, ViewGroup viewGroup, boolean cache) {
        IComponent component = newComponent(name, 1010);
        if (component != null) {
            initComponent(component, name, viewGroup, 1010);
            if (component.getPresenter() != null) {
                presenter.addChild(component.getPresenter());
            }

            if (cache) {
                components.put(name, component);
            }

            return component;
        }
        return null;
    }

    @Override
    public void destroyComponent(String name) {
        IComponent component = components.get(name);
        if (component != null) {
            presenter.removeChild(component.getPresenter());
            components.remove(name);
        }
    }

    /**
     * Mis config is used only alongside a scroll card, so it must run after
     * addScrollCardComponent. It is dropped if there is no scroll card or it has no presenter;
     * otherwise its presenter receives the scroll card's presenter before joining the group.
     */
    private void addMisConfigComponent() {
        misConfigComponent = (AbsMisConfigComponent) newComponent("mis_config", 1010);
        if (misConfigComponent != null) {
            if (scrollCardComponent == null) {
                misConfigComponent = null;
                return;
            }

            initComponent(misConfigComponent,"mis_config", null, 1010);
            IPresenter misPresenter = misConfigComponent.getPresenter();
            if (misPresenter != null) {
                ((AbsMisConfigPresenter) misConfigComponent.getPresenter()).setScrollCardPresenter(scrollCardComponent.getPresenter());
                presenter.addChild(misPresenter);
            } else {
                misConfigComponent = null;
            }
        }
    }
}
