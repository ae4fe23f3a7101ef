/*
 * Empty class with no fields or methods of its own.
 */
package com.didi.bike.htw.baseservice.base;

public class Info {
}
