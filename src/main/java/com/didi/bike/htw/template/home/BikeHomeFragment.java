/*
 * Builds the ofo bike home screen by inflating one layout and filling it with components, each
 * made by the component factory or constructed directly, whose presenters become children of a
 * single BikeHomePresenter. setupViews runs every setup step in a fixed order, because later steps
 * read fields that earlier ones fill, such as the banner's position or the scroll card view. The
 * presenter also receives this fragment's events: the first layout, flings or taps on the shadow
 * overlay (through DragHelper), and banner content changes. The scroll card's progress callback
 * drives the fade and slide of the banner and the reset-map button. When the view is destroyed,
 * listeners are unhooked and most component references are dropped.
 */
package com.didi.bike.htw.template.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.didi.bike.components.form.BikeFormComponent;
import com.didi.bike.components.form.IFormLabelView;
import com.didi.bike.components.ofohomeweb.HomeWebComponent;
import com.didi.bike.components.reset.ResetMapComponent;
import com.didi.bike.htw.debug.BikeDebugFragment;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.utils.OfoResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.anim.ViewAnimator;
import com.didi.onecar.base.AbsBizFragment;
import com.didi.onecar.base.BusinessContextHelper;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.departure.AbsDepartureComponent;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.onecar.component.homeguide.AbsHomeGuideComponent;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.misconfig.AbsMisConfigComponent;
import com.didi.onecar.component.misconfig.presenter.AbsMisConfigPresenter;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.view.IResetMapView;
import com.didi.onecar.component.scrollcard.AbsScrollCardComponent;
import com.didi.onecar.component.scrollcard.view.IScrollCardView;
import com.didi.onecar.template.onservice.anim.FadeInAnimator;
import com.didi.onecar.utils.ScreenUtils;
import com.didi.onecar.widgets.PopupManager;
import com.didi.onecar.widgets.divider.DragDetector;
import com.didi.onecar.widgets.divider.DragHelper;
import com.didi.sdk.home.ITitleBarDelegate;
import com.didi.sdk.util.FullScreenBusiness;
import com.didi.virtualapk.utils.PluginUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the foundation SPI as a Fragment provider under the alias "ofo", so it can be
 * looked up by that alias rather than by class name.
 */
