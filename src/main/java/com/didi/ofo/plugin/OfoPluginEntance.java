/*
 * Entry point through which the host asks the bike plugin for UI components and delegates. support
 * reports whether a (type, componentName) pair is handled, and newComponent builds the matching
 * component. newDelegateFactory hands back a BikeDelegateFactory. Both component methods match
 * exact string pairs and never look at from; orderState is only written to the log. Both methods
 * list the same 26 pairs, and this must stay so: a pair that support accepts but newComponent
 * lacks would come back as null.
 */
package com.didi.ofo.plugin;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.didi.bike.components.banner.BannerContainerComponent;
import com.didi.bike.components.carsliding.CarSlidingComponent;
import com.didi.bike.components.departure.DepartureComponent;
import com.didi.bike.components.driveroute.DriveRouteComponent;
import com.didi.bike.components.evaluateoperatingcontainer.EvaluateOperatingContainerComponent;
import com.didi.bike.components.infowindow.InfoWindowComponent;
import com.didi.bike.components.mapline.MapLineComponent;
import com.didi.bike.components.operatingactivity.OperatingActivityComponent;
import com.didi.bike.components.operation.OperationPanelComponent;
import com.didi.bike.components.payentrance.PayEntranceComponent;
import com.didi.bike.components.payment.PayComponent;
import com.didi.bike.components.penalty.PenaltyComponent;
import com.didi.bike.components.reset.ResetMapComponent;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.component.driverbar.DriverBarComponent;
import com.didi.onecar.component.stationguide.StationGuideComponent;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.plugin.IPluginEntrance;

@Keep
public class OfoPluginEntance implements IPluginEntrance {

    private static final String TAG = "OfoPluginEntrance";

    /**
     * Each line of the big expression is one type/name pair, since && binds tighter than ||, so
     * the result is true only for a listed pair. Example: ("form", "form_common") gives true, but
     * ("form", "form_address_common") gives false because types and names are never mixed across
     * pairs. Matching is exact and case-sensitive, and a null type or name never equals any of
     * these literals. lock_screen is the only pair whose name has no "_common" suffix.
     */
    @Override
    public boolean support(String type, String componentName, String from, int orderState) {
        boolean result;
        result = TextUtils.equals(type, "driver_bar") && TextUtils.equals(componentName, "driver_bar_common") ||
                TextUtils.equals(type, "banner") && TextUtils.equals(componentName, "banner_common") ||
                TextUtils.equals(type, "carpool_card") && TextUtils.equals(componentName, "carpool_card_common") ||
                TextUtils.equals(type, "car_sliding") && TextUtils.equals(componentName, "car_sliding_common") ||
                TextUtils.equals(type, "departure") && TextUtils.equals(componentName, "departure_common") ||
                TextUtils.equals(type, "evaluate") && TextUtils.equals(componentName, "evaluate_common") ||
                TextUtils.equals(type, "evaluate_entrance") && TextUtils.equals(componentName, "evaluate_entrance_common") ||
                TextUtils.equals(type, "form") && TextUtils.equals(componentName, "form_common") ||
                TextUtils.equals(type, "operation") && TextUtils.equals(componentName, "operation_common") ||
                TextUtils.equals(type, "pay_entrance") && TextUtils.equals(componentName, "pay_entrance_common") ||
                TextUtils.equals(type, "payment") && TextUtils.equals(componentName, "payment_common") ||
                TextUtils.equals(type, "penalty") && TextUtils.equals(componentName, "penalty_common") ||
                TextUtils.equals(type, "red_packet") && TextUtils.equals(componentName, "red_packet_common") ||
                TextUtils.equals(type, "order_svc") && TextUtils.equals(componentName, "order_svc_common") ||
                TextUtils.equals(type, "car_seat") && TextUtils.equals(componentName, "car_seat_common") ||
                TextUtils.equals(type, "estimate") && TextUtils.equals(componentName, "estimate_common") ||
                TextUtils.equals(type, "form_address") && TextUtils.equals(componentName, "form_address_common") ||
                TextUtils.equals(type, "map_line") && TextUtils.equals(componentName, "map_line_common") ||
                TextUtils.equals(type, "call") && TextUtils.equals(componentName, "call_common") ||
                TextUtils.equals(type, "reset_map") && TextUtils.equals(componentName, "reset_map_common") ||
                TextUtils.equals(type, "evaluate_operating") && TextUtils.equals(componentName, "evaluate_operating_common") ||
                TextUtils.equals(type, "info_window") && TextUtils.equals(componentName, "info_window_common") ||
                TextUtils.equals(type, "station_guide") && TextUtils.equals(componentName, "station_guide_common") ||
                TextUtils.equals(type, "type_operating_activity") && TextUtils.equals(componentName, "operating_activity_common") ||
                TextUtils.equals(type, "drive_route") && TextUtils.equals(componentName, "drive_route_common") ||
                TextUtils.equals(type, "lock_screen") && TextUtils.equals(componentName, "lock_screen");

        if (!result) {
            result = TextUtils.equals(type, "penalty") && TextUtils.equals(componentName, "penalty_common");
            if (result) {
                logComponentName(componentName);
            }
        }

        return result;
    }

