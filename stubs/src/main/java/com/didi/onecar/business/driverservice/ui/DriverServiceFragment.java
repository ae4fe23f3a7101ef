package com.didi.onecar.business.driverservice.ui;

import android.support.v4.app.Fragment;

/** Stand-in for the host app's DriverServiceFragment (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class DriverServiceFragment extends Fragment {
}