@ServiceProvider(value = Fragment.class, alias = "ofo")
public class BikeHomeFragment extends AbsBizFragment implements BikeHomeView,
        IScrollCardView.IScrollCardViewHelper, DragDetector.OnDragListener {

    /**
     * rootView is the inflated home layout and the parent of most component views; floatContainer
     * holds floating icons and is shown or hidden through the BikeHomeView calls; presenter is the
     * top presenter group that every attachPresenter call adds children to.
     */
    private ViewGroup rootView;    private ViewGroup floatContainer;    private BikeHomePresenter presenter;

    /**
     * Overlay view whose touches all go to shadowDragHelper; showShadow and hideShadow toggle it.
     */
    private View shadowView;
    private DragHelper shadowDragHelper;

    /**
     * Both listeners are set to the presenter in onCreateTopPresenter; they stay null until then,
     * and every call site checks for null.
     */
    private BikeHomeView.OnShadowFlingListener shadowFlingListener;
    private BikeHomeView.OnFirstLayoutListener firstLayoutListener;

    /**
     * Each component field stays null when the factory returns nothing for its name, and the setup
     * and callback code checks for null before using it.
     */
    private AbsBannerComponent bannerComponent;
    private AbsHomeGuideComponent homeGuideComponent;
    private HomeWebComponent webComponent;
    private AbsMapLineComponent mapLineComponent;
    private BikeFormComponent formComponent;
    private AbsResetMapComponent resetMapComponent;
    private AbsInfoWindowComponent infoWindowComponent;
    private AbsDepartureComponent departureComponent;
    private AbsMisConfigComponent misConfigComponent;
    private AbsScrollCardComponent scrollCardComponent;

    private boolean flag;

    // Components created through createComponent, keyed by component name
    private Map<String, IComponent> components = new HashMap<>();

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public BikeHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same initialisation runs again in onBackToHome, so the helper is bound to the
        // current business context each time the home screen returns.
        BusinessContextHelper.init(getBusinessContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate and onCreateView in the fragment lifecycle, so the
        // resource hook for the "com.didi.ofo" package is already in place when the home layout is
        // inflated.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // The presenter gets the fragment's arguments and holds this fragment as its view;
        // setupViews needs this field to be set, since attachPresenter calls addChild on it.
        presenter = new BikeHomePresenter(getContext(), getBusinessContext(), getArguments());
        presenter.setIView(this);

        // 阴影滑动的监听
        setOnShadowFlingListener(presenter);

        // 第一次布局
        setOnFirstLayoutListener(presenter);

        // The returned group is the parent under which every component presenter is attached
        // during view setup.
        return presenter;
    }

    @Nullable
    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        // If inflation throws Resources.NotFoundException, the error is tracked and logged,
        // ensureResources is called on the inflater's context and inflation is tried once more; a
        // second failure propagates to the caller.
        try {
            rootView = (ViewGroup) inflater.inflate(R.layout.ofo_fragment_home, container, false);
        } catch (Resources.NotFoundException e) {
            EventTracker.trackEvent("ofo_home_layout_inflate_error");

            Log.e("ofo", e.toString());
            OfoResourceUtil.ensureResources(inflater.getContext());
            rootView = (ViewGroup) inflater.inflate(R.layout.ofo_fragment_home, container, false);
        }
        setupViews(rootView);
        return rootView;
    }

    /**
     * Order matters: the banner is added at index 0 before the scroll card, which picks its index
     * from whether a banner exists; the scroll card is set up before the reset map and mis-config
     * steps, which read scrollCardComponent. setupScrollCard is given rootView, which here is the
     * same object as fragmentRoot.
     */
    private void setupViews(ViewGroup fragmentRoot) {
        ViewGroup bottom = (ViewGroup) fragmentRoot.findViewById(R.id.ofo_home_rl_bottom_container);
        floatContainer = (ViewGroup) fragmentRoot.findViewById(R.id.ofo_home_rl_float_icon_container);

        setupShadow(fragmentRoot);
        setupBanner(fragmentRoot);
        setupDeparture(fragmentRoot);
        setupHomeGuide(fragmentRoot);
        setupInfoWindow(fragmentRoot);
        setupMapLine(fragmentRoot);
        setupWebComponent(fragmentRoot);
        applyTitleHeight();
        addDebugButton();
        setupScrollCard(rootView);
        setupResetMap(floatContainer);
        setupMisConfig();
    }

    /**
     * When the component comes back without a presenter, the field is reset to null, so nothing
     * later treats it as live. Otherwise its presenter is linked to the scroll card presenter, if
     * one exists, and then attached under the top presenter.
     */
    private void setupMisConfig() {
        misConfigComponent = (AbsMisConfigComponent) newComponent("mis_config", 1001);
        if (misConfigComponent == null) {
            return;
        }
        initComponent(misConfigComponent, "scroll_card", null, 1001);
        if (misConfigComponent.getPresenter() == null) {
            misConfigComponent = null;
            return;
        }
        if (scrollCardComponent != null) {
            ((AbsMisConfigPresenter) misConfigComponent.getPresenter())
                    .setScrollCardPresenter(scrollCardComponent.getPresenter());
        }
        attachPresenter(presenter, misConfigComponent.getPresenter());
    }

    /**
     * Same pattern as the other factory components: create by name, init, drop the field if there
     * is no presenter, then attach. The view is added full-size, and this fragment becomes its
     * helper and progress listener.
     */
    private void setupScrollCard(ViewGroup fragmentRoot) {
        scrollCardComponent = (AbsScrollCardComponent) newComponent("scroll_card", 1001);

        if (scrollCardComponent == null) {
            return;
        }
        initComponent(scrollCardComponent, "scroll_card", fragmentRoot, 1001);
        if (scrollCardComponent.getPresenter() == null) {
            scrollCardComponent = null;
            return;
        }
        attachPresenter(presenter, scrollCardComponent.getPresenter());
        // -1 is MATCH_PARENT for both width and height.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(-1, -1);
        // With a banner at child index 0, the card goes to index 1, directly above it in drawing
        // order; with no banner, it takes index 0.
        int cardIndex = bannerComponent == null ? 0 : 1;
        addComponentView(fragmentRoot, scrollCardComponent.getView(), cardIndex, cardParams);

        ((IScrollCardView) scrollCardComponent.getView()).setIScrollCardViewHelper(this);
        ((IScrollCardView) scrollCardComponent.getView()).setUpdateListener(new IScrollCardView.UpdateListener() {
            // Pushes progress into the business context, then toggles the reset-map button and the
            // event block. Only exactly 0 unblocks events and shows the button; any other value
            // blocks events and hides it. The banner moves up by progress times bannerHeight and
            // fades. For example, progress 0.5 gives alpha 0.5 and stays visible, while progress 1
            // gives alpha 0 and GONE.
            @Override
            public void onProgressChanged(float progress) {
                //刷新动画信息
                getBusinessContext().setAnimationProgress(progress);
                getBusinessContext().setAlphaProgress(progress, 150);

                View mapView = null;
                // The reset-map view is looked up on every callback, since the reset-map component
                // is created after this listener is installed.
                if (resetMapComponent != null && resetMapComponent.getView() != null) {
                    mapView = ((IResetMapView) resetMapComponent.getView()).getView();
                }

                if (progress == 0) {
                    getBusinessContext().setBlockvent(false);
                    // The alpha checks avoid redundant setAlpha calls while progress keeps
                    // changing within the same range.
                    if (mapView != null && mapView.getAlpha() != 1) {
                        mapView.setAlpha(1);
                    }
                } else {
                    getBusinessContext().setBlockvent(true);
                    if (mapView != null && mapView.getAlpha() != 0) {
                        mapView.setAlpha(0);
                    }
                }
                if (bannerComponent != null && bannerComponent.getView() != null && ((IBannerView) bannerComponent.getView()).getView() != null) {
                    View bannerView = ((IBannerView) bannerComponent.getView()).getView();
                    bannerView.setTranslationY(-progress * bannerHeight);
                    bannerView.setAlpha(1 - progress);
                    if (progress == 1) {
                        bannerView.setVisibility(View.GONE);
                    } else {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStateChanged(int stateCode) {
                // Any state other than 0 dismisses every popup shown through PopupManager.
                if ((stateCode != 0)) {
                    PopupManager.dismissAll();
                }
            }

            @Override
            public void onExpanded() {
                onScrollSettled();
            }

            @Override
            public void onCollapsed() {
                onScrollSettled();
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollStop() {
                onScrollSettled();
            }
        });
    }

    private void onScrollSettled() {
    }

    private int bannerHeight = 0;

    /**
     * When the guard holds, adds a left-aligned, vertically centred button that opens
     * BikeDebugFragment through the business context's navigation.
     */
    private void addDebugButton() {
        if ("debug".equals("release")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.bottomMargin = ResourceUtil.getDimensionPixelSize(getContext(), R.dimen.oc_dp_20);

            Button button = new Button(getContext());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(getContext(), BikeDebugFragment.class);
                    getBusinessContext().getNavigation().transition(getBusinessContext(), intent);
                }
            });

            button.setText("环境设置");
            rootView.addView(button, params);
        }
    }

    /**
     * The touch listener always returns true, so the shadow consumes every event it receives;
     * DragHelper turns the event stream into onMove and onEnd callbacks on this fragment.
     */
    private void setupShadow(final ViewGroup fragmentRoot) {
        shadowView = fragmentRoot.findViewById(R.id.ofo_home_shadow);
        shadowDragHelper = new DragHelper(getContext());
        shadowDragHelper.setOnDragListener(this);

        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shadowDragHelper.processTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The banner takes child index 0 with MATCH_PARENT width and WRAP_CONTENT height. The
     * presenter is registered for banner content changes, and that listener is cleared in
     * onDestroyViewImpl.
     */
    private void setupBanner(ViewGroup fragmentRoot) {
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1001);

        if (bannerComponent == null) {
            return;
        }

        initComponent(bannerComponent, "banner", fragmentRoot, 1001);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -2);
        addComponentView(fragmentRoot, bannerComponent.getView(), 0, bannerParams);
        attachPresenter(presenter, bannerComponent.getPresenter());

        ((IBannerView) bannerComponent.getView()).setContentChangeListener(presenter);
    }


    /**
     * Departure adds no view of its own; its presenter is attached and then initDeparture is
     * called, but only when a presenter exists.
     */
    private void setupDeparture(ViewGroup fragmentRoot) {
        departureComponent = (AbsDepartureComponent) newComponent("departure", 1001);

        if (departureComponent == null) {
            return;
        }

        initComponent(departureComponent, "banner", fragmentRoot, 1001);
        attachPresenter(presenter, departureComponent.getPresenter());


        if (departureComponent.getPresenter() != null) {
            ((AbsDeparturePresenter) departureComponent.getPresenter()).initDeparture();
        }
    }


    /**
     * The home guide spans the width and is pinned to the parent bottom at child index 1.
     */
    private void setupHomeGuide(ViewGroup fragmentRoot) {
        homeGuideComponent = (AbsHomeGuideComponent) newComponent("home_guide", 1001);

        if (homeGuideComponent == null) {
            return;
        }

        initComponent(homeGuideComponent, "home_guide", fragmentRoot,
                1001);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addComponentView(fragmentRoot, homeGuideComponent.getView(), 1, params);

        attachPresenter(presenter, homeGuideComponent.getPresenter());
    }


    /**
     * Map line contributes only a presenter; no view is added to the layout.
     */
    private void setupMapLine(ViewGroup fragmentRoot) {
        mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1001);

        if (mapLineComponent == null) {
            return;
        }

        initComponent(mapLineComponent, "map_line", fragmentRoot,
                1001);
        if (mapLineComponent.getPresenter() != null) {
            attachPresenter(presenter, mapLineComponent.getPresenter());
        }

    }

    /**
     * Built directly instead of through newComponent, so it is never null. Index -1 appends it as
     * the last child, which draws above the earlier children.
     */
    private void setupWebComponent(ViewGroup fragmentRoot) {
        webComponent = new HomeWebComponent();
        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1001);
        componentParams.setActivity(getActivity()).setFragment(this);

        webComponent.init(componentParams, fragmentRoot);

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(-1, -1);
        addComponentView(fragmentRoot, webComponent.getView(), -1, webParams);

        attachPresenter(presenter, webComponent.getPresenter());
    }

    private void setupFormComponent(ViewGroup fragmentRoot) {
        formComponent = new BikeFormComponent();
        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1001);
        componentParams.setActivity(getActivity()).setFragment(this);

        formComponent.init(componentParams, fragmentRoot);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(fragmentRoot, formComponent.getView(), -1, params);

        attachPresenter(presenter, formComponent.getPresenter());
    }

    /**
     * Built directly. The view gets the id ofo_home_reset_view so layout rules can refer to it.
     * When a scroll card exists, the view is handed to it as a float view, with bottom and right
     * margins taken from dimension resources.
     */
    private void setupResetMap(ViewGroup fragmentRoot) {
        resetMapComponent = new ResetMapComponent();
        ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1001);
        componentParams.setActivity(getActivity()).setFragment(this);
        resetMapComponent.init(componentParams, fragmentRoot);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.ofo_home_report_view);
        ((IResetMapView) (resetMapComponent.getView())).getView().setId(R.id.ofo_home_reset_view);

        attachPresenter(presenter, resetMapComponent.getPresenter());
        if (scrollCardComponent != null) {
            ((IScrollCardView) scrollCardComponent.getView()).attachFloatView(
                    ((IResetMapView) (resetMapComponent.getView())).getView(),
                    ResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ofo_form_reset_map_margin_bottom),
                    ResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ofo_resetmap_margin_right));
        }
    }

    /**
     * Like map line, only the presenter is attached, and only if one was created.
     */
    private void setupInfoWindow(ViewGroup fragmentRoot) {
        infoWindowComponent = (AbsInfoWindowComponent) newComponent("info_window", 1001);

        if (infoWindowComponent == null) {
            return;
        }

        initComponent(infoWindowComponent, "info_window", fragmentRoot,
                1001);
        if (infoWindowComponent.getPresenter() != null) {
            attachPresenter(presenter, infoWindowComponent.getPresenter());
        }
    }

    /**
     * Returns null for a key that is already cached, so a cached component is never built twice.
     * For "form", a new BikeFormComponent is built on rootView and its presenter attached; it is
     * cached only when needCache is true, and only cached entries can later be removed by
     * destroyComponent.
     */
    @Override
    public IComponent createComponent(String key, final ViewGroup fragmentRoot, boolean needCache) {
        if (components.containsKey(key)) {
            return null;
        }

        if (TextUtils.equals(key, "form")) {
            formComponent = new BikeFormComponent();
            ComponentParams componentParams = ComponentParams.create(getBusinessContext(), currentSID(), 1001);
            componentParams.setActivity(getActivity()).setFragment(this);
            formComponent.init(componentParams, rootView);
            attachPresenter(presenter, formComponent.getPresenter());
            if (needCache) {
                components.put(key, formComponent);
            }
            return formComponent;
        }

        return formComponent;
    }

    /**
     * Detaches the cached component's presenter from the top presenter and forgets it. Does
     * nothing for a null name, an uncached name, or after onDestroyViewImpl has set presenter to
     * null.
     */
    @Override
    public void destroyComponent(String componentName) {
        if (componentName == null || presenter == null) {
            return;
        }
        IComponent component = components.get(componentName);
        if (component != null) {
            presenter.removeChild(component.getPresenter());
            components.remove(componentName);
        }
    }


    /**
     * A null IView or inner view is skipped. index follows ViewGroup.addView, where -1 appends the
     * view at the end.
     */
    private void addComponentView(ViewGroup fragmentRoot, IView componentView, int index,
                                  RelativeLayout.LayoutParams params) {
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            fragmentRoot.addView(view, index, params);
        }
    }


    /**
     * Components without a presenter are skipped instead of adding a null child.
     */
    private void attachPresenter(PresenterGroup presenterGroup, IPresenter childPresenter) {
        if (childPresenter != null) {
            presenterGroup.addChild(childPresenter);
        }
    }

    /**
     * Forwards the first completed layout to the presenter set in onCreateTopPresenter.
     */
    @Override
    protected void onFirstLayoutDone() {
        if (firstLayoutListener != null) {
            firstLayoutListener.onFirstLayout();
        }
    }


    /**
     * Runs only for businesses that FullScreenBusiness reports as full-screen. The title height
     * arrives through a callback and is then applied as the top margin of the banner, home guide
     * and web views, so it must run after those components are set up.
     */
    private void applyTitleHeight() {

        // Full screen businesses offset the top components by the title bar height
        if (FullScreenBusiness.isFSBusiness(getBusinessContext().getBusinessInfo().getBusinessId())) {
            getBusinessContext().getTitleHeight(new ITitleBarDelegate.TitleHeightListener() {
                @Override
                public void getHeight(int height) {
                    if (bannerComponent != null && bannerComponent.getView() != null) {
                        setTopMargin(bannerComponent.getView(), height);
                    }

                    if (homeGuideComponent != null && homeGuideComponent.getView() != null) {
                        setTopMargin(homeGuideComponent.getView(), height);
                    }

                    if (webComponent != null && webComponent.getView() != null) {
                        setTopMargin(webComponent.getView(), height);
                    }
                }
            });
        }
    }

    /**
     * Only the top margin changes; the left, right and bottom margins are kept. For example,
     * height 96 turns margins (0,0,0,8) into (0,96,0,8). Views whose params are not
     * RelativeLayout.LayoutParams are left alone.
     */
    private void setTopMargin(IView component, int height) {
        View view = component != null ? component.getView() : null;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !(lp instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
        params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * The banner's content listener is cleared before the references are dropped, so the banner no
     * longer calls into the presenter. With presenter null afterwards, destroyComponent does
     * nothing.
     */
    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();

        if (bannerComponent != null && bannerComponent.getView() != null) {
            ((IBannerView) bannerComponent.getView()).setContentChangeListener(null);
        }
        presenter = null;
        components.clear();
        bannerComponent = null;
        departureComponent = null;
        homeGuideComponent = null;
        webComponent = null;
        mapLineComponent = null;
        formComponent = null;
        resetMapComponent = null;
        infoWindowComponent = null;
        rootView = null;
    }

    /**
     * The 800 ms fade-in starts only when the shadow is not already visible, so repeated calls
     * don't restart the animation.
     */
    @Override
    public void showShadow() {
        if (shadowView.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);

            ViewAnimator animator = new FadeInAnimator();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setTargets(new View[]{shadowView});
            animator.setDuration(800L);
            animator.start();
        }
    }

    @Override
    public void hideShadow() {
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public void showFloatContainer() {
        floatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the container's layout space, while hideShadow uses GONE.
     */
    @Override
    public void hideFloatContainer() {
        floatContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds the banner height to the root's on-screen y position and subtracts the status bar
     * height. For example, root at y=75, status bar 75 and banner 200 gives 200; with no banner it
     * gives 0.
     */
    @Override
    public int getTopUsedHeight() {
        int[] location = new int[2];
        if (rootView != null) {
            rootView.getLocationOnScreen(location);
        }
        IView bannerView = bannerComponent != null ? bannerComponent.getView() : null;
        boolean bannerHide = bannerView == null;
        return (bannerHide ? 0 : ((IBannerView) bannerView).getView().getHeight())
                + location[1] - ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * Height of the form view, or 0 when no form component exists.
     */
    @Override
    public int getBottomUsedHeight() {
        IView formView = formComponent != null ? formComponent.getView() : null;
        View childFormView = formView != null ? ((IFormLabelView) formView).getView() :
                null;
        return childFormView != null ? childFormView.getHeight() : 0;
    }

    @Override
    public void setOnShadowFlingListener(BikeHomeView.OnShadowFlingListener listener) {
        this.shadowFlingListener = listener;
    }

    @Override
    public void setOnFirstLayoutListener(BikeHomeView.OnFirstLayoutListener listener) {
        this.firstLayoutListener = listener;
    }

    @Override
    public void onMove(float dx, float dy) {
    }

    /**
     * A fling passes the inverse of orientation, so orientation true reports false. Any other end
     * of a drag, such as a tap, tracks "ofoctfc_gray_ck" and always reports true.
     */
    @Override
    public void onEnd(boolean isFling, boolean orientation) {
        if (isFling) {
            if (shadowFlingListener != null) {
                shadowFlingListener.onShadowFling(!orientation);
            }
        } else {
            EventTracker.trackEvent("ofoctfc_gray_ck");

            if (shadowFlingListener != null) {
                shadowFlingListener.onShadowFling(true);
            }
        }
    }

    /**
     * Re-binds the helper to the business context and resets the shared OrderData each time the
     * user returns to the home screen.
     */
    @Override
    public void onBackToHome() {
        super.onBackToHome();

        BusinessContextHelper.init(getBusinessContext());

        com.didi.onecar.data.order.OrderData.reset();
    }

}
