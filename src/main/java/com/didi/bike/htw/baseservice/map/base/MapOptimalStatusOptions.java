/*
 * Mutable settings for a wanted map camera state: a center point, a zoom level, the points that
 * must stay visible and the margins around them. Callers fill it through setters and read it back
 * through getters; nothing here computes the view. toString joins all four values for logging.
 */
package com.didi.bike.htw.baseservice.map.base;

import java.util.List;

/**
 * 最优化地图状态类
 */
public class MapOptimalStatusOptions {

    /**
     * Target center; null until setCenterHMLatLng is called.
     */
    private BHLatLng centerHMLatLng;

    /**
     * 标记所有点在可视区域边距
     */
    private Padding deltaPadding;


    public Padding getDeltaPadding() {
        return deltaPadding;
    }

    public void setDeltaPadding(Padding deltaPadding) {
        this.deltaPadding = deltaPadding;
    }

    public void setCenterHMLatLng(BHLatLng centerHMLatLng) {
        this.centerHMLatLng = centerHMLatLng;
    }

    /**
     * Stays 0 until setZoomLevel is called.
     */
    private float zoomLevel;
    /**
     * Points to keep in view. The list is stored by reference, so later changes to the caller's
     * list show through here.
     */
    private List<BHLatLng> includes;

    public void setIncludes(List<BHLatLng> includes) {
        this.includes = includes;
    }

    public void setZoomLevel(float zoomLevel) {

        this.zoomLevel = zoomLevel;
    }

    public BHLatLng getCenterHMLatLng() {

        return centerHMLatLng;

    }

    public List<BHLatLng> getIncludes() {
        return includes;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "[centerHMLatLng=" + centerHMLatLng + "; zoomLevel=" + zoomLevel + "; includes=" + includes +
                "; deltaPadding=" + deltaPadding + "]";
    }

    /**
     * 边距类
     */
    public static final class Padding {

        public int top;
        public int bottom;
        public int left;
        public int right;

        /**
         * Copy constructor. With a null source, all four sides keep their default of 0.
         */
        public Padding(Padding padding) {
            if (padding != null) {
                this.top = padding.top;
                this.bottom = padding.bottom;
                this.left = padding.left;
                this.right = padding.right;
            }
        }

        /**
         * All four sides start at 0.
         */
        public Padding() {

        }

        @Override
        public String toString() {
            return "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right;
        }


    }

}