    @Override
    public IComponent newComponent(String type, String componentName, String from, int orderState) {
        // orderState appears in the log under the label pageId, and from is neither logged nor
        // used.
        Log.d(TAG, "[ofo-plugin] newComponent" + ", type = " + type + ", cmpName = " + componentName + ", pageId = " + orderState);
        // Stays null when no branch matches, so callers get null for any pair support rejects.
        IComponent component = null;

        // Each branch repeats one pair from support and logs the name before building a fresh
        // component, so every call returns a new instance.
        if (TextUtils.equals(type, "driver_bar") && TextUtils.equals(componentName, "driver_bar_common")) {
            logComponentName(componentName);
            component = new DriverBarComponent();
        } else if (TextUtils.equals(type, "banner") && TextUtils.equals(componentName, "banner_common")) {
            logComponentName(componentName);
            component = new BannerContainerComponent();
        } else  if (TextUtils.equals(type, "carpool_card") && TextUtils.equals(componentName, "carpool_card_common")) {
            logComponentName(componentName);
            // The cast is checked at run time: if the class were not an IComponent, this line
            // would throw ClassCastException instead of returning null.
            component = (IComponent) new com.didi.onecar.component.carpoolcard.CarpoolCardComponent();
        } else if (TextUtils.equals(type, "car_sliding") && TextUtils.equals(componentName, "car_sliding_common")) {
            logComponentName(componentName);
            component = new CarSlidingComponent();
        } else if (TextUtils.equals(type, "departure") && TextUtils.equals(componentName, "departure_common")) {
            logComponentName(componentName);
            component = new DepartureComponent();
        } else if (TextUtils.equals(type, "evaluate") && TextUtils.equals(componentName, "evaluate_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.evaluate.EvaluateComponent();
        } else if (TextUtils.equals(type, "evaluate_entrance") && TextUtils.equals(componentName, "evaluate_entrance_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.evaluateentrance.EvaluateEntranceComponent();
        } else if (TextUtils.equals(type, "form") && TextUtils.equals(componentName, "form_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.newform.NewFormComponent();
        } else if (TextUtils.equals(type, "operation") && TextUtils.equals(componentName, "operation_common")) {
            logComponentName(componentName);
            component = new OperationPanelComponent();
        } else if (TextUtils.equals(type, "pay_entrance") && TextUtils.equals(componentName, "pay_entrance_common")) {
            logComponentName(componentName);
            component = new PayEntranceComponent();
        } else if (TextUtils.equals(type, "payment") && TextUtils.equals(componentName, "payment_common")) {
            logComponentName(componentName);
            component = new PayComponent();
        } else if (TextUtils.equals(type, "penalty") && TextUtils.equals(componentName, "penalty_common")) {
            logComponentName(componentName);
            component = new PenaltyComponent();
        } else if (TextUtils.equals(type, "red_packet") && TextUtils.equals(componentName, "red_packet_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.redpacket.RedPacketComponent();
        } else if (TextUtils.equals(type, "order_svc") && TextUtils.equals(componentName, "order_svc_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.service.ServiceComponent();
        } else if (TextUtils.equals(type, "car_seat") && TextUtils.equals(componentName, "car_seat_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.carseat.CarSeatComponent();
        } else if (TextUtils.equals(type, "estimate") && TextUtils.equals(componentName, "estimate_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.estimate.EstimateComponent();
        } else if (TextUtils.equals(type, "form_address") && TextUtils.equals(componentName, "form_address_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.formaddress.FormAddressComponent();
        } else if (TextUtils.equals(type, "map_line") && TextUtils.equals(componentName, "map_line_common")) {
            logComponentName(componentName);
            component = new MapLineComponent();
        } else if (TextUtils.equals(type, "call") && TextUtils.equals(componentName, "call_common")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.phoneentrance.PhoneEntranceComponent();
        } else if (TextUtils.equals(type, "reset_map") && TextUtils.equals(componentName, "reset_map_common")) {
            logComponentName(componentName);
            component = new ResetMapComponent();
        } else if (TextUtils.equals(type, "evaluate_operating") && TextUtils.equals(componentName, "evaluate_operating_common")) {
            logComponentName(componentName);
            component = new EvaluateOperatingContainerComponent();
        } else if (TextUtils.equals(type, "info_window") && TextUtils.equals(componentName, "info_window_common")) {
            logComponentName(componentName);
            component = new InfoWindowComponent();
        } else if (TextUtils.equals(type, "station_guide") && TextUtils.equals(componentName, "station_guide_common")) {
            logComponentName(componentName);
            component = (IComponent) new StationGuideComponent();
        } else if (TextUtils.equals(type, "type_operating_activity") && TextUtils.equals(componentName, "operating_activity_common")) {
            logComponentName(componentName);
            component = (IComponent) new OperatingActivityComponent();
        } else if (TextUtils.equals(type, "lock_screen") && TextUtils.equals(componentName, "lock_screen")) {
            logComponentName(componentName);
            component = (IComponent) new com.didi.onecar.component.lockscreen.LockScreenComponent();
        } else if (TextUtils.equals(type, "drive_route") && TextUtils.equals(componentName, "drive_route_common")) {
            logComponentName(componentName);
            component = new DriveRouteComponent();
        } else if (TextUtils.equals(type, "penalty") && TextUtils.equals(componentName, "penalty_common")) {
            logComponentName(componentName);
            component = new PenaltyComponent();
        }

        return component;
    }

    /**
     * Writes the component name to the debug log under TAG.
     */
    private void logComponentName(String componentName) {
        Log.d(TAG, "[ofo-plugin] newComponent in plugin, cmpName = ." + componentName);
    }

    @Override
    public IDelegateFactory newDelegateFactory() {
        Log.d(TAG, "[ofo-plugin] newDelegateFactory in plugin..");
        return new BikeDelegateFactory();
    }
}
