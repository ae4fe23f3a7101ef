/*
 * Builds the home screen. createPresenter makes the OfoHomePresenter and registers it as the
 * shadow-fling and first-layout listener. createView then inflates the layout, and initViews
 * creates each component, attaches its view to the root, bottom or floating container, and adds
 * its presenter as a child of that group. Components obtained through newComponent may be absent
 * and are skipped when null, while the web, form, reset-map, report and wallet components are
 * constructed directly. The fragment implements the view interface the presenter drives: it turns
 * drags on the shadow into fling callbacks and measures the banner and form to report how much of
 * the screen they cover.
 */
package com.didi.ofo.template.ofo.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.didi.ofo.component.ReportComponent;
import com.didi.ofo.component.ofohomeweb.OfoHomeWebComponent;
import com.didi.ofo.component.ofonewform.OfoFormComponent;
import com.didi.ofo.component.ofowallet.OfoWalletComponent;
import com.didi.ofo.component.reset.ResetMapComponent;
import com.didi.ofo.plugin.R;
import com.didi.onecar.animation.ViewAnimator;
import com.didi.onecar.base.AbsBizFragment;
import com.didi.onecar.base.BusinessContextManager;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.component.banner.AbsBannerComponent;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.departure.AbsDepartureComponent;
import com.didi.onecar.component.homeguide.AbsHomeGuideComponent;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.template.onservice.animation.FadeInAnimator;
import com.didi.onecar.utils.UIUtils;
import com.didi.onecar.widgets.divider.AbsDragDetector;
import com.didi.onecar.widgets.divider.DragDetector;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.virtualapk.utils.PluginUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = Fragment.class, alias = "ofo")
public class OfoHomeFragment extends AbsBizFragment implements IOfoHomeView, AbsDragDetector.OnDragListener {
    /**
     * Fields read outside their own init method are null-checked before use, and destroyView sets
     * every component field back to null.
     */
    private AbsBannerComponent bannerComponent;
    private OfoHomeWebComponent webComponent;
    private AbsDepartureComponent departureComponent;
    private OfoFormComponent formComponent;
    private AbsHomeGuideComponent homeGuideComponent;
    private AbsMapLineComponent mapLineComponent;
    private AbsResetMapComponent resetMapComponent;
    private ReportComponent reportComponent;
    private OfoWalletComponent walletComponent;
    private AbsInfoWindowComponent infoWindowComponent;

    /**
     * Overlay toggled by showShadow and hideShadow; every touch on it is handed to dragHelper and
     * consumed.
     */
    private View shadowView;

    private DragDetector dragHelper;

    /**
     * Set by createPresenter to the presenter; onEnd reports finished drags on the shadow to it.
     */
    private IOfoHomeView.OnShadowFlingListener shadowFlingListener;

    /**
     * Set by createPresenter to the presenter; notifyFirstLayout calls it.
     */
    private IOfoHomeView.OnFirstLayoutListener firstLayoutListener;

    private OfoHomePresenter presenter;

    /**
     * Inflated root; getTopUsedHeight reads its position on screen.
     */
    private ViewGroup rootView;

    /**
     * Holds the reset-map, report and wallet icons; hidden with INVISIBLE, so it keeps its space
     * in the layout.
     */
    private ViewGroup floatContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment's business context globally in onCreate, which the Fragment
        // lifecycle runs before the view is created.
        BusinessContextManager.setBusinessContext(getBusinessContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PluginUtil.hookActivityResources(getActivity(), "");
    }

