/*
 * Plain options object for MapService.refreshBestView. It holds the points and tags to fit,
 * optional start and end points, padding, zoom settings and reset-button visibility.
 */
package com.didi.bike.htw.baseservice.map.bestview;

import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.baseservice.map.base.MapOptimalStatusOptions;

import java.util.LinkedList;
import java.util.List;

public class BestViewModel {
    public boolean toLocation = false;
    public List<BHLatLng> includes = new LinkedList<>();
    /**
     * The list is final, so callers add tags to it instead of replacing it.
     */
    public final List<String> tags = new LinkedList<>();
    public BHLatLng startAdrHMLatLng;
    public BHLatLng endAdrHMLatLng;
    public MapOptimalStatusOptions.Padding padding;
    public boolean isHomePage;
    public boolean isCalculateCenterZoom;
    public BHLatLng zoomCenter;
    public boolean showResetBtn;
    public float zoomLevel;
}
