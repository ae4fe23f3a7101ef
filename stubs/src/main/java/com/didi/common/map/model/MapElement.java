package com.didi.common.map.model;

/** Stand-in base for the host map SDK's drawn elements (host renderer); not part of the plug-in. */
public abstract class MapElement implements IMapElement {
    private final String tag;
    private boolean visible = true;

    protected MapElement(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