    @Override
    protected PresenterGroup createPresenter() {
        // bindPresenter calls addChild on this field, so createPresenter has to run before
        // createView builds the components; otherwise each bind would call addChild on a null
        // group.
        presenter = new OfoHomePresenter(getContext(), getBusinessContext(), getArguments());
        setOnShadowFlingListener(presenter);
        setOnFirstLayoutListener(presenter);
        return presenter;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        rootView =
                (ViewGroup) inflater.inflate(R.layout.ofo_fragment_home, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(ViewGroup container) {
        // Report and wallet position themselves against R.id.ofo_home_reset_view, which
        // initResetMapComponent assigns, so those three must stay together in floatContainer. The
        // web view is appended last and fills the root, so it is drawn above every child added
        // before it.
        ViewGroup bottomContainer = (ViewGroup) container.findViewById(R.id.ofo_home_rl_bottom_container);
        floatContainer = (ViewGroup) container.findViewById(R.id.ofo_home_rl_float_icon_container);
        initShadow(container);
        initBannerComponent(container);
        initDepartureComponent(container);
        initHomeGuideComponent(container);
        initFormComponent(bottomContainer);
        initResetMapComponent(floatContainer);
        initReportComponent(floatContainer);
        initWalletComponent(floatContainer);
        initInfoWindowComponent(container);
        initMapLineComponent(container);
        initWebComponent(container);
    }

    private void initShadow(ViewGroup container) {
        shadowView = container.findViewById(R.id.ofo_home_shadow);
        dragHelper = new DragDetector(getContext());
        dragHelper.setOnDragListener(this);
        // Returning true consumes every touch on the shadow, so views beneath it get no taps while
        // it is shown; the detector reports the gesture back through onMove and onEnd.
        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dragHelper.onTouchEvent(event);
                return true;
            }
        });
    }

    private void initBannerComponent(ViewGroup container) {
        // Index 0 makes the banner the root's first child, beneath everything added later. Its
        // view also reports content changes to the presenter, which then recomputes the map
        // padding.
        bannerComponent = (AbsBannerComponent) newComponent("banner", 1001);
        if (bannerComponent != null) {
            initComponent(bannerComponent, "banner", container, 1001);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            addComponentView(container, bannerComponent.getView(), 0, layoutParams);
            bindPresenter(presenter, bannerComponent.getPresenter());
            ((IBannerView) bannerComponent.getView())
                    .setContentChangeListener(presenter);
        }
    }

    private void initDepartureComponent(ViewGroup container) {
        departureComponent = (AbsDepartureComponent) newComponent("departure", 1001);
        if (departureComponent != null) {
            initComponent(departureComponent, "banner", container, 1001);
            bindPresenter(presenter, departureComponent.getDeparturePresenter());
            // The departure presenter is initialised only when present; bindPresenter already
            // ignores a null presenter.
            if (departureComponent.getDeparturePresenter() != null) {
                departureComponent.getDeparturePresenter().initDeparture();
            }
        }
    }

    private void initHomeGuideComponent(ViewGroup container) {
        homeGuideComponent =
                (AbsHomeGuideComponent) newComponent("home_guide", 1001);
        if (homeGuideComponent != null) {
            initComponent(homeGuideComponent, "home_guide", container, 1001);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Index 1 places the guide right after the banner in child order, pinned to the bottom
            // of the root.
            addComponentView(container, homeGuideComponent.getView(), 1, layoutParams);
            bindPresenter(presenter, homeGuideComponent.getPresenter());
        }
    }

    private void initMapLineComponent(ViewGroup container) {
        mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1001);
        if (mapLineComponent != null) {
            initComponent(mapLineComponent, "map_line", container, 1001);
            if (mapLineComponent.getMapLinePresenter() != null) {
                bindPresenter(presenter, mapLineComponent.getMapLinePresenter());
            }
        }
    }

    private void initWebComponent(ViewGroup container) {
        // Constructed directly rather than through newComponent, so it is never null here. Each
        // directly built component gets the same kind of params, with activity and fragment set.
        webComponent = new OfoHomeWebComponent();
        ComponentParams param = ComponentParams.from(getBusinessContext(), getBusinessId(), 1001);
        param.setActivity(getActivity()).setFragment(this);
        webComponent.init(param, container);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index -1 appends the view as the last child and MATCH_PARENT fills the root in both
        // directions, so it is drawn over everything added earlier.
        addComponentView(container, webComponent.getView(), -1, rlp);
        bindPresenter(presenter, webComponent.getPresenter());
    }

    private void initFormComponent(ViewGroup container) {
        formComponent = new OfoFormComponent();
        ComponentParams param = ComponentParams.from(getBusinessContext(), getBusinessId(), 1001);
        param.setActivity(getActivity()).setFragment(this);
        // Goes into the bottom container; its measured height is what getBottomUsedHeight returns.
        formComponent.init(param, container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addComponentView(container, formComponent.getView(), -1, layoutParams);
        bindPresenter(presenter, formComponent.getPresenter());
    }

    private void initResetMapComponent(ViewGroup container) {
        resetMapComponent = new ResetMapComponent();
        ComponentParams param = ComponentParams.from(getBusinessContext(), getBusinessId(), 1001);
        param.setActivity(getActivity()).setFragment(this);
        resetMapComponent.init(param, container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The id is set before adding, so report and wallet, which are added next, can anchor to
        // it with ABOVE and ALIGN_BOTTOM.
        resetMapComponent.getView().getView().setId(R.id.ofo_home_reset_view);
        addComponentView(container, resetMapComponent.getView(), -1, layoutParams);
        bindPresenter(presenter, resetMapComponent.getPresenter());
    }

    private void initReportComponent(ViewGroup container) {
        reportComponent = new ReportComponent();
        ComponentParams param = ComponentParams.from(getBusinessContext(), getBusinessId(), 1001);
        param.setActivity(getActivity()).setFragment(this);
        reportComponent.init(param, container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits directly above the reset button, separated from it by the oc_dp_16 margin.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ofo_home_reset_view);
        layoutParams.bottomMargin = ResourcesHelper
                .getDimensionPixelSize(getContext(), R.dimen.oc_dp_16);
        addComponentView(container, reportComponent.getView(), -1, layoutParams);
        bindPresenter(presenter, reportComponent.getPresenter());
    }

    private void initWalletComponent(ViewGroup container) {
        walletComponent = new OfoWalletComponent();
        ComponentParams param = ComponentParams.from(getBusinessContext(), getBusinessId(), 1001);
        param.setActivity(getActivity()).setFragment(this);
        walletComponent.init(param, container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right-aligned, with its bottom edge level with the reset button; the -5 dp bottom
        // margin, converted to pixels, moves it that far below that edge.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ofo_home_reset_view);
        layoutParams.bottomMargin = UIUtils.dip2px(getContext(), -5F);
        addComponentView(container, walletComponent.getView(), -1, layoutParams);
        bindPresenter(presenter, walletComponent.getPresenter());
    }

    private void initInfoWindowComponent(ViewGroup container) {
        infoWindowComponent = (AbsInfoWindowComponent) newComponent("info_window", 1001);
        if (infoWindowComponent != null) {
            initComponent(infoWindowComponent, "info_window", container, 1001);
            if (infoWindowComponent.getInfoWindowPresenter() != null) {
                bindPresenter(presenter, infoWindowComponent.getInfoWindowPresenter());
            }
        }
    }

    /**
     * Silently skips a null component or a component without a view, so optional components never
     * add an empty child.
     */
    private void addComponentView(ViewGroup parent, IComponentView component, int index,
                                  RelativeLayout.LayoutParams layoutParams) {
        View view = null;
        if (component != null) {
            view = component.getView();
        }
        if (view != null) {
            parent.addView(view, index, layoutParams);
        }
    }

    /**
     * Null presenters are skipped, so callers can bind a component's presenter without checking it
     * first.
     */
    private void bindPresenter(PresenterGroup group, IPresenter presenter) {
        if (presenter != null) {
            group.addChild(presenter);
        }
    }

    /**
     * Forwards to the first-layout listener when one is set; the presenter answers by refreshing
     * the map padding.
     */
    protected void notifyFirstLayout() {
        if (firstLayoutListener != null) {
            firstLayoutListener.onFirstLayout();
        }
    }

    @Override
    protected void destroyView() {
        super.destroyView();
        // Clears the banner's listener so the banner stops calling into the presenter, which is
        // dropped on the next lines.
        if (bannerComponent != null && bannerComponent.getView() != null) {
            ((IBannerView) bannerComponent.getView())
                    .setContentChangeListener(null);
        }
        presenter = null;
        bannerComponent = null;
        departureComponent = null;
        homeGuideComponent = null;
        webComponent = null;
        mapLineComponent = null;
        formComponent = null;
        resetMapComponent = null;
        reportComponent = null;
        walletComponent = null;
        infoWindowComponent = null;
        rootView = null;
    }

    @Override
    public void showShadow() {
        // Fades in over 800 ms only when the shadow is not already visible, so repeated calls do
        // not restart the animation.
        if (shadowView.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);
            ViewAnimator alphaAnimate = new FadeInAnimator();
            alphaAnimate.setInterpolator(new DecelerateInterpolator());
            alphaAnimate.setTargets(new View[]{shadowView});
            alphaAnimate.setDuration(800);
            alphaAnimate.start();
        }
    }

    @Override
    public void hideShadow() {
        // GONE removes the shadow from layout entirely, unlike the float container, which stays in
        // place when hidden.
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public void showFloatContainer() {
        floatContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFloatContainer() {
        floatContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getTopUsedHeight() {
        // Adds the banner height to the root's vertical offset below the status bar. Example: root
        // at y=200, status bar 60 and banner 120 give 120 + (200 - 60) = 260; with no banner the
        // result is 140.
        int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);
        boolean isBannerNotShow = bannerComponent == null || bannerComponent.getView() == null;
        int height = isBannerNotShow ? 0 : ((IBannerView) bannerComponent.getView())
                .getView().getHeight();
        height += (rootLocation[1] - UIUtils.getStatusBarHeight(getContext()));
        return height;
    }

    @Override
    public int getBottomUsedHeight() {
        // Height of the form view in the bottom container, or 0 once destroyView has cleared the
        // component.
        return formComponent == null ? 0 : formComponent.getView()
                .getView().getHeight();
    }

    /**
     * Movement during a drag is ignored; only the end of the gesture is acted on.
     */
    @Override
    public void onMove(float deltaX, float deltaY) {

    }

    @Override
    public void onEnd(boolean isFling, boolean isTopToBottom) {
        // A fling passes the inverse of isTopToBottom to the listener. Any other drag end is
        // tracked and always passes true, which the presenter answers by publishing its
        // top-to-down fling event.
        if (isFling) {
            if (shadowFlingListener != null) {
                shadowFlingListener.onShadowFling(!isTopToBottom);
            }
        } else {
            EventTracker.trackEvent("");
            if (shadowFlingListener != null) {
                shadowFlingListener.onShadowFling(true);
            }
        }
    }

    @Override
    public void setOnShadowFlingListener(IOfoHomeView.OnShadowFlingListener listener) {
        this.shadowFlingListener = listener;
    }

    @Override
    public void setOnFirstLayoutListener(IOfoHomeView.OnFirstLayoutListener listener) {
        this.firstLayoutListener = listener;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; when it is granted, the request code is
        // published as the event data.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventPublisher.getInstance().publish("ofo_home_permission_result", requestCode);
        }
    }

    @Override
    public void onBackToHome() {
        super.onBackToHome();
        // Order data is cleared whenever the user returns to home, in addition to the clears the
        // presenter does in onAdd and onBackHome.
        OrderStore.clear();
    }


}
