/*
 * Builds the screen shown after a ride ends: a title bar, map helpers (route line, map reset,
 * drive route) created with the view, and one bottom panel at a time inside a FrameLayout. The
 * presenter calls the show methods to switch the bottom panel between a pay-entrance stack, a
 * payment view, an evaluate/operating container and a red-packet view. Each show method builds its
 * panel once, cross-fades away from whatever panel is already present, and when the fade ends
 * removes the old panel's views and child presenters. Every layout change then posts
 * mapPaddingTask, which pads the map by the title bar height and the current panel height. The
 * shared animating flag delays that padding update while a transition or enter animation runs.
 */
package com.didi.ofo.template.ofo.enservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.components.ofobicycleinfo.AbsOfoBicycleInfoComponent;
import com.didi.bike.components.ofobicycleinfo.OfoBicycleInfoComponent;
import com.didi.bike.components.oforedpacket.AbsOfoRedPacketComponent;
import com.didi.bike.components.oforedpacket.OfoRedPacketComponent;
import com.didi.bike.components.oforideinfo.AbsOfoRideInfoComponent;
import com.didi.bike.components.oforideinfo.OfoRideInfoComponent;
import com.didi.ofo.plugin.R;
import com.didi.onecar.animation.AnimatorBase;
import com.didi.onecar.animation.FadeSwitchAnimation;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams2;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ViewProvider;
import com.didi.onecar.component.driveroute.DriveRouteComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.AbsEvaluateOperatingContainerComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.view.EvaluateOperatingView;
import com.didi.onecar.component.lockscreen.map.MapOptimalParams;
import com.didi.onecar.component.mapline.MapLineBaseComponent;
import com.didi.onecar.component.mapline.impl.MapLineView2;
import com.didi.onecar.component.operation.OperationShareComponent;
import com.didi.onecar.component.operation.horizontal.HorizontalOperationView;
import com.didi.onecar.component.payentrance.PayEntranceComponent2;
import com.didi.onecar.component.payentrance.view.PayEntranceView;
import com.didi.onecar.component.payment.AbstractPaymentComponent;
import com.didi.onecar.component.payment.view.PaymentViewComponent;
import com.didi.onecar.component.reset.BaseResetComponent;
import com.didi.onecar.component.mapreset.presenter.MapResetPresenter;
import com.didi.onecar.template.common.SlideInAnimator;
import com.didi.onecar.template.common.SlideOutAnimator;
import com.didi.onecar.template.onservice.components.OnServiceFirstModule;
import com.didi.onecar.template.onservice.components.OnServiceSecondModule;
import com.didi.onecar.util.DisplayUtil;
import com.didi.onecar.util.TrackUtil;
import com.didi.onecar.widgets.divider.DividerLinearLayout;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * The IOfoEndServiceView methods swap bottom panels. createInnerView builds the sub-components
 * that the evaluate/operating container asks for through EvaluateOperatingView.InnerViewFactory.
 */
public final class OfoEndServiceFragment extends AbsNormalFragment implements IOfoEndServiceView, EvaluateOperatingView.InnerViewFactory {
    /**
     * Parent PresenterGroup for every component presenter added here. It is assigned only in
     * onCreateTopPresenter and set to null in onDestroyViewImpl, which is why the remove methods
     * and the back listener check it first.
     */
    private OfoEndServicePresenter presenter;
    /**
     * Holds every bottom panel. Each panel is added with bottom gravity, so panels stack over one
     * another until the old one is removed.
     */
    private FrameLayout componentContainer;
    /**
     * Non-null only while the pay-entrance stack is on screen. It is created in
     * showPayEntranceView and cleared in removePayEntranceViews, and other methods test it as the
     * "pay entrance is shown" flag.
     */
    private DividerLinearLayout payContainer;
    private CommonTitleBar titleBar;
    private AbsOfoBicycleInfoComponent bicycleInfoComponent;
    private AbsOfoRideInfoComponent rideInfoComponent;
    private OperationShareComponent operationComponent;
    private PayEntranceComponent2 payEntranceComponent;
    private MapLineBaseComponent mapLineComponent;
    private AbstractPaymentComponent payComponent;
    private DriveRouteComponent driveRouteComponent;
    private BaseResetComponent resetMapComponent;
    private AbsEvaluateOperatingContainerComponent evaluateOperatingComponent;
    /**
     * Components built through createInnerView. removeOperatingActivityView detaches their
     * presenters and clears the list together with the evaluate container.
     */
    private List<IComponent> innerComponents = new LinkedList<>();
    private AbsOfoRedPacketComponent redPacketComponent;
    /**
     * Overlay faded in or out by animateVisibility during some panel switches.
     */
    private View maskView;

