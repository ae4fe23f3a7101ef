package com.didi.map.flow.scene.mainpage.nearby;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.BaseUserInfoGetter;
import com.didi.map.flow.scene.global.BizInfoGetter;
import com.didi.map.flow.scene.global.PaddingGetter;
import com.didi.map.flow.scene.mainpage.nearby.callback.NearbyLoader;
import com.didi.map.flow.scene.mainpage.nearby.listener.NearbyDataRequester;
import com.didi.map.flow.scene.param.IBizIdGetter;

/**
 * Stand-in for the host map-flow SDK's nearby scene settings (host map flow); not part of the
 * plug-in. Holds the fields of both API generations. Where the two give one field different
 * types, the field has their common supertype: userInfoGetter (UserInfoGetter / ILoginInfoGetter),
 * markerClickListener (MarkerClickListener / OnNearbyMarkerClickListener), paddingGetter
 * (PaddingGetter / IPaddingGetter).
 */
public class NearbySceneParam {
    public Context context;
    public LocationHelper.LocationListener locationListener;
    public BaseUserInfoGetter userInfoGetter;
    public BaseMarkerClickListener markerClickListener;
    public PaddingGetter paddingGetter;

    // newer API
    public BizInfoGetter bizInfoGetter;
    public Map map;
    public NearbyLoader nearbyLoader;

    // older API
    public IBizIdGetter bizIdGetter;
    public MapView mapView;
    public NearbyDataRequester nearbyRequester;
}
