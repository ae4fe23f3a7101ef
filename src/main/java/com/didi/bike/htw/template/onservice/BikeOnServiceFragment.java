/*
 * Builds the in-ride page: it inflates a root layout with a title bar and a detached bottom
 * layout, creates each component (banner, map line, info window, display, operation, scroll card,
 * config) and adds every non-null component presenter as a child of the page presenter. When a
 * scroll card component exists, the bottom layout becomes the card's handle and scroll progress
 * slides the title bar and banner up while fading the banner and reset-map button; otherwise the
 * bottom layout is pinned to the bottom of the root. After the first layout, and after each banner
 * content change, a main-thread task creates the reset-map component if it is still absent and
 * pushes the title, banner and bottom-bar heights to the map as padding. onCreateTopPresenter has
 * to run before onCreateViewImpl, which uses mPresenter at once.
 */
package com.didi.bike.htw.template.onservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.components.onlydisplay.OnlyDisplayComponent;
import com.didi.ofo.plugin.R;
import com.didi.onecar.animation.TransitionAnimator;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.lockscreen.model.map.MapPadding;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.mapline.view.IMapLineView;
import com.didi.onecar.component.misconfig.AbsMisConfigComponent;
import com.didi.onecar.component.misconfig.presenter.AbsMisConfigPresenter;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;
import com.didi.onecar.component.resetmap.view.IResetMapView;
import com.didi.onecar.component.scrollcard.AbsScrollCardComponent;
import com.didi.onecar.component.scrollcard.presenter.AbsScrollCardPresenter;
import com.didi.onecar.component.scrollcard.presenter.IScrollCardPresenter;
import com.didi.onecar.component.scrollcard.view.IScrollCardView;
import com.didi.onecar.template.common.EnterAnimator;
import com.didi.onecar.template.common.ExitAnimator;
import com.didi.onecar.utils.DisplayUtils;
import com.didi.onecar.widgets.TipsContainer;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * oc onservice page
 */
