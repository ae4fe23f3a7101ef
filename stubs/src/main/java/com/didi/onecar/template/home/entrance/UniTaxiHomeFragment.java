package com.didi.onecar.template.home.entrance;

import android.support.v4.app.Fragment;

/** Stand-in for the host app's UniTaxiHomeFragment (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class UniTaxiHomeFragment extends Fragment {
}
