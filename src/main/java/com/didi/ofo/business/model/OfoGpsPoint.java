/*
 * Plain serializable holder of one location sample, with five public double fields. It declares no
 * serialVersionUID, so Java computes a default one from the class shape, and changing the fields
 * changes that computed value.
 */
package com.didi.ofo.business.model;

import java.io.Serializable;

/**
 * One recorded location of a ride. OfoPositionRecorder writes these to a file with object
 * streams, and they are uploaded as JSON, so the field names are the wire names.
 */
public class OfoGpsPoint implements Serializable {
    public double latitude;
    public double longitude;
    public double accuracy;
    public double speed;
    public double altitude;
}
