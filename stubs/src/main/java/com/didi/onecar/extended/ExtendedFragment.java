package com.didi.onecar.extended;

import android.support.v4.app.Fragment;

/** Stand-in for the host app's ExtendedFragment (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ExtendedFragment extends Fragment {
}
