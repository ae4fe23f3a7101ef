/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.didi.ble.nokelock.impl;

public class AndroidBle {
        
}
