/*
 * Abstract planar point with x/y accessors, distance and squared-distance helpers in static and
 * instance forms, and coordinate-based equals and hashCode. The nested Double subclass stores the
 * coordinates in public double fields. MapUtil.isPointInPoly builds Double points with latitude as
 * x and longitude as y and relies on equals for exact vertex matches.
 */
package com.didi.bike.htw.baseserviceimpl.map;

import java.io.Serializable;

/**
 * 平面上的点，提供距离计算
 */
public abstract class PolyPoint implements Cloneable {
    protected PolyPoint() {
    }

    public abstract double getX();

    public abstract double getY();

    public abstract void setLocation(double x, double y);

    /**
     * Copies through the abstract setter, so the subclass decides how the coordinates are stored.
     */
    public void setLocation(PolyPoint p) {
        setLocation(p.getX(), p.getY());
    }

    /**
     * The squared forms skip the square root, which is enough when only comparing distances: (0,0)
     * to (3,4) gives 25 here and 5 from distance.
     */
    public static double distanceSq(double x1, double y1, double x2, double y2) {
        x1 -= x2;
        y1 -= y2;
        return x1 * x1 + y1 * y1;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        x1 -= x2;
        y1 -= y2;
        return java.lang.Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * 当前位置到指定点x，y的距离的平方
     */
    public double distanceSq(double x, double y) {
        x -= getX();
        y -= getY();
        return x * x + y * y;
    }

    /**
     * 当前位置到指定点p的距离的平方
     */
    public double distanceSq(PolyPoint p) {
        double x = p.getX() - this.getX();
        double y = p.getY() - this.getY();
        return x * x + y * y;
    }

    public double distance(double x, double y) {
        x -= getX();
        y -= getY();
        return java.lang.Math.sqrt(x * x + y * y);
    }

    public double distance(PolyPoint p) {
        double x = p.getX() - this.getX();
        double y = p.getY() - this.getY();
        return java.lang.Math.sqrt(x * x + y * y);
    }

    /**
     * Shallow field copy; the class implements Cloneable, so the checked exception is not expected
     * and is rethrown unchecked.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new java.lang.RuntimeException(e);
        }
    }

    public int hashCode() {
        long bits = java.lang.Double.doubleToLongBits(getX());
        bits ^= java.lang.Double.doubleToLongBits(getY()) * 31;
        return (((int) bits) ^ ((int) (bits >> 32)));
    }

    /**
     * Any two PolyPoint instances with equal coordinates are equal, whatever their subclass; other
     * objects fall back to identity comparison.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PolyPoint) {
            PolyPoint p2d = (PolyPoint) obj;
            return (getX() == p2d.getX()) && (getY() == p2d.getY());
        } else {
            return super.equals(obj);
        }
    }

    /**
     * x and y can be changed directly as well as through setLocation.
     */
    public static class Double extends PolyPoint implements Serializable {
        private static final long serialVersionUID = 6150783262733311327L;

        public double x;

        public double y;

        public Double() {
        }

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setLocation(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public String toString() {
            return "PolyPoint.Double[" + x + ", " + y + "]";
        }
    }
}
