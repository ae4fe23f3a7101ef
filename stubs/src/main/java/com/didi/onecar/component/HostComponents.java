package com.didi.onecar.component;

import com.didi.onecar.base.IComponent;
import com.didi.onecar.component.banner.BannerComponent;
import com.didi.onecar.component.carpoolcard.CarpoolCardComponent;
import com.didi.onecar.component.carseat.CarSeatComponent;
import com.didi.onecar.component.carsliding.CarSlidingComponent;
import com.didi.onecar.component.departure.DepartureComponent;
import com.didi.onecar.component.driverbar.DriverBarComponent;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;
import com.didi.onecar.component.estimate.EstimateComponent;
import com.didi.onecar.component.evaluate.EvaluateComponent;
import com.didi.onecar.component.evaluateentrance.EvaluateEntranceComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.EvaluateOperatingContainerComponent;
import com.didi.onecar.component.formaddress.FormAddressComponent;
import com.didi.onecar.component.homeguide.HomeGuideComponent;
import com.didi.onecar.component.infowindow.InfoWindowComponent;
import com.didi.onecar.component.lockscreen.LockScreenComponent;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.misconfig.MisConfigComponent;
import com.didi.onecar.component.newform.NewFormComponent;
import com.didi.onecar.component.operatingactivity.OperatingActivityComponent;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.payentrance.AbsPayEntranceComponent;
import com.didi.onecar.component.payment.AbsPaymentComponent;
import com.didi.onecar.component.phoneentrance.PhoneEntranceComponent;
import com.didi.onecar.component.redpacket.RedPacketComponent;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.scrollcard.ScrollCardComponent;
import com.didi.onecar.component.service.ServiceComponent;
import com.didi.onecar.component.stationguide.StationGuideComponent;

/**
 * Stand-in for the host app's own component table (host framework); not part of the plug-in.
 * A page asks the plug-in entrances first; when none answers, it takes the host's plain component
 * of the type from here. Each one is an instance of every type the plug-in's pages cast that
 * component type to (the plain form of the plug-in components' bases for map_line, payment,
 * pay_entrance, operation, reset_map, drive_route). Unknown types give null.
 */
public final class HostComponents {
    private HostComponents() {
    }

    public static IComponent newComponent(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "banner":
                return new BannerComponent();
            case "car_sliding":
                return new CarSlidingComponent();
            case "departure":
                return new DepartureComponent();
            case "drive_route":
                return new AbsDriveRouteComponent() { };
            case "evaluate_operating":
                return new EvaluateOperatingContainerComponent();
            case "home_guide":
                return new HomeGuideComponent();
            case "info_window":
                return new InfoWindowComponent();
            case "map_line":
                return new AbsMapLineComponent() { };
            case "mis_config":
                return new MisConfigComponent();
            case "operation":
                return new AbsOperationComponent() { };
            case "pay_entrance":
                return new AbsPayEntranceComponent() { };
            case "payment":
                return new AbsPaymentComponent() { };
            case "reset_map":
                return new AbsResetMapComponent() { };
            case "scroll_card":
                return new ScrollCardComponent();
            case "type_operating_activity":
                return new OperatingActivityComponent();
            case "evaluate":
                return new EvaluateComponent();
            case "evaluate_entrance":
                return new EvaluateEntranceComponent();
            case "form":
                return new NewFormComponent();
            case "form_address":
                return new FormAddressComponent();
            case "call":
                return new PhoneEntranceComponent();
            case "red_packet":
                return new RedPacketComponent();
            case "order_svc":
                return new ServiceComponent();
            case "station_guide":
                return new StationGuideComponent();
            case "carpool_card":
                return new CarpoolCardComponent();
            case "car_seat":
                return new CarSeatComponent();
            case "estimate":
                return new EstimateComponent();
            case "driver_bar":
                return new DriverBarComponent();
            case "lock_screen":
                return new LockScreenComponent();
            default:
                return null;
        }
    }
}
