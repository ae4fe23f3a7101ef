package com.didi.bike.htw.baseserviceimpl.map;

/**
 * 地图中marker的zindex 统一管理
 */

public class ZIndex {
    /**
     * 普通的marker的index，不选中的状态
     */
    public static final int TYPE_MARKERS = 70;
    /**
     * 被选中的zindex
     */
    public static final int TYPE_SELECTED = 75;
    /**
     * 箭头的zindex
     */
    public static final int TYPE_ARROW = 90;
    /**
     * 段落的结束点图标
     */
    public static final int TYPE_END = 95;
    /**
     * 段落的开始点图标
     */
    public static final int TYPE_START = 93;
    /**
     * 线路的zindex
     */
    public static final int TYPE_ROUTE = 65;
}
