package com.didi.onecar.component.departure.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.lib.location.LocationController;
import com.didi.sdk.address.Address;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * Stand-in for the host app's departure pin view (host renderer); keeps what is set on it. Not part
 * of the plug-in. The pin stands at the map's center: once a listener is set it reports the
 * departure (the stored one, else the location fix, in the host's current city), and each time the
 * map comes to rest after a move it reports the map's center as the new departure; a report is
 * stored in DepartureLocationStore before the listener hears it. No reverse geocoding: the
 * address has coordinates and city only.
 */
public class DepartureView implements IDepartureView {
    private final View mView;
    private final Map mMap;
    private LatLng mReported;
    private final Map.OnMapGestureListener mMapListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            LatLng center = mMap.getCameraCenter();
            if (viewListener != null && center != null && !center.equals(mReported)) {
                viewListener.onStartDragging();
                report(new DepartureAddress(new Address(center.latitude, center.longitude,
                        LocationController.getCityId(mView.getContext()))));
            }
        }
    };
    public boolean enabled = true;
    public String bottomTip;
    public DepartureConfig config;
    public ViewListener viewListener;

    public DepartureView(Context context) {
        this(context, null);
    }

    public DepartureView(Context context, Map map) {
        mView = new View(context);
        mMap = map;
    }

    private void report(DepartureAddress departure) {
        mReported = new LatLng(departure.getAddress().getLatitude(), departure.getAddress().getLongitude());
        DepartureLocationStore.getInstance().setDepartureAddress(departure);
        viewListener.onAddressChanged(departure);
    }

    /** The first departure: the stored one, else the location fix (none without either). */
    private void reportFirst() {
        DepartureAddress departure = DepartureLocationStore.getInstance().getDepartureAddress();
        if (departure == null || departure.getAddress() == null) {
            DIDILocation fix = DIDILocationManager.getLastKnownLocation();
            if (fix == null) {
                return;
            }
            departure = new DepartureAddress(new Address(fix.getLatitude(), fix.getLongitude(),
                    LocationController.getCityId(mView.getContext())));
        }
        report(departure);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void showLoadingWindow(String title, String content) {
    }

    @Override
    public void showInfoWindow(String text) {
    }

    @Override
    public void hideInfoWindow() {
    }

    @Override
    public void hideLoadingWindow() {
    }

    @Override
    public void setDefaultWindowEnabled(boolean enabled) {
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void showPin(boolean show) {
    }

    @Override
    public void showLoadingTip(String title, String content) {
    }

    @Override
    public void hidePinTip() {
    }

    @Override
    public void showBottomTip(String tip) {
        bottomTip = tip;
    }

    @Override
    public void hideBottomTip() {
        bottomTip = null;
    }

    @Override
    public void setDepartureConfig(DepartureConfig config) {
        this.config = config;
    }

    @Override
    public void setViewListener(ViewListener listener) {
        boolean first = viewListener == null && listener != null;
        viewListener = listener;
        if (mMap != null) {
            if (listener != null) {
                mMap.addOnMapGestureListener(mMapListener);
            } else {
                mMap.removeOnMapGestureListener(mMapListener);
            }
        }
        if (first) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        reportFirst();
                    }
                }
            });
        }
    }
}
