package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;

/**
 * Stand-in for the host map-flow SDK's departure listener (host map flow); not part of the
 * plug-in. The plug-in holds code written against two API generations of this type: the newer
 * (onCenterChanged .. onAddressConfirmed, DepartureAddress) and the older (onStartDragging ..
 * onDepartureCityChanged, Address). Both sets are here, none abstract; DepartureHelper calls both.
 */
public interface DepartureListener {

    // newer API

    default void onCenterChanged(LatLng point) {
    }

    default void onAddressChanged(DepartureAddress address) {
    }

    default void onStartLoading() {
    }

    default void onLoadFailed() {
    }

    default void onAddressConfirmed(DepartureAddress address) {
    }

    // older API

    default void onStartDragging() {
    }

    default void onDepartureLoading(LatLng point) {
    }

    default void onDepartureAddressChanged(Address address) {
    }

    default void onFetchAddressFail() {
    }

    default void onDepartureCityChanged(Address address) {
    }
}
