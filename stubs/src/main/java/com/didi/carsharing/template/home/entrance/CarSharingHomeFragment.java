package com.didi.carsharing.template.home.entrance;

import android.support.v4.app.Fragment;

/** Stand-in for the host's car-sharing home page (another host business); not part of the plug-in. Registered in ServiceRegistry only. */
public class CarSharingHomeFragment extends Fragment {
}
