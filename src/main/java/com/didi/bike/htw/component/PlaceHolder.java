/*
 * An empty class that declares no fields or methods.
 */
package com.didi.bike.htw.component;

public class PlaceHolder {
}
