/*
 * Builds and drives the end-of-ride screen: a title bar over the map, and a bottom panel that
 * swaps between a pay entrance stack, a payment view, an evaluate/operating container and a red
 * packet view. The presenter calls the show methods. Each one creates its component once, adds the
 * view to the shared componentContainer and registers the presenter under topPresenter. If another
 * panel is already on screen, it then runs a switch animation and removes the old panels when that
 * animation ends. Whether a field is null is the only record of which panels exist, and
 * updateMapPadding reads those fields to size the map's bottom padding. Padding refreshes all go
 * through one Runnable on a main-thread handler, which is re-posted after layout changes and
 * animations and cleared when the view is destroyed.
 */
package com.didi.bike.htw.template.enservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.components.ofobicycleinfo.AbsOfoBicycleInfoComponent;
import com.didi.bike.components.oforedpacket.AbsOfoRedPacketComponent;
import com.didi.bike.components.oforedpacket.OfoRedPacketComponent;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.bike.components.oforideinfo.AbsOfoRideInfoComponent;
import com.didi.bike.components.oforideinfo.OfoRideInfoComponent;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.anim.SwitchAnimatorSet;
import com.didi.onecar.anim.ViewAnimatorSet;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.AbsEvaluateOperatingContainerComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;
import com.didi.onecar.component.lockscreen.model.padding.MapPadding;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.mapline.view.IMapLineView;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.operation.view.IOperationView;
import com.didi.onecar.component.payentrance.AbsPayEntranceComponent;
import com.didi.onecar.component.payentrance.view.IPayEntranceView;
import com.didi.onecar.component.payment.AbsPaymentComponent;
import com.didi.onecar.component.payment.view.IPaymentView;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;
import com.didi.onecar.template.common.EnterAnimatorSet;
import com.didi.onecar.template.common.ExitAnimatorSet;
import com.didi.onecar.template.onservice.anim.FadeInAnimatorSet;
import com.didi.onecar.template.onservice.anim.FadeOutAnimatorSet;
import com.didi.onecar.utils.DisplayUtil;
import com.didi.onecar.utils.TraceUtil;
import com.didi.onecar.widgets.divider.DividerLinearLayout;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.virtualapk.utils.PluginUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the view that BikeEndServicePresenter drives and as the InnerViewCreator that the
 * evaluate/operating container calls back to build its sub-components.
 */