public class BikeOnServiceFragment extends AbsNormalFragment implements BikeOnServiceView,
        IBannerView.OnContentChangeListener, IScrollCardView.IScrollCardViewHelper {

    /**
     * Page-level presenter group that holds every component presenter as a child; set to null in
     * onDestroyViewImpl, so the back listener checks it before use.
     */
    private BikeOnServicePresenter mPresenter;
    //view
    private RelativeLayout rootLayout;
    /**
     * Its height, plus the banner's, gives both the top map padding and the distance the header
     * slides during a card scroll.
     */
    private CommonTitleBar titleBar;

    private RelativeLayout bottomLayout;//底部布局容器
    private LinearLayout bottomBar; //底部栏
    private LinearLayout contentContainer;

    //components
    private AbsResetMapComponent resetMapComponent; //重置地图
    private AbsBannerComponent bannerComponent;
    private AbsMapLineComponent mapLineComponent;
    private AbsInfoWindowComponent infoWindowComponent;
    private OnlyDisplayComponent onlyDisplayComponent;
    private AbsOperationComponent operationComponent;

    //scroll card components
    private AbsScrollCardComponent scrollCardComponent;
    /**
     * Components from createComponent that were asked to be held, keyed by name, so
     * destroyComponent can find them; created only when the scroll card component has a presenter.
     */
    private Map<String, IComponent> componentMap;
    private AbsMisConfigComponent misConfigComponent;

    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread; every pending post is
     * removed in onDestroyViewImpl.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The reset-map component is created here, after layout, rather than in onCreateViewImpl; by
     * then scrollCardComponent is settled, so addResetMapComponent picks card or non-card
     * placement. The null check means repeated runs, one per banner change, create it only once,
     * while the padding is refreshed every time.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                if (resetMapComponent == null) addResetMapComponent(rootLayout);
                refreshLayoutPadding();
            }
        }
    };

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // Built from the business context and the fragment arguments, and kept in mPresenter for
        // the view and component setup that follows.
        mPresenter = new BikeOnServicePresenter(getBusinessContext(), getArguments());
        return mPresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so getActivity() is non-null here.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
    }

    @Nullable
    @Override
    public View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is set before any component exists. Order matters: initTopViews creates
        // rootLayout, bottomLayout and bottomBar that later calls need; the display view goes into
        // bottomBar before the operation view; addScrollCardComponent must precede
        // addMisConfigComponent, which gives up when scrollCardComponent is null.
        mPresenter.setIView(this);
        initTopViews(inflater, container);
        addBannerComponent(rootLayout);
        addMapLineComponent();
        addInfoWindowComponent(rootLayout);
        addOnlyDisplayComponent(bottomBar);
        addOperationComponent(bottomBar);
        addScrollCardComponent(rootLayout, bottomLayout);
        addMisConfigComponent();
        return rootLayout;
    }

    /**
     * 添加OnlyDisplayComponent
     */
    private void addOnlyDisplayComponent(ViewGroup parent) {
        // The guard keeps a repeated call from making a second component. Unlike the other
        // components, this one is built directly instead of through newComponent, so it always
        // exists.
        if (onlyDisplayComponent == null) {
            ComponentParams cc = ComponentParams.create(getBusinessContext(), currentSID(), 1010);
            cc.setActivity(getActivity()).setFragment(this);
            onlyDisplayComponent = new OnlyDisplayComponent();
            onlyDisplayComponent.init(cc, parent);
            IComponentView vf = onlyDisplayComponent.getView();
            View view = vf != null ? vf.getView() : null;
            if (view != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                parent.addView(view, new LinearLayout.LayoutParams(-1, -2));
            }
            attachPresenter(mPresenter, onlyDisplayComponent.getPresenter());
        }
    }

    private void initTopViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated against container for layout params but not attached to it (false), because
        // onCreateViewImpl returns this view for the framework to attach.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.bike_fragment_on_service, container, false);
        //头部导航栏
        titleBar = (CommonTitleBar) rootLayout.findViewById(com.didi.onecar.base.R.id.title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setTitle(R.string.ofo_onservice_fragment_title);
        final View middleTitle = titleBar.findViewById(com.didi.onecar.base.R.id.common_title_bar_middle_tv);
        titleBar.bringToFront();
        middleTitle.bringToFront();

        // Posted on the title view with a 60 ms delay, so it runs after the view is in place; it
        // makes the title focusable and sends a hover-enter event so accessibility services
        // announce the title.
        middleTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                //标题无障碍
                middleTitle.setFocusable(true);
                //发声提示
                middleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 60);
        parentNoClipChildren(rootLayout, middleTitle);

        // The top-left back arrow goes to the presenter as a TopLeft back; the null check covers
        // taps after onDestroyViewImpl has cleared mPresenter.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });


        // Inflated with no parent, so it stays detached until addScrollCardComponent either hands
        // it to the card as its handle or adds it to rootLayout.
        bottomLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bike_onservice_bottom_layout, null);
        bottomBar = (LinearLayout) bottomLayout.findViewById(R.id.bike_onservice_bottom_bar);
    }

    private void addBannerComponent(ViewGroup parent) {
        // A null result means this page has no banner: no view is added, no presenter is attached,
        // and the padding and scroll code skip the banner.
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1010);
        if (bannerComponent == null) return;
        initComponent(bannerComponent, "banner", parent, 1010, getArguments());
        IBannerView vf = (IBannerView) bannerComponent.getView();
        View view = vf != null ? vf.getView() : null;
        if (view != null) {
            // The fragment becomes the content listener, so each banner change schedules a padding
            // refresh through onChange.
            vf.setContentChangeListener(this);
            view.setId(R.id.ofo_on_service_banner_view_id);
            // Full width, wrapped height, placed directly under the title bar in the root
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, com.didi.onecar.base.R.id.title_bar);
            parent.addView(view, lp);
        }
        attachPresenter(mPresenter, bannerComponent.getPresenter());
    }

    /**
     * 添加重置地图按钮(组件)
     */
    private void addResetMapComponent(RelativeLayout parent) {
        // Called only from refreshTask. Without a card, the button is anchored above the bottom
        // bar container at the right edge with 4dp and 9dp margins; with a card, the card view
        // receives the button with the same two margins.
        resetMapComponent = (AbsResetMapComponent) newComponent("reset_map", 1010);
        if (resetMapComponent != null) {
            initComponent(resetMapComponent, "reset_map", parent, 1010, getArguments());
            IComponentView vf = resetMapComponent.getView();
            View v = vf != null ? vf.getView() : null;
            if (v != null) {
                //非卡片页面
                if (scrollCardComponent == null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.oc_dp_4);
                    lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.oc_dp_9);
                    lp.addRule(RelativeLayout.ABOVE, R.id.bike_onservice_bottom_bar_container);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    v.setId(R.id.ofo_onservice_reset_view);
                    parent.addView(v, lp);
                    // Brought to the front so it draws over the views added earlier to the same
                    // root.
                    v.bringToFront();//置前
                } else {
                    //卡片页面
                    ((IScrollCardView) scrollCardComponent.getView()).addResetMapView(v,
                            getResources().getDimensionPixelSize(R.dimen.oc_dp_4),
                            getResources().getDimensionPixelSize(R.dimen.oc_dp_9));
                }
            }
            attachPresenter(mPresenter, resetMapComponent.getPresenter());
        }
    }

    private void addMapLineComponent() {
        mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1010);
        if (mapLineComponent != null) {
            // Given no parent: this page shows no map-line view, and only its presenter and its
            // view cast to IMapLineView are used, in refreshLayoutPadding.
            initComponent(mapLineComponent, "map_line", null, 1010, getArguments());
            attachPresenter(mPresenter, mapLineComponent.getPresenter());
        }
    }

    private void addOperationComponent(LinearLayout bottomBar) {
        operationComponent = (AbsOperationComponent) newComponent("operation", 1010);
        if (operationComponent != null) {
            initComponent(operationComponent, "operation", bottomBar, 1010, getArguments());
            IComponentView vf = operationComponent.getView();
            View view = vf != null ? vf.getView() : null;
            if (view != null) {
                view.setId(R.id.ofo_on_service_operation_view_id);
                // Sets 1 px left and right padding and zero top padding, and keeps the view's
                // existing bottom padding.
                view.setPadding(1, 0, 1, view.getPaddingBottom());
                bottomBar.addView(view, new LinearLayout.LayoutParams(-1, -2));
            }
            attachPresenter(mPresenter, operationComponent.getPresenter());
        }
    }

    @Override
    protected <T extends IComponent> void initComponent(T component, ViewGroup parent, int template) {
        // Builds params for the given template id, bound to this fragment and its activity, then
        // initialises the component inside parent.
        ComponentParams cc = ComponentParams.create(getBusinessContext(), currentSID(), template);
        cc.setActivity(getActivity()).setFragment(this);
        component.init(cc, parent);
    }

    @Override
    protected void onFirstLayoutDone() {
        // Any refresh already queued is removed before posting, so at most one refreshTask is
        // pending at a time.
        if (!isDestroyed()) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    private void addInfoWindowComponent(ViewGroup parent) {
        infoWindowComponent = (AbsInfoWindowComponent) newComponent("info_window", 1010);
        if (infoWindowComponent != null) {
            initComponent(infoWindowComponent, "info_window", parent, 1010, getArguments());
            // The presenter may be null; only a non-null one is attached.
            if (infoWindowComponent.getPresenter() != null) {
                attachPresenter(mPresenter, infoWindowComponent.getPresenter());
            }
        }
    }

    /**
     * Top padding is the title bar height plus the banner view height, and bottom padding is the
     * bottom bar height; for example a 48 px title, a 60 px banner and a 120 px bar give top 108
     * and bottom 120 for the reset-map presenter. The map line gets bottom-right alignment with
     * 10dp offsets. Nothing happens without a map line presenter. Heights are 0 before layout,
     * which is why this runs after the first layout and after card movement ends.
     */
    private void refreshLayoutPadding() {
        if (mapLineComponent != null && mapLineComponent.getPresenter() != null) {

            int paddingTop = 0;
            int paddingBottom;

            //计算标题栏高度
            if (titleBar != null) {
                paddingTop += titleBar.getHeight();
            }

            //计算Banner高度
            if (bannerComponent != null) {
                View bannerLayout = ((IBannerView) bannerComponent.getView()).getView();
                paddingTop += bannerLayout.getHeight();
            }

            //计算Bottom高度
            paddingBottom = bottomBar.getHeight();

            MapPadding mapPadding = new MapPadding();
            mapPadding.top = paddingTop;
            mapPadding.bottom = paddingBottom;
            if (resetMapComponent != null && resetMapComponent.getView() != null) {
                ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(mapPadding);
            }
            // 85 = Gravity.BOTTOM | Gravity.RIGHT
            ((IMapLineView) mapLineComponent.getView()).setAlignment(85, 0, 0,
                    DisplayUtils.dpToPx(getActivity(), 10f),
                    DisplayUtils.dpToPx(getActivity(), 10f));
        }
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops every pending post, including a delayed refreshTask, so none runs against the
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        mPresenter = null;
    }

    @Override
    protected Animator offerEnterAnimation() {
        // The same integer resource sets the duration of both the enter and the exit animation.
        final int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);

        View titleTv = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        TransitionAnimator animator = new EnterAnimator();
        View view = null;
        // With a card, the card view enters with the title text; without one, the bottom layout
        // does.
        if (scrollCardComponent != null) {
            view = ((IScrollCardView) scrollCardComponent.getView()).getView();
        } else {
            view = bottomLayout;
        }
        animator.setTargets(new View[]{titleTv, view});
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected Animator offerExitAnimation() {
        if (!isDestroyed()) {
            return null;
        }
        final int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);

        View titleTv = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        TransitionAnimator animator = new ExitAnimator();
        animator.setTargets(new View[]{titleTv, bottomLayout});
        animator.setDuration(duration);
        releaseViews();
        return animator;
    }

    private void releaseViews() {
        // References are cleared only when isDestroyed() is true; the scroll listener checks
        // titleBar, bannerComponent and resetMapComponent for null before use.
        if (isDestroyed()) {
            rootLayout = null;
            titleBar = null;
            bottomLayout = null;
            bottomBar = null;
            resetMapComponent = null;
            mapLineComponent = null;
            bannerComponent = null;
        }
    }

    /**
     * 将非空的子presenter加入页面presenter
     */
    private void attachPresenter(PresenterGroup onServicePresenter, IPresenter presenter) {
        if (presenter != null) {
            onServicePresenter.addChild(presenter);
        }
    }

    /**
     * banner内容发生变化
     */
    @Override
    public void onChange() {
        // Ignored once the fragment is destroyed.
        if (isDestroyed()) {
            return;
        }
        // Debounce: each change cancels the queued refresh and reposts it 100 ms later, so a burst
        // of banner changes gives one padding refresh 100 ms after the last change.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }

    @Override
    public void showNoneGsmLockView() {

    }

    @Override
    public void showIntelligenceOfflineView() {

    }

    /**
     * resetMapLayout is the root layout here. Card setup runs only when the component and its
     * presenter both exist; in every other case the else branch pins bottomLayout to the root's
     * bottom edge.
     */
    private void addScrollCardComponent(ViewGroup resetMapLayout, View bottomLayout) {
        scrollCardComponent = (AbsScrollCardComponent) newComponent("scroll_card", 1010);
        if (scrollCardComponent != null) {
            initComponent(scrollCardComponent, "scroll_card", resetMapLayout, 1010);
        }
        if (scrollCardComponent != null && scrollCardComponent.getPresenter() != null) {
            // The map is created only on this path, and createComponent and destroyComponent rely
            // on it.
            componentMap = new HashMap<String, IComponent>();
            IScrollCardView cardView = (IScrollCardView) scrollCardComponent.getView();
            View v = cardView != null ? cardView.getView() : null;
            if (cardView != null) {
                // The bottom layout becomes the card's handle view, and this fragment supplies
                // createComponent and destroyComponent to the card as its helper.
                cardView.setHandleView(bottomLayout);
                cardView.setIScrollCardViewHelper(this);
            }
            if (v != null) {
                resetMapLayout.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (scrollCardComponent.getPresenter() != null) {
                mPresenter.addChild(scrollCardComponent.getPresenter());
            }

            if (scrollCardComponent.getPresenter() instanceof AbsScrollCardPresenter) {
                //传入请求参数
                Map<String, Object> data = new HashMap<String, Object>();
                // Request parameters are passed only to a presenter of the AbsScrollCardPresenter
                // type.
                data.put("require_level", 2600);
                ((AbsScrollCardPresenter) scrollCardComponent.getPresenter()).setRequestParams(data);
            }

            ((IScrollCardView) this.scrollCardComponent.getView()).setUpdateListener(new IScrollCardView.OnUpdateListener() {

                // With a 48 px title and a 60 px banner the total is 108; at progress 0.5 the
                // title and banner move up 54 px and the banner and reset button fade to alpha
                // 0.5. The title bar only moves and never fades. Only at progress exactly 1 do the
                // banner and reset button become GONE; any other value makes them VISIBLE again.
                @Override
                public void onScrollProgress(float progress) {
                    View movingView = null;

                    int totalTranslationY = 0;
                    View headerBar = null;
                    if (titleBar != null) {
                        totalTranslationY += titleBar.getMeasuredHeight();
                        headerBar = titleBar;
                    }

                    if (bannerComponent != null && bannerComponent.getView() != null
                            && ((IBannerView) bannerComponent.getView()).getView() != null) {
                        movingView = ((IBannerView) bannerComponent.getView()).getView();
                        totalTranslationY += movingView.getMeasuredHeight();
                    }

                    if (headerBar != null) {
                        float y = -totalTranslationY * progress;
                        headerBar.setTranslationY(y);
                    }
                    if (movingView != null) {
                        movingView.setAlpha(1 - progress);
                        float y = -totalTranslationY * progress;
                        movingView.setTranslationY(y);
                        if (progress == 1) {
                            movingView.setVisibility(View.GONE);
                        } else {
                            movingView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (resetMapComponent != null && resetMapComponent.getView() != null
                            && ((IResetMapView) resetMapComponent.getView()).getView() != null) {
                        View resetMapView = ((IResetMapView) resetMapComponent.getView()).getView();
                        resetMapView.setAlpha(1 - progress);
                        if (progress == 1) {
                            resetMapView.setVisibility(View.GONE);
                        } else {
                            resetMapView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (movingView != null) {
                        movingView.setAlpha(1 - progress);
                        float y = -totalTranslationY * progress;
                        movingView.setTranslationY(y);
                        if (progress == 1) {
                            movingView.setVisibility(View.GONE);
                        } else {
                            movingView.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    // Map padding is recomputed once an animation settles.
                    refreshLayoutPadding();
                }

                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollEnd() {
                    // Map padding is recomputed once a scroll stops.
                    refreshLayoutPadding();
                }

                @Override
                public void onScrollStateChanged(int reason) {
                    // Any nonzero reason dismisses every open tip; reason 0 leaves them as they
                    // are.
                    if (reason != 0) {
                        TipsContainer.dismissAll();
                    }
                }
            });
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            resetMapLayout.addView(this.bottomLayout, layoutParams);
        }
    }

    @Override
    public IComponent createComponent(String name, ViewGroup parent, boolean needToHoldComponent) {
        // Returns null when no component is available under that name. Otherwise it is initialised
        // in parent with the page template, its presenter joins the page group, and when held it
        // is stored under name, replacing any earlier component held under the same name.
        IComponent component = newComponent(name, 1010);
        if (component == null) {
            return null;
        }
        initComponent(component, name, parent, 1010);
        if (component.getPresenter() != null) {
            mPresenter.addChild(component.getPresenter());
        }
        if (needToHoldComponent) {
            componentMap.put(name, component);
        }
        return component;
    }

    @Override
    public void destroyComponent(String name) {
        // Only held components can be destroyed; an unknown name does nothing. The presenter
        // leaves the page group and the entry is removed, while any view the component added stays
        // where it is.
        IComponent component = componentMap.get(name);
        if (component != null) {
            mPresenter.removeChild(component.getPresenter());
            componentMap.remove(name);
        }
    }

    private void addMisConfigComponent() {
        // The config presenter is wired to the card presenter, so it is set up only when both
        // components exist and the config presenter is non-null; in any other case the field stays
        // null and nothing is attached.
        misConfigComponent = (AbsMisConfigComponent) newComponent("mis_config", 1010);
        if (misConfigComponent != null && scrollCardComponent != null) {
            initComponent(misConfigComponent, "mis_config", null, 1010);
            IPresenter presenter = misConfigComponent.getPresenter();
            if (presenter != null) {
                ((AbsMisConfigPresenter) misConfigComponent.getPresenter()).
                        setScrollCardPresenter((IScrollCardPresenter) scrollCardComponent.getPresenter());
                mPresenter.addChild(presenter);
            } else {
                misConfigComponent = null;
            }
        } else {
            misConfigComponent = null;
        }

    }


}