    /**
     * Every mapPaddingTask post goes through this handler, so removeCallbacks before each post
     * keeps at most one pending padding update.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a fade or enter animation until it ends. While it is true, the size
     * and layout listeners delay the padding update by one switch duration so the map is not
     * padded mid-animation.
     */
    private boolean animating = false;
    private static final String GLOBAL_ID = "g_PageId";
    private static final String GLOBAL_ENDS = "ends";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page id as a global tracking value on creation, so it is already set
        // before any view exists.
        TrackUtil.putGlobal(GLOBAL_ID, GLOBAL_ENDS);
    }

    @Nullable
    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on onCreateTopPresenter having already created presenter; a null presenter here
        // would throw.
        presenter.setIView(this);
        View rootView = inflater.inflate(R.layout.ofo_fragment_end_service,
                container, false);

        maskView = rootView.findViewById(R.id.mask);
        // Returning true consumes every touch, so while the mask is visible, nothing beneath it
        // receives taps.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        titleBar = (CommonTitleBar) rootView.findViewById(R.id.ofo_end_service_fragment_title_bar);
        titleBar.setTitleLineVisible(View.GONE);
        titleBar.setTitle(R.string.ofo_endservice_fragment_title);
        final View titleTextView = titleBar.findViewById(com.didi.onecar.base.R.id.common_title_bar_middle_tv);
        titleBar.bringToFront();
        titleTextView.bringToFront();
        // After a 60 ms delay, makes the title text focusable and sends a hover-enter
        // accessibility event, so accessibility services are pointed at the title once the view is
        // attached.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleTextView != null) {
                    titleTextView.setFocusable(true);
                    titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        }, 60);

        parentNoClipChildren(rootView, titleTextView);

        // The top-left back button goes through the presenter as BackType.TopLeft. The null check
        // covers clicks arriving after onDestroyViewImpl cleared presenter.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        componentContainer = (FrameLayout) rootView.findViewById(R.id.ofo_end_service_component_container);

        // These three map components are initialized with a null parent, so none of them adds a
        // view into this layout.
        initMapLine();
        initResetMap();
        initDriveRoute();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, before onCreateViewImpl inflates this fragment's layouts, so the
        // activity resources are hooked for the plugin package first.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
        getBusinessContext().hideUnOpenReminder(true);
    }

    @Override
    public void showPayEntranceView() {
        // Only the first call builds the stack. Later calls do nothing while payContainer exists.
        if (payContainer == null) {
            payContainer = createDividerLayout(R.id.ofo_end_service_prepare_pay_container, componentContainer);
            payContainer.setId(R.id.ofo_end_service_prepare_pay_container);

            // A vertical inner layout groups bicycle info and ride info, with a top margin from
            // oc_dp_5 when a context is available.
            LinearLayout itemLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getContext() != null) {
                itemParams.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.oc_dp_5), 0, 0);
            }
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            payContainer.addView(itemLayout, itemParams);

            // The call order fixes the vertical order: bicycle info, then ride info inside the
            // inner layout, then the operation row and the pay entrance directly in payContainer.
            initBicycleInfo(itemLayout);
            initRideInfo(itemLayout);
            initOperation(payContainer);
            initPayEntrance(payContainer);
            
            // Fires the padding update once, on the first growth after the initial layout. For
            // example, a first size report 0x0→1080x300 is ignored (old size zero), and a later
            // one 1080x300→1080x420 schedules the update and unregisters the listener. Shrinking
            // or a zero height never triggers it.
            payContainer.setOnSizeChangeListener(new DividerLinearLayout.OnSizeChangeListener() {
                @Override
                public void onSizeChange(int w, int h, int oldw, int oldh) {
                    // Only react once the container has grown taller than before
                    if (isDestroyed() || (oldw == 0 && oldh == 0) || h == 0 || h <= oldh) {
                        return;
                    }
                    payContainer.setOnSizeChangeListener(null);
                    int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
                    mainHandler.removeCallbacks(mapPaddingTask);
                    mainHandler.postDelayed(mapPaddingTask, animating ? duration : 0);
                }
            });
            // One-shot listener that schedules a padding update after the container's first global
            // layout. The delay equals the switch duration if a transition is still running.
            payContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isDestroyed()) {
                        return;
                    }
                    payContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mainHandler.removeCallbacks(mapPaddingTask);
                    int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
                    mainHandler.postDelayed(mapPaddingTask, animating ? duration : 0);
                }
            });
            
            // Works out which panel is currently shown, so the new stack can fade from it.
            boolean transitionPay = payComponent != null;
            boolean transitionEvaluation = evaluateOperatingComponent != null;
            boolean showRedPacket = redPacketComponent != null;

            // Nothing else is on screen, so the stack simply appears; the listeners above handle
            // the padding.
            if (!transitionPay && !transitionEvaluation && !showRedPacket) {
                return;
            }
            if (transitionPay || transitionEvaluation || showRedPacket) {
                // The mask is hidden whenever the stack replaces another panel.
                animateVisibility(false, maskView);
            }
            View transitionContainer = payContainer;
            // The outgoing panel is chosen in priority order: payment view, then red packet, then
            // evaluate container. For example, with payment and evaluate both present, the fade
            // runs against the payment view, and on its end both panels are removed.
            View toView = transitionPay ?
                    ((PaymentViewComponent)payComponent.getView()).getView() :
                    showRedPacket ? redPacketComponent.getView().getView() :
                            ((EvaluateOperatingView)evaluateOperatingComponent.getView()).getView();
            final boolean finalTransitionPay = transitionPay;
            final boolean finalTransitionEvaluation = transitionEvaluation;
            final boolean finalRemoveRedPacket = showRedPacket;
            // When the fade ends, every panel that was present beforehand is removed, and the
            // padding is recomputed right away from the new stack.
            startTransition(transitionContainer, toView, new AnimatorBase.ListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalTransitionPay) {
                        removePayView();
                    }
                    if (finalTransitionEvaluation) {
                        removeOperatingActivityView();
                    }
                    if (finalRemoveRedPacket) {
                        removeRedPacketView();
                    }
                    mainHandler.removeCallbacks(mapPaddingTask);
                    mainHandler.post(mapPaddingTask);
                }
            });
        }
    }

    private void initEvaluateOperating(FrameLayout container) {
        AbsEvaluateOperatingContainerComponent component =
                (AbsEvaluateOperatingContainerComponent) newComponent("evaluate_operating", 1015);
        if (component != null) {
            String[] args = {"type_operating_activity"};
            Bundle arg = new Bundle();
            arg.putStringArray("sub_comps_type_array", args);
            initComponent(component, "evaluate_operating", container, 1015, arg);

            EvaluateOperatingView componentView = (EvaluateOperatingView) component.getView();
            if (componentView != null) {
                // Registers this fragment as the container's close listener.
                componentView.setCloseListener(this);
            }

            View view = componentView != null ? componentView.getView() : null;
            // The component is stored only when it yields a view. If it does not,
            // evaluateOperatingComponent stays null and showOperatingActivityView returns early.
            if (view != null) {
                evaluateOperatingComponent = component;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                view.setId(R.id.end_service_evaluate_view_id);
                container.addView(view, layoutParams);

                presenter.addChild(evaluateOperatingComponent.getPresenter());
            }
        }
    }

    @Override
    public void showPayView() {
        // Only the first call builds the payment view; it is skipped if the "payment" component
        // cannot be created.
        if (payComponent == null) {
            initPayView(componentContainer);
            if (payComponent == null) {
                return;
            }
            boolean transitionContainer = payContainer != null;
            boolean transitionEvaluation = evaluateOperatingComponent != null;
            boolean removeRedPacket = redPacketComponent != null;

            // The fade runs only when the pay-entrance stack or the evaluate container is present.
            // Otherwise the payment view just appears on top.
            if (!transitionContainer && !transitionEvaluation) {
                return;
            }
            if (transitionContainer) {
                // The mask fades in only when leaving the pay-entrance stack.
                animateVisibility(true, maskView);
            }
            View fromView = ((PaymentViewComponent)payComponent.getView()).getView();
            // The outgoing panel is, in priority order, the pay-entrance stack, then the red
            // packet, then the evaluate container. Each of the three flags decides separately what
            // is removed when the fade ends.
            View transitionView = transitionContainer ?
                    payContainer :
                    removeRedPacket ? redPacketComponent.getView().getView() :
                            ((EvaluateOperatingView)evaluateOperatingComponent.getView()).getView();
            final boolean finalTransitionContainer = transitionContainer;
            final boolean finalTransitionEvaluation = transitionEvaluation;
            final boolean finalTransitionRedPacket = removeRedPacket;
            startTransition(fromView, transitionView, new AnimatorBase.ListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalTransitionContainer) {
                        removePayEntranceViews();
                    }
                    if (finalTransitionEvaluation) {
                        removeOperatingActivityView();
                    }
                    if (finalTransitionRedPacket) {
                        removeRedPacketView();
                    }
                    mainHandler.removeCallbacks(mapPaddingTask);
                    mainHandler.post(mapPaddingTask);
                }
            });
        }
    }

    @Override
    public void showOperatingActivityView() {
        // Builds the evaluate/operating panel once, then fades away from the payment view if
        // present, otherwise from the pay-entrance stack.
        if (evaluateOperatingComponent == null) {
            initEvaluateOperating(componentContainer);
            if (evaluateOperatingComponent == null) {
                return;
            }
            boolean transitionPay = payComponent != null;
            boolean transitionContainer = payContainer != null;

            if (!transitionPay && !transitionContainer) {
                return;
            }
            if (transitionPay) {
                // The mask fades in only when leaving the payment view.
                animateVisibility(true, maskView);
            }
            View fromView = ((EvaluateOperatingView)evaluateOperatingComponent.getView()).getView();
            View transitionView = transitionPay ? ((PaymentViewComponent)payComponent.getView()).getView() : payContainer;
            final boolean finalTransitionPay = transitionPay;
            final boolean finalTransitionContainer = transitionContainer;
            startTransition(fromView, transitionView, new AnimatorBase.ListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalTransitionPay) {
                        removePayView();
                    }
                    if (finalTransitionContainer) {
                        removePayEntranceViews();
                    }
                    mainHandler.removeCallbacks(mapPaddingTask);
                    mainHandler.post(mapPaddingTask);
                }
            });
        }
    }

    @Override
    public void showRedPackeView() {
        // Same pattern as showOperatingActivityView, but for the red-packet panel. The red packet
        // is built directly, so the null recheck matters only if initRedPacket is changed.
        if (redPacketComponent == null) {
            initRedPacket(componentContainer);
            if (redPacketComponent == null) {
                return;
            }

            boolean transitionPay = payComponent != null;
            boolean transitionContainer = payContainer != null;

            if (!transitionPay && !transitionContainer) {
                return;
            }
            if (transitionPay) {
                animateVisibility(true, maskView);
            }
            View fromView = redPacketComponent.getView().getView();
            View transitionView = transitionPay ? ((PaymentViewComponent)payComponent.getView()).getView() : payContainer;
            final boolean finalTransitionPay = transitionPay;
            final boolean finalTransitionContainer = transitionContainer;
            startTransition(fromView, transitionView, new AnimatorBase.ListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalTransitionPay) {
                        removePayView();
                    }
                    if (finalTransitionContainer) {
                        removePayEntranceViews();
                    }
                    mainHandler.removeCallbacks(mapPaddingTask);
                    mainHandler.post(mapPaddingTask);
                }
            });
        }
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // The only place presenter is set to a non-null value; onCreateViewImpl and every init
        // method depend on it.
        presenter = new OfoEndServicePresenter(getBusinessContext(), getContext(), getArguments());
        return presenter;
    }

    private void initPayView(FrameLayout container) {
        payComponent = (AbstractPaymentComponent) newComponent("payment", 1015);
        if (payComponent != null) {
            initComponent(payComponent, "payment", container, 1015);

            ViewProvider componentView = payComponent.getView();
            View view = componentView != null ? componentView.getView() : null;
            if (view != null) {
                view.setId(R.id.ofo_end_service_pay_component);
                FrameLayout.LayoutParams payLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                payLayoutParams.gravity = Gravity.BOTTOM;

                container.addView(view, payLayoutParams);
                // Brought to front so the payment view draws above any panel still inside
                // componentContainer.
                view.bringToFront();
            }

            // The presenter is attached even when no view was produced, as long as the component
            // exists.
            attachPresenter(presenter, payComponent.getPresenter());
        }
    }

    private void initPayEntrance(LinearLayout container) {
        // Added to payContainer after the operation row, so it sits at the bottom of the stack.
        payEntranceComponent = (PayEntranceComponent2) newComponent("pay_entrance", 1015);
        if (payEntranceComponent != null) {
            initComponent(payEntranceComponent, "pay_entrance", container, 1015);

            PayEntranceView componentView = (PayEntranceView) payEntranceComponent.getView();
            View view = componentView != null ? componentView.getView() : null;
            if (view != null) {
                view.setId(R.id.ofo_end_service_pay_entrance_component);
                container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            attachPresenter(presenter, payEntranceComponent.getPresenter());
        }
    }

    private void initOperation(LinearLayout container) {
        operationComponent = (OperationShareComponent) newComponent("operation", 1015);
        if (operationComponent != null) {
            initComponent(operationComponent, "operation", container, 1015);

            HorizontalOperationView componentView = (HorizontalOperationView) operationComponent.getView();
            View view = componentView != null ? componentView.getView() : null;
            if (view != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setId(R.id.ofo_end_service_operation_for_pay_component);
                container.addView(view, layoutParams);
            }

            attachPresenter(presenter, operationComponent.getPresenter());
        }
    }

    private void initBicycleInfo(LinearLayout container) {
        // Constructed directly and initialized through addComponent rather than newComponent, so
        // it is always created. Its view is then added by hand.
        bicycleInfoComponent = new OfoBicycleInfoComponent();
        addComponent(bicycleInfoComponent, container, 1015);

        ViewProvider componentView = bicycleInfoComponent.getView();
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            view.setId(R.id.ofo_end_service_bicycle_info_view_id);
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        attachPresenter(presenter, bicycleInfoComponent.getPresenter());
    }

    private void initRideInfo(LinearLayout container) {
        // Same direct construction as bicycle info; added below it in the same inner layout.
        rideInfoComponent = new OfoRideInfoComponent();
        addComponent(rideInfoComponent, container, 1015);

        ViewProvider componentView = rideInfoComponent.getView();
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            view.setId(R.id.ofo_end_service_ride_info_view_id);
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        attachPresenter(presenter, rideInfoComponent.getPresenter());
    }

    private void initMapLine() {
        mapLineComponent = (MapLineBaseComponent) newComponent("map_line", 1015);
        if (mapLineComponent != null) {
            // The null container means the route line has no view in this layout. Its view is
            // later cast to MapLineView2 in updateMapPadding.
            initComponent(mapLineComponent, "map_line", null, 1015);
            attachPresenter(presenter, mapLineComponent.getPresenter());
        }
    }

    private void initResetMap() {
        resetMapComponent = (BaseResetComponent) newComponent("reset_map", 1015);
        if (resetMapComponent != null) {
            // Its presenter is later cast to MapResetPresenter in updateMapPadding to receive the
            // map padding.
            initComponent(resetMapComponent, "reset_map", null, 1015);

            IPresenter mapPresenter = resetMapComponent.getPresenter();
            if (mapPresenter != null) {
                presenter.addChild(mapPresenter);
            }
        }
    }

    private void initDriveRoute() {
        driveRouteComponent = (DriveRouteComponent) newComponent("drive_route", 1015);
        if (driveRouteComponent != null) {
            initComponent(driveRouteComponent, "drive_route", null, 1015);

            IPresenter routePresenter = driveRouteComponent.getPresenter();
            if (routePresenter != null) {
                this.presenter.addChild(routePresenter);
            }
        }
    }

    /**
     * Takes the whole stack down. It detaches payContainer from its parent and removes the four
     * child presenters, then clears all five fields so the show methods and updateMapPadding treat
     * the stack as gone. It does nothing while presenter is null.
     */
    private void removePayEntranceViews() {
        if (payContainer != null && presenter != null) {
            ViewGroup parent = (ViewGroup) payContainer.getParent();
            parent.removeView(payContainer);
            payContainer = null;
            if (bicycleInfoComponent != null && bicycleInfoComponent.getPresenter() != null) {
                presenter.removeChild(bicycleInfoComponent.getPresenter());
            }
            if (payEntranceComponent != null && payEntranceComponent.getPresenter() != null) {
                presenter.removeChild(payEntranceComponent.getPresenter());
            }
            if (rideInfoComponent != null && rideInfoComponent.getPresenter() != null) {
                presenter.removeChild(rideInfoComponent.getPresenter());
            }
            if (operationComponent != null && operationComponent.getPresenter() != null) {
                presenter.removeChild(operationComponent.getPresenter());
            }
            rideInfoComponent = null;
            bicycleInfoComponent = null;
            payEntranceComponent = null;
            operationComponent = null;
        }
    }

    /**
     * Removes the payment view from componentContainer and detaches its presenter. It then clears
     * payComponent, so the next showPayView builds a fresh one.
     */
    private void removePayView() {
        if (payComponent != null && componentContainer != null) {
            componentContainer.removeView(((PaymentViewComponent)payComponent.getView()).getView());
            if (presenter != null && payComponent.getPresenter() != null) {
                presenter.removeChild(payComponent.getPresenter());
            }
            payComponent = null;
        }
    }

    // Keeps the map clear of the title bar and of the bottom panel currently shown
    private void updateMapPadding() {
        // Without the route line component or its presenter there is nothing to pad, so it
        // returns.
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null) {
            return;
        }
        // The top padding is the measured title bar height. Before the first layout this is 0,
        // which is why onFirstLayoutDone posts the task again.
        int mapPaddingTop = titleBar != null ? titleBar.getHeight() : 0;
        int mapPaddingBottom = 0;
        boolean haveOrderContainer = payComponent != null;
        boolean havePayContainer = payContainer != null;
        boolean haveOperation = evaluateOperatingComponent != null;
        boolean haveRedPacketView = redPacketComponent != null;
        // The bottom padding comes from the first present panel in the order payment, pay-entrance
        // stack, red packet, evaluate. For example, a 120 px title bar and a 480 px payment view
        // give top 120 and bottom 480; with no panel the bottom stays 0.
        if (haveOrderContainer) {
            mapPaddingBottom = ((PaymentViewComponent)payComponent.getView()).getView().getHeight();
        } else if (havePayContainer) {
            // The pay-entrance stack uses its getAdjustHeight value instead of its raw height.
            mapPaddingBottom = payContainer.getAdjustHeight();
        } else if (haveRedPacketView) {
            mapPaddingBottom = redPacketComponent.getView().getView().getHeight();
        } else if (haveOperation) {
            mapPaddingBottom = ((EvaluateOperatingView)evaluateOperatingComponent.getView()).getView().getHeight();
        }

        MapOptimalParams.Padding2 padding = new MapOptimalParams.Padding2();
        padding.top = mapPaddingTop;
        padding.bottom = mapPaddingBottom;
        // Only the reset presenter receives the padding.
        if (resetMapComponent != null) {
            ((MapResetPresenter) resetMapComponent.getPresenter())
                    .setPadding(padding);
        }
        MapLineView2 mapLineComponentView =(MapLineView2) mapLineComponent.getView();
        // The map logo is anchored bottom-right, with two 15 dp values converted to pixels for the
        // current display.
        mapLineComponentView.setLogoLayout(Gravity.BOTTOM | Gravity.RIGHT, 0, 0, DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
    }

    private DividerLinearLayout createDividerLayout(int id, FrameLayout parent) {
        // Inflated without attaching, then added explicitly so it gets full-width, wrap-height,
        // bottom-gravity params.
        DividerLinearLayout fragmentViewWrapper = (DividerLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.oc_divider_linear_layout_item, parent, false);
        fragmentViewWrapper.setId(id);
        FrameLayout.LayoutParams fragmentViewWrapperParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fragmentViewWrapperParams.gravity = Gravity.BOTTOM;
        parent.addView(fragmentViewWrapper, fragmentViewWrapperParams);

        return fragmentViewWrapper;
    }

    /**
     * Callers pass the incoming panel as fromView and the outgoing one as toView. toView is
     * brought to front, so the outgoing panel draws over the incoming one during the fade. The
     * animation starts only on fromView's next global layout, after the freshly added panel has
     * been laid out. The second listener resets animating after the caller's listener has been
     * added.
     */
    private void startTransition(final View fromView, final View toView, final Animator.AnimatorListener listener) {
        animating = true;
        toView.bringToFront();
        final AnimatorBase animator = new FadeSwitchAnimation();
        animator.setTargets(new View[] {fromView, toView});
        animator.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
        animator.addListener(listener);
        animator.addListener(new AnimatorBase.ListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        fromView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fromView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animator.start();
            }
        });
    }

    /**
     * Showing uses OnServiceFirstModule and sets VISIBLE when the animation starts. Hiding uses
     * OnServiceSecondModule and sets GONE only when it ends, so the view stays visible for the
     * whole animation in both directions.
     */
    private void animateVisibility(final boolean visible, final View view) {
        AnimatorBase animator = null;
        if (visible) {
            animator = new OnServiceFirstModule();
        } else {
            animator = new OnServiceSecondModule();
        }
        animator.setTargets(new View[] {view});
        animator.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
        animator.addListener(new AnimatorBase.ListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void attachPresenter(PresenterGroup parent, IPresenter subPresenter) {
        // Skips null presenters, since some components may have none.
        if (subPresenter != null) {
            parent.addChild(subPresenter);
        }
    }

    /**
     * Initializes a directly constructed component with this fragment's business context,
     * currentSID(), activity and fragment. Callers add the component's view to parent themselves
     * afterwards.
     */
    private <T extends IComponent> void addComponent(T component, ViewGroup parent, int businessId) {
        ComponentParams2 params =
                ComponentParams2.create(getBusinessContext(), currentSID(), businessId);
        params.setActivity(getActivity()).setFragment(this);
        component.init(params, parent);
    }

    /**
     * Every delayed or queued padding update runs through this task. The isDestroyed check covers
     * posts that fire after the fragment is torn down.
     */
    private final Runnable mapPaddingTask = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                updateMapPadding();
            }
        }
    };

    @Override
    protected Animator offerEnterAnimation() {
        // With no bottom panel there is no enter animation, and null is returned.
        View transitionView = getTransitionView();
        if (transitionView == null) {
            return null;
        }

        // Marks the enter animation as running, so padding updates scheduled meanwhile wait one
        // switch duration.
        animating = true;
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View titleMiddle = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        // Slides the title text and the current bottom panel together over the switch duration.
        AnimatorBase animator = new SlideOutAnimator();
        animator.setTargets(new View[] {titleMiddle, transitionView});
        animator.setDuration(duration);
        animator.addListener(new AnimatorBase.ListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });

        return animator;
    }

    @Override
    protected Animator offerExitAnimation() {
        // An exit animation is offered only when isDestroyed() reports true and a bottom panel
        // exists; otherwise it returns null.
        if (isDestroyed()) {
            View transitionView = getTransitionView();
            if (transitionView != null) {
                int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
                View titleMiddle = titleBar.findViewById(R.id.common_title_bar_middle_tv);
                AnimatorBase animator = new SlideInAnimator();
                animator.setTargets(new View[] {titleMiddle, transitionView});
                animator.setDuration(duration);
                return animator;
            }
        }

        return null;
    }

    @Override
    protected void onFirstLayoutDone() {
        super.onFirstLayoutDone();
        // Re-posts the padding task now that the title bar and panels have real sizes.
        if (isDestroyed()) {
            return;
        }
        mainHandler.removeCallbacks(mapPaddingTask);
        mainHandler.post(mapPaddingTask);
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        presenter = null;
        animating = false;
        // Drops pending padding tasks and the other posts queued on mainHandler. Clearing
        // presenter makes the remove methods and back listener no-ops from here on.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Picks the panel for enter and exit animations in order: pay-entrance stack, payment view,
     * evaluate container. The red packet is never returned.
     */
    private View getTransitionView() {
        if (payEntranceComponent != null) {
            return payContainer;
        }
        if (payComponent != null) {
            ViewProvider viewProvider = payComponent.getView();
            if (viewProvider != null && viewProvider.getView() != null) {
                return viewProvider.getView();
            }
        }
        if (evaluateOperatingComponent != null) {
            EvaluateOperatingView evaluateOperatingView = (EvaluateOperatingView) evaluateOperatingComponent.getView();
            if (evaluateOperatingView != null && evaluateOperatingView.getView() != null) {
                return evaluateOperatingView.getView();
            }
        }

        return null;
    }

    @Override
    public ViewProvider createInnerView(ViewGroup parent, String componentGroup) {
        // Returns null when the requested component group cannot be created, so the container gets
        // no sub-view for it.
        IComponent component = newComponent(componentGroup, 1015);
        if (component == null) {
            return null;
        }
        initComponent(component, componentGroup, parent, 1015);
        if (component.getPresenter() != null) {
            attachPresenter(presenter, component.getPresenter());
        }
        // Recorded so removeOperatingActivityView can detach its presenter along with the
        // container's.
        innerComponents.add(component);

        return component.getView();
    }

    private void removeOperatingActivityView() {
        // Removes the evaluate view, its presenter and every inner component presenter, then
        // clears the list and the field. It does nothing while presenter is null.
        if (evaluateOperatingComponent != null && presenter != null) {
            componentContainer.removeView(((EvaluateOperatingView)evaluateOperatingComponent.getView()).getView());
            presenter.removeChild(evaluateOperatingComponent.getPresenter());
            for(IComponent iComponent :innerComponents) {
                if (iComponent != null) {
                    presenter.removeChild(iComponent.getPresenter());
                }
            }
            innerComponents.clear();
            evaluateOperatingComponent = null;
        }
    }

    private void initRedPacket(FrameLayout container) {
        // Constructed directly like the info components, placed bottom-aligned in
        // componentContainer with its presenter attached.
        redPacketComponent = new OfoRedPacketComponent();
        addComponent(redPacketComponent, container, 1015);

        ViewProvider componentView = redPacketComponent.getView();
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            view.setId(R.id.ofo_end_service_redpacket_view_id);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            container.addView(view, layoutParams);
        }

        attachPresenter(presenter, redPacketComponent.getPresenter());
    }

    private void removeRedPacketView() {
        // Removes the red-packet view and presenter, then clears the field so showRedPackeView can
        // build a new one. It is skipped while presenter is null.
        if (redPacketComponent != null && presenter != null) {
            componentContainer.removeView(redPacketComponent.getView().getView());
            presenter.removeChild(redPacketComponent.getPresenter());
            redPacketComponent = null;
        }
    }
}