public final class BikeEndServiceFragment extends AbsNormalFragment implements BikeEndServiceView, IEvaluateOperatingContainerView.InnerViewCreator {
    /**
     * Created in onCreateTopPresenter and set to null in onDestroyViewImpl. The remove methods and
     * the back listener check it, so they do nothing once the view is gone.
     */
    private BikeEndServicePresenter topPresenter;
    private AbsMapLineComponent mapLineComponent;
    private AbsPayEntranceComponent payEntranceComponent;
    private AbsPaymentComponent paymentComponent;
    private AbsOperationComponent operationComponent;
    private AbsOfoBicycleInfoComponent bicycleInfoComponent;
    private AbsOfoRideInfoComponent rideInfoComponent;
    private AbsResetMapComponent resetMapComponent;
    private AbsDriveRouteComponent driveRouteComponent;
    private AbsEvaluateOperatingContainerComponent evaluateOperatingComponent;
    private AbsOfoRedPacketComponent redPacketComponent;
    private CommonTitleBar titleBar;
    /**
     * Common host for the payment, evaluate/operating and red packet views and the pay entrance
     * container. Each is added with the same gravity, so they overlap in one area and the switch
     * animation moves one over another.
     */
    private FrameLayout componentContainer;
    /**
     * Non-null while the pay entrance stack is shown. showPayEntranceView creates it, and
     * removePayEntranceViews detaches it and sets it back to null.
     */
    private DividerLinearLayout payEntranceContainer;
    /**
     * Overlay faded in or out during panel switches. Its touch listener swallows touches that land
     * on it.
     */
    private View maskView;
    /**
     * Used only for updateMapPaddingTask, so removeCallbacksAndMessages(null) at destroy drops
     * every pending padding refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sub-components built through createInnerView for the evaluate/operating container. They are
     * kept here so removeEvaluateOperatingView can detach their presenters along with the
     * container's own.
     */
    private List<IComponent> list = new LinkedList<>();
    /* true while a switch or enter animation is running */
    private boolean isAnimating = false;
    /**
     * Shared task for every map padding refresh. Each caller removes any pending copy before
     * posting, so at most one is queued. The destroyed check covers a post that lands after
     * teardown.
     */
    private Runnable updateMapPaddingTask = new Runnable() {
        @Override
        public void run() {
            if (!BikeEndServiceFragment.this.isDestroyed()) {
                BikeEndServiceFragment.this.updateMapPadding();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags later trace events with the end-of-service page id as a global attribute.
        TraceUtil.putGlobalAttr("g_PageId", "ends");
    }

    @Nullable
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BikeTrace.trace("bike_end_sw");
        // Relies on onCreateTopPresenter having already set topPresenter. The fragment binds
        // itself as the presenter's view before any component below is created.
        topPresenter.setIView(this);
        View conentView = inflater.inflate(R.layout.ofo_fragment_end_service, container, false);
        this.maskView = conentView.findViewById(R.id.mask);
        // Returning true consumes every touch on the mask, so while it is visible, taps on it are
        // not passed to the views beneath.
        this.maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.titleBar = (CommonTitleBar) conentView.findViewById(R.id.ofo_end_service_fragment_title_bar);
        this.titleBar.setTitleLineVisible(8);
        this.titleBar.setTitle(R.string.ofo_endservice_fragment_title);
        final View titleText = this.titleBar.findViewById(com.didi.onecar.base.R.id.common_title_bar_middle_tv);
        // Raises the title bar and then its text above sibling views, so bottom panels added later
        // into the layout do not draw over them.
        this.titleBar.bringToFront();
        titleText.bringToFront();
        // The posted runnable makes the title text focusable and sends an accessibility event from
        // it 60 ms later, after the view has been returned to the fragment.
        titleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleText != null) {
                    titleText.setFocusable(true);
                    titleText.sendAccessibilityEvent(128);
                }
            }
        }, 60);
        parentNoClipChildren(conentView, titleText);
        // The top-left back arrow goes through the presenter's back handling with the TopLeft
        // type. It is ignored after topPresenter is cleared.
        this.titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BikeEndServiceFragment.this.topPresenter != null) {
                    BikeEndServiceFragment.this.topPresenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });
        this.componentContainer = (FrameLayout) conentView.findViewById(R.id.ofo_end_service_component_container);
        // These three components get a null container, so they add no views to this layout. They
        // only contribute presenters, and updateMapPadding uses the map line and reset map ones.
        initMapLineComponent();
        initResetMapComponent();
        initDriveRouteComponent();
        return conentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hooks the host activity's resources through PluginUtil in onAttach, which the fragment
        // lifecycle runs before onCreateView inflates this module's layout.
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
        getBusinessContext().hideUnOpenReminder(true);
    }

    /**
     * Builds the pay entrance stack inside one divider container at the bottom of
     * componentContainer: ride info in a nested vertical layout, then the operation view, then the
     * pay entrance view. The null guard makes repeated calls do nothing until
     * removePayEntranceViews clears the container.
     */
    @Override
    public void showPayEntranceView() {
        if (this.payEntranceContainer == null) {
            this.payEntranceContainer = createDividerContainer(R.id.ofo_end_service_prepare_pay_container, this.componentContainer);
            this.payEntranceContainer.setId(R.id.ofo_end_service_prepare_pay_container);
            LinearLayout ridePayContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams ridePayContainerParams = new LinearLayout.LayoutParams(-1, -2);
            if (getContext() != null) {
                // The small top margin above ride info is applied only when a Context is
                // available; otherwise the layout has no margin.
                ridePayContainerParams.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.oc_dp_5), 0, 0);
            }
            ridePayContainer.setOrientation(LinearLayout.VERTICAL);
            this.payEntranceContainer.addView(ridePayContainer, ridePayContainerParams);
            // The call order fixes the vertical order. Ride info goes into ridePayContainer, which
            // was added first, and operation and pay entrance are appended after it.
            initRideInfoComponent(ridePayContainer);
            initOperationComponent(this.payEntranceContainer);
            initPayEntranceComponent(this.payEntranceContainer);
            // Refreshes padding when the stack grows after its first sizing. For example, 0x0 to
            // 1080x300 is skipped (the global layout listener handles it), 1080x300 to 1080x420
            // triggers a refresh, and 420 to 300 is ignored. The listener unregisters itself after
            // the first growth it handles.
            this.payEntranceContainer.setOnSizeChangeListener(new DividerLinearLayout.OnSizeChangeListener() {
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    if (!BikeEndServiceFragment.this.isDestroyed() && ((oldw != 0 || oldh != 0) && h != 0 && h > oldh)) {
                        BikeEndServiceFragment.this.payEntranceContainer.setOnSizeChangeListener(null);
                        int duration = BikeEndServiceFragment.this.getResources().getInteger(R.integer.fragment_switch_duration_mills);
                        BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                        // While a switch or enter animation runs, the refresh waits one switch
                        // duration so the panel heights it reads are the settled ones. Otherwise
                        // it is posted with no delay.
                        BikeEndServiceFragment.this.handler.postDelayed(BikeEndServiceFragment.this.updateMapPaddingTask, BikeEndServiceFragment.this.isAnimating ? (long) duration : 0);
                    }
                }
            });
            // Handles the container's first layout, which the size listener skips because its
            // previous size was 0x0. Removing itself makes this a one-shot refresh.
            this.payEntranceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!BikeEndServiceFragment.this.isDestroyed()) {
                        BikeEndServiceFragment.this.payEntranceContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                        int duration = BikeEndServiceFragment.this.getResources().getInteger(R.integer.fragment_switch_duration_mills);
                        BikeEndServiceFragment.this.handler.postDelayed(BikeEndServiceFragment.this.updateMapPaddingTask, BikeEndServiceFragment.this.isAnimating ? (long) duration : 0);
                    }
                }
            });
            // Panels that were already on screen before this stack. Any that exist are replaced by
            // the switch below.
            boolean hasPay;
            if (this.paymentComponent != null) {
                hasPay = true;
            } else {
                hasPay = false;
            }
            boolean hasEvaluate;
            if (this.evaluateOperatingComponent != null) {
                hasEvaluate = true;
            } else {
                hasEvaluate = false;
            }
            final boolean hasRedPacket;
            if (this.redPacketComponent != null) {
                hasRedPacket = true;
            } else {
                hasRedPacket = false;
            }
            if (hasPay || hasEvaluate || hasRedPacket) {
                if (hasPay || hasEvaluate || hasRedPacket) {
                    // The mask is faded out and ends up hidden while the pay entrance stack is
                    // shown.
                    startFadeAnimation(false, this.maskView);
                }
                // Chooses the view to animate out: payment first, then red packet, then
                // evaluate/operating. For example, with payment and evaluate both present, the
                // payment view animates out and the evaluate view is simply removed at the end.
                View oldView;
                if (hasPay) {
                    oldView = ((IPaymentView) this.paymentComponent.getView()).getView();
                } else if (hasRedPacket) {
                    oldView = ((IOfoRedPacketView) this.redPacketComponent.getView()).getView();
                } else {
                    oldView = ((IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView()).getView();
                }
                final boolean removePay = hasPay;
                final boolean removeEvaluate = hasEvaluate;
                // When the switch ends, every panel that existed is removed, not only the animated
                // one, and padding is recomputed from what remains.
                startSwitchAnimation(this.payEntranceContainer, oldView, new ViewAnimatorSet.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (removePay) {
                            BikeEndServiceFragment.this.removePaymentView();
                        }
                        if (removeEvaluate) {
                            BikeEndServiceFragment.this.removeEvaluateOperatingView();
                        }
                        if (hasRedPacket) {
                            BikeEndServiceFragment.this.removeRedPacketView();
                        }
                        BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                        BikeEndServiceFragment.this.handler.post(BikeEndServiceFragment.this.updateMapPaddingTask);
                    }
                });
            }
        }
    }

    /**
     * Creates the evaluate/operating container with a single sub-component type,
     * 'type_operating_activity', passed in the bundle; the container builds it through
     * createInnerView. The field is set only when a view was produced, so a component without a
     * view is dropped and the caller still sees null.
     */
    private void initEvaluateOperatingComponent(FrameLayout viewGroup) {
        AbsEvaluateOperatingContainerComponent component = (AbsEvaluateOperatingContainerComponent) newComponent("evaluate_operating", 1015);
        if (component != null) {
            String[] subComponentTypes = new String[]{"type_operating_activity"};
            Bundle bundle = new Bundle();
            bundle.putStringArray("sub_comps_type_array", subComponentTypes);
            initComponent(component, "evaluate_operating", viewGroup, 1015, bundle);
            IEvaluateOperatingContainerView evaluateOperatingView = (IEvaluateOperatingContainerView) component.getView();
            if (evaluateOperatingView != null) {
                evaluateOperatingView.setInnerViewCreator(this);
            }
            View view = evaluateOperatingView != null ? evaluateOperatingView.getView() : null;
            if (view != null) {
                this.evaluateOperatingComponent = component;
                FrameLayout.LayoutParams evaluateOperatingViewParams = new FrameLayout.LayoutParams(-1, -2);
                evaluateOperatingViewParams.gravity = 80;
                view.setId(R.id.end_service_evaluate_view_id);
                viewGroup.addView(view, evaluateOperatingViewParams);
                // Adds the presenter directly, without the null check that addPresenterChild
                // applies elsewhere.
                this.topPresenter.addChild(this.evaluateOperatingComponent.getPresenter());
            }
        }
    }

    /**
     * Shows the payment view once. It animates in only when a pay entrance stack or an
     * evaluate/operating container is present. A red packet on its own does not start the switch,
     * so it is removed only alongside one of those two.
     */
    @Override
    public void showPayView() {
        if (this.paymentComponent == null) {
            initPaymentComponent(this.componentContainer);
            if (this.paymentComponent != null) {
                boolean hasPayEntrance;
                boolean redPacketShown;
                if (this.payEntranceContainer != null) {
                    hasPayEntrance = true;
                } else {
                    hasPayEntrance = false;
                }
                boolean hasEvaluate;
                if (this.evaluateOperatingComponent != null) {
                    hasEvaluate = true;
                } else {
                    hasEvaluate = false;
                }
                if (this.redPacketComponent != null) {
                    redPacketShown = true;
                } else {
                    redPacketShown = false;
                }
                final boolean hasRedPacket = redPacketShown;
                if (hasPayEntrance || hasEvaluate) {
                    if (hasPayEntrance) {
                        // The mask fades in only when the payment view replaces the pay entrance
                        // stack.
                        startFadeAnimation(true, this.maskView);
                    }
                    View newView = ((IPaymentView) this.paymentComponent.getView()).getView();
                    final boolean removePayEntrance = hasPayEntrance;
                    final boolean removeEvaluate = hasEvaluate;
                    // Outgoing view in this order: pay entrance container, then red packet, then
                    // evaluate/operating. The last branch runs only when hasEvaluate is true, so
                    // that component is non-null there.
                    startSwitchAnimation(newView, hasPayEntrance ? this.payEntranceContainer : hasRedPacket ? ((IOfoRedPacketView) this.redPacketComponent.getView()).getView() : ((IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView()).getView(), new ViewAnimatorSet.SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (removePayEntrance) {
                                BikeEndServiceFragment.this.removePayEntranceViews();
                            }
                            if (removeEvaluate) {
                                BikeEndServiceFragment.this.removeEvaluateOperatingView();
                            }
                            if (hasRedPacket) {
                                BikeEndServiceFragment.this.removeRedPacketView();
                            }
                            BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                            BikeEndServiceFragment.this.handler.post(BikeEndServiceFragment.this.updateMapPaddingTask);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the evaluate/operating container once. It switches from the payment view if present,
     * otherwise from the pay entrance stack, and when the switch ends both are removed if they
     * existed. The red packet panel is not consulted or removed here.
     */
    @Override
    public void showOperatingActivityView() {
        if (this.evaluateOperatingComponent == null) {
            initEvaluateOperatingComponent(this.componentContainer);
            if (this.evaluateOperatingComponent != null) {
                boolean hasPay;
                boolean payEntranceShown;
                if (this.paymentComponent != null) {
                    hasPay = true;
                } else {
                    hasPay = false;
                }
                if (this.payEntranceContainer != null) {
                    payEntranceShown = true;
                } else {
                    payEntranceShown = false;
                }
                final boolean hasPayEntrance = payEntranceShown;
                if (hasPay || hasPayEntrance) {
                    if (hasPay) {
                        // The mask fades in only when leaving the payment view.
                        startFadeAnimation(true, this.maskView);
                    }
                    View newView = ((IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView()).getView();
                    final boolean removePay = hasPay;
                    startSwitchAnimation(newView, hasPay ? ((IPaymentView) this.paymentComponent.getView()).getView() : this.payEntranceContainer, new ViewAnimatorSet.SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (removePay) {
                                BikeEndServiceFragment.this.removePaymentView();
                            }
                            if (hasPayEntrance) {
                                BikeEndServiceFragment.this.removePayEntranceViews();
                            }
                            BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                            BikeEndServiceFragment.this.handler.post(BikeEndServiceFragment.this.updateMapPaddingTask);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as showOperatingActivityView but for the red packet view. It animates in over the
     * payment view or the pay entrance container and removes both when done. An evaluate/operating
     * container already on screen is left in place.
     */
    @Override
    public void showRedPackeView() {
        if (this.redPacketComponent == null) {
            initRedPacketComponent(this.componentContainer);
            if (this.redPacketComponent != null) {
                boolean hasPay;
                boolean payEntranceShown;
                if (this.paymentComponent != null) {
                    hasPay = true;
                } else {
                    hasPay = false;
                }
                if (this.payEntranceContainer != null) {
                    payEntranceShown = true;
                } else {
                    payEntranceShown = false;
                }
                final boolean hasPayEntrance = payEntranceShown;
                if (hasPay || hasPayEntrance) {
                    if (hasPay) {
                        startFadeAnimation(true, this.maskView);
                    }
                    View newView = ((IOfoRedPacketView) this.redPacketComponent.getView()).getView();
                    final boolean removePay = hasPay;
                    startSwitchAnimation(newView, hasPay ? ((IPaymentView) this.paymentComponent.getView()).getView() : this.payEntranceContainer, new ViewAnimatorSet.SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (removePay) {
                                BikeEndServiceFragment.this.removePaymentView();
                            }
                            if (hasPayEntrance) {
                                BikeEndServiceFragment.this.removePayEntranceViews();
                            }
                            BikeEndServiceFragment.this.handler.removeCallbacks(BikeEndServiceFragment.this.updateMapPaddingTask);
                            BikeEndServiceFragment.this.handler.post(BikeEndServiceFragment.this.updateMapPaddingTask);
                        }
                    });
                }
            }
        }
    }

    /**
     * Creates the presenter group that every component presenter in this fragment is attached to,
     * and keeps it for view binding and child registration.
     */
    protected PresenterGroup onCreateTopPresenter() {
        this.topPresenter = new BikeEndServicePresenter(getBusinessContext(), getContext(), getArguments());
        return this.topPresenter;
    }

    /**
     * The field stays set even when the component yields no view, and its presenter is still
     * registered. The view is brought to the front so it sits above panels already in the
     * container.
     */
    private void initPaymentComponent(FrameLayout viewGroup) {
        this.paymentComponent = (AbsPaymentComponent) newComponent("payment", 1015);
        if (this.paymentComponent != null) {
            initComponent(this.paymentComponent, "payment", viewGroup, 1015, getArguments());
            IComponentView view = this.paymentComponent.getView();
            View paymentView = view != null ? view.getView() : null;
            if (paymentView != null) {
                paymentView.setId(R.id.ofo_end_service_pay_component);
                FrameLayout.LayoutParams paymentLayoutParams = new FrameLayout.LayoutParams(-1, -2);
                paymentLayoutParams.gravity = 80;
                viewGroup.addView(paymentView, paymentLayoutParams);
                paymentView.bringToFront();
            }
            addPresenterChild(this.topPresenter, this.paymentComponent.getPresenter());
        }
    }

    /**
     * Appends the pay entrance view at the end of the divider container. Its presenter is
     * registered even when no view was produced.
     */
    private void initPayEntranceComponent(LinearLayout viewGroup) {
        this.payEntranceComponent = (AbsPayEntranceComponent) newComponent("pay_entrance", 1015);
        if (this.payEntranceComponent != null) {
            initComponent(this.payEntranceComponent, "pay_entrance", viewGroup, 1015, getArguments());
            IPayEntranceView view = (IPayEntranceView) this.payEntranceComponent.getView();
            View payEntranceView = view != null ? view.getView() : null;
            if (payEntranceView != null) {
                LinearLayout.LayoutParams payEntranceLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                payEntranceView.setId(R.id.ofo_end_service_pay_entrance_component);
                viewGroup.addView(payEntranceView, payEntranceLayoutParams);
            }
            addPresenterChild(this.topPresenter, this.payEntranceComponent.getPresenter());
        }
    }

    /**
     * Adds the operation view between ride info and pay entrance in the divider container. Its
     * presenter is registered whether or not a view exists.
     */
    private void initOperationComponent(LinearLayout viewGroup) {
        this.operationComponent = (AbsOperationComponent) newComponent("operation", 1015);
        if (this.operationComponent != null) {
            initComponent(this.operationComponent, "operation", viewGroup, 1015, getArguments());
            IOperationView operationView = (IOperationView) this.operationComponent.getView();
            View operationViewGroup = operationView != null ? operationView.getView() : null;
            if (operationViewGroup != null) {
                LinearLayout.LayoutParams operationLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                operationViewGroup.setId(R.id.ofo_end_service_operation_for_pay_component);
                viewGroup.addView(operationViewGroup, operationLayoutParams);
            }
            addPresenterChild(this.topPresenter, this.operationComponent.getPresenter());
        }
    }

    /**
     * Ride info is constructed directly rather than through newComponent, and the fragment
     * arguments are copied into its params extras. When BikeBizUtil treats the arguments as bike
     * business, the view gets the fixed ms_50dp height; otherwise it wraps its content.
     */
    private void initRideInfoComponent(LinearLayout viewGroup) {
        this.rideInfoComponent = new OfoRideInfoComponent();
        initComponentWithArgs(this.rideInfoComponent, viewGroup, 1015, getArguments());
        IComponentView rideInfoView = this.rideInfoComponent.getView();
        View rideInfoViewGroup = rideInfoView != null ? rideInfoView.getView() : null;
        if (rideInfoViewGroup != null) {
            rideInfoViewGroup.setId(R.id.ofo_end_service_ride_info_view_id);
            if (BikeBizUtil.isBikeBiz(getArguments())) {
                viewGroup.addView(rideInfoViewGroup, new LinearLayout.LayoutParams(-1, (int) getResources().getDimension(R.dimen.ms_50dp)));
            } else {
                viewGroup.addView(rideInfoViewGroup, new LinearLayout.LayoutParams(-1, -2));
            }
        }
        addPresenterChild(this.topPresenter, this.rideInfoComponent.getPresenter());
    }

    /**
     * The map line component gets no container here. updateMapPadding later positions its view,
     * and requires its presenter before doing any padding work.
     */
    private void initMapLineComponent() {
        this.mapLineComponent = (AbsMapLineComponent) newComponent("map_line", 1015);
        if (this.mapLineComponent != null) {
            initComponent(this.mapLineComponent, "map_line", null, 1015, getArguments());
            addPresenterChild(this.topPresenter, this.mapLineComponent.getPresenter());
        }
    }

    /**
     * Registers the reset map presenter, which updateMapPadding later casts to
     * AbsResetMapPresenter to receive the map padding.
     */
    private void initResetMapComponent() {
        this.resetMapComponent = (AbsResetMapComponent) newComponent("reset_map", 1015);
        if (this.resetMapComponent != null) {
            initComponent(this.resetMapComponent, "reset_map", null, 1015, getArguments());
            IPresenter resetMapPresenter = this.resetMapComponent.getPresenter();
            if (resetMapPresenter != null) {
                this.topPresenter.addChild(resetMapPresenter);
            }
        }
    }

    /**
     * Drive route contributes only a presenter. A null presenter is skipped.
     */
    private void initDriveRouteComponent() {
        this.driveRouteComponent = (AbsDriveRouteComponent) newComponent("drive_route", 1015);
        if (this.driveRouteComponent != null) {
            initComponent(this.driveRouteComponent, "drive_route", null, 1015, getArguments());
            IPresenter presenter = this.driveRouteComponent.getPresenter();
            if (presenter != null) {
                this.topPresenter.addChild(presenter);
            }
        }
    }

    /**
     * Detaches the whole divider container from its current parent and removes the presenters of
     * the components inside it. When topPresenter is already null, it does nothing and leaves
     * every field as it was.
     */
    private void removePayEntranceViews() {
        if (this.payEntranceContainer != null && this.topPresenter != null) {
            ((ViewGroup) this.payEntranceContainer.getParent()).removeView(this.payEntranceContainer);
            this.payEntranceContainer = null;
            if (this.bicycleInfoComponent != null && this.rideInfoComponent.getPresenter() != null) {
                this.topPresenter.removeChild(this.bicycleInfoComponent.getPresenter());
            }
            if (this.payEntranceComponent != null && this.payEntranceComponent.getPresenter() != null) {
                this.topPresenter.removeChild(this.payEntranceComponent.getPresenter());
            }
            if (this.rideInfoComponent != null && this.rideInfoComponent.getPresenter() != null) {
                this.topPresenter.removeChild(this.rideInfoComponent.getPresenter());
            }
            if (this.operationComponent != null && this.operationComponent.getPresenter() != null) {
                this.topPresenter.removeChild(this.operationComponent.getPresenter());
            }
            // All four fields are cleared, so a later showPayEntranceView builds a fresh stack
            // with new components.
            this.rideInfoComponent = null;
            this.bicycleInfoComponent = null;
            this.payEntranceComponent = null;
            this.operationComponent = null;
        }
    }

    /**
     * Removes the payment view from componentContainer, unregisters its presenter if topPresenter
     * still exists, and clears the field so showPayView can build it again.
     */
    private void removePaymentView() {
        if (this.paymentComponent != null && this.componentContainer != null) {
            this.componentContainer.removeView(((IPaymentView) this.paymentComponent.getView()).getView());
            if (this.topPresenter != null && this.paymentComponent.getPresenter() != null) {
                this.topPresenter.removeChild(this.paymentComponent.getPresenter());
            }
            this.paymentComponent = null;
        }
    }

    /**
     * Top padding is the title bar's current height. Bottom padding is the height of the first
     * present panel in the order payment, pay entrance, red packet, evaluate/operating, or 0 if
     * none. For example, mid-switch from the pay entrance stack to payment, both exist and the
     * payment view's height wins. Without a map line presenter, nothing is done.
     */
    private void updateMapPadding() {
        // Starts true and is cleared when there is no red packet component, matching the other
        // three flags.
        boolean hasRedPacket = true;
        if (this.mapLineComponent != null && this.mapLineComponent.getPresenter() != null) {
            int topPadding = this.titleBar != null ? this.titleBar.getHeight() : 0;
            boolean hasPay;
            boolean hasPayEntrance;
            boolean hasEvaluate;
            int bottomPadding;
            if (this.paymentComponent != null) {
                hasPay = true;
            } else {
                hasPay = false;
            }
            if (this.payEntranceContainer != null) {
                hasPayEntrance = true;
            } else {
                hasPayEntrance = false;
            }
            if (this.evaluateOperatingComponent != null) {
                hasEvaluate = true;
            } else {
                hasEvaluate = false;
            }
            if (this.redPacketComponent == null) {
                hasRedPacket = false;
            }
            if (hasPay) {
                bottomPadding = ((IPaymentView) this.paymentComponent.getView()).getView().getHeight();
            } else if (hasPayEntrance) {
                // The pay entrance panel uses the divider layout's getAdjustHeight instead of the
                // view's getHeight.
                bottomPadding = this.payEntranceContainer.getAdjustHeight();
            } else if (hasRedPacket) {
                bottomPadding = ((IOfoRedPacketView) this.redPacketComponent.getView()).getView().getHeight();
            } else if (hasEvaluate) {
                bottomPadding = ((IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView()).getView().getHeight();
            } else {
                bottomPadding = 0;
            }
            MapPadding padding = new MapPadding();
            padding.top = topPadding;
            padding.bottom = bottomPadding;
            // The padding reaches the map only through the reset map presenter. The map line view
            // is placed with fixed 15 dp margins, whatever the padding.
            if (this.resetMapComponent != null) {
                ((AbsResetMapPresenter) this.resetMapComponent.getPresenter()).setPadding(padding);
            }
            ((IMapLineView) this.mapLineComponent.getView()).setGravityAndMargins(85, 0, 0, DisplayUtil.dpToPx(getActivity(), 15.0f), DisplayUtil.dpToPx(getActivity(), 15.0f));
        }
    }

    /**
     * Inflates without attaching, so the same layout params as the other panels can be applied
     * when the view is added to the container. The given id is set on the new layout.
     */
    private DividerLinearLayout createDividerContainer(int id, FrameLayout container) {
        DividerLinearLayout layout = (DividerLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.oc_divider_linear_layout_item, container, false);
        layout.setId(id);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 80;
        container.addView(layout, params);
        return layout;
    }

    /**
     * Sets isAnimating, draws the old view over the new one, and runs a SwitchAnimatorSet over
     * both for one switch duration. The caller's listener is added first, so its removal logic
     * runs before isAnimating is cleared.
     */
    private void startSwitchAnimation(View newView, View oldView, Animator.AnimatorListener listener) {
        this.isAnimating = true;
        oldView.bringToFront();
        final ViewAnimatorSet animatorSet = new SwitchAnimatorSet();
        animatorSet.setTargetViews(new View[]{newView, oldView});
        animatorSet.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
        animatorSet.addListener(listener);
        animatorSet.addListener(new ViewAnimatorSet.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BikeEndServiceFragment.this.isAnimating = false;
            }
        });
        final View view = newView;
        // The animation starts at the new view's next global layout, so a view just added to the
        // container has been measured before it moves. The listener removes itself so the
        // animation starts once.
        newView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animatorSet.start();
            }
        });
    }

    /**
     * Unlike the switch, this starts at once. Fade-in makes the view visible as it begins, and
     * fade-out hides it only at the end, so the mask stays on screen for the whole fade.
     */
    private void startFadeAnimation(boolean show, View animView) {
        ViewAnimatorSet fadeAnimatorSet;
        if (show) {
            fadeAnimatorSet = new FadeInAnimatorSet();
        } else {
            fadeAnimatorSet = new FadeOutAnimatorSet();
        }
        final View view = animView;
        final boolean fadeIn = show;
        fadeAnimatorSet.setTargetViews(new View[]{animView});
        fadeAnimatorSet.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
        fadeAnimatorSet.addListener(new ViewAnimatorSet.SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (fadeIn) {
                    view.setVisibility(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fadeIn) {
                    view.setVisibility(8);
                }
            }
        });
        fadeAnimatorSet.start();
    }

    /**
     * Skips null presenters, so components without one can be added safely.
     */
    private void addPresenterChild(PresenterGroup parent, IPresenter child) {
        if (child != null) {
            parent.addChild(child);
        }
    }

    /**
     * Overload used for the red packet component. It builds params from the business context,
     * current SID and show type, without copying the fragment arguments.
     */
    protected <T extends IComponent> void initComponent(T component, ViewGroup container, int showType) {
        ComponentParams componentParam = ComponentParams.create(getBusinessContext(), currentSID(), showType);
        componentParam.setActivity(getActivity()).setFragment(this);
        component.init(componentParam, container);
    }

    /**
     * Same as the overload above, but copies all fragment arguments into the params extras before
     * init. Ride info uses it.
     */
    private <T extends IComponent> void initComponentWithArgs(T component, ViewGroup container, int showType, Bundle args) {
        ComponentParams componentParam = ComponentParams.create(getBusinessContext(), currentSID(), showType);
        componentParam.extras.putAll(args);
        componentParam.setActivity(getActivity()).setFragment(this);
        component.init(componentParam, container);
    }

    /**
     * Returns no animation when no panel is present. Otherwise it animates the title text together
     * with the current panel and keeps isAnimating true until the end, so padding refreshes
     * scheduled meanwhile wait one switch duration.
     */
    protected Animator offerEnterAnimation() {
        View transitView = getTransitionView();
        if (transitView == null) {
            return null;
        }
        this.isAnimating = true;
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View titleView = this.titleBar.findViewById(R.id.common_title_bar_middle_tv);
        EnterAnimatorSet animatorSet = new EnterAnimatorSet();
        animatorSet.setTargetViews(new View[]{titleView, transitView});
        animatorSet.setDuration(duration);
        animatorSet.addListener(new ViewAnimatorSet.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BikeEndServiceFragment.this.isAnimating = false;
            }
        });
        return animatorSet;
    }

    /**
     * Builds an exit animation only when isDestroyed() returns true and a transition view exists.
     * It does not change isAnimating.
     */
    protected Animator offerExitAnimation() {
        if (!isDestroyed()) {
            return null;
        }
        View transitView = getTransitionView();
        if (transitView == null) {
            return null;
        }
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View titleView = this.titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ExitAnimatorSet animatorSet = new ExitAnimatorSet();
        animatorSet.setTargetViews(new View[]{titleView, transitView});
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    @Override
    protected void onFirstLayoutDone() {
        super.onFirstLayoutDone();
        if (!isDestroyed()) {
            this.handler.removeCallbacks(this.updateMapPaddingTask);
            this.handler.post(this.updateMapPaddingTask);
        }
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        this.topPresenter = null;
        this.isAnimating = false;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Picks the panel for enter and exit animations: the pay entrance container when its component
     * exists, then the payment view, then the evaluate/operating view. The red packet view is
     * never chosen, and null means no animation.
     */
    private View getTransitionView() {
        if (this.payEntranceComponent != null) {
            return this.payEntranceContainer;
        }
        if (this.paymentComponent != null) {
            IComponentView paymentView = this.paymentComponent.getView();
            if (!(paymentView == null || paymentView.getView() == null)) {
                return paymentView.getView();
            }
        }
        if (this.evaluateOperatingComponent != null) {
            IEvaluateOperatingContainerView evaluateOperatingView = (IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView();
            if (!(evaluateOperatingView == null || evaluateOperatingView.getView() == null)) {
                return evaluateOperatingView.getView();
            }
        }
        return null;
    }

    /**
     * Called by the evaluate/operating container for each sub-component id. It builds the
     * component through newComponent, registers its presenter, and records it in list so
     * removeEvaluateOperatingView can detach it later. It returns null when the id yields no
     * component.
     */
    public IComponentView createInnerView(ViewGroup container, String componentId) {
        IComponent newComponent = newComponent(componentId, 1015);
        if (newComponent == null) {
            return null;
        }
        initComponent(newComponent, componentId, container, 1015);
        if (newComponent.getPresenter() != null) {
            addPresenterChild(this.topPresenter, newComponent.getPresenter());
        }
        this.list.add(newComponent);
        return newComponent.getView();
    }

    /**
     * Removes the container view and its presenter, then the presenter of every inner component
     * built for it. Clearing list and the field lets showOperatingActivityView rebuild it from
     * scratch.
     */
    private void removeEvaluateOperatingView() {
        if (this.evaluateOperatingComponent != null && this.topPresenter != null) {
            this.componentContainer.removeView(((IEvaluateOperatingContainerView) this.evaluateOperatingComponent.getView()).getView());
            this.topPresenter.removeChild(this.evaluateOperatingComponent.getPresenter());
            for (IComponent component : this.list) {
                if (component != null) {
                    this.topPresenter.removeChild(component.getPresenter());
                }
            }
            this.list.clear();
            this.evaluateOperatingComponent = null;
        }
    }

    /**
     * Constructed directly and initialized without fragment arguments. The view, if produced, is
     * placed in the container with the same gravity as the other panels, and the presenter is
     * registered either way.
     */
    private void initRedPacketComponent(FrameLayout container) {
        this.redPacketComponent = new OfoRedPacketComponent();
        initComponent(this.redPacketComponent, container, 1015);
        IComponentView redPacketComponentView = this.redPacketComponent.getView();
        View redPacketView = redPacketComponentView != null ? redPacketComponentView.getView() : null;
        if (redPacketView != null) {
            redPacketView.setId(R.id.ofo_end_service_redpacket_view_id);
            FrameLayout.LayoutParams redPacketLayoutParams = new FrameLayout.LayoutParams(-1, -2);
            redPacketLayoutParams.gravity = 80;
            container.addView(redPacketView, redPacketLayoutParams);
        }
        addPresenterChild(this.topPresenter, this.redPacketComponent.getPresenter());
    }

    /**
     * Removes the red packet view and presenter and clears the field. It does nothing once
     * topPresenter has been cleared.
     */
    private void removeRedPacketView() {
        if (this.redPacketComponent != null && this.topPresenter != null) {
            this.componentContainer.removeView(((IOfoRedPacketView) this.redPacketComponent.getView()).getView());
            this.topPresenter.removeChild(this.redPacketComponent.getPresenter());
            this.redPacketComponent = null;
        }
    }
}
