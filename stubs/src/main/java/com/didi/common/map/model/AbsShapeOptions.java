package com.didi.common.map.model;

/** Shared base of the stand-ins for the host map SDK's shape options (CircleOptions, PolygonOptions): fill and stroke; not part of the plug-in. T is the options' own type. */
public abstract class AbsShapeOptions<T extends AbsShapeOptions<T>> {
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T fillColor(int color) {
        this.fillColor = color;
        return self();
    }

    public T strokeColor(int color) {
        this.strokeColor = color;
        return self();
    }

    public T strokeWidth(float width) {
        this.strokeWidth = width;
        return self();
    }
}
