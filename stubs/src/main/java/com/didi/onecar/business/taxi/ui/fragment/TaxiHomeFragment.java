package com.didi.onecar.business.taxi.ui.fragment;

import android.support.v4.app.Fragment;

/** Stand-in for the host app's TaxiHomeFragment (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class TaxiHomeFragment extends Fragment {
}
