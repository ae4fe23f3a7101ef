/*
 * Checked exception type that adds nothing beyond what Exception provides.
 */
package com.didi.ble.nokelock.exception;

public class InvalidTypeException extends Exception {

}
