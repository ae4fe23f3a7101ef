/*
 * Whether a permission's callback fires only once or on every request.
 */
package com.didi.bike.htw.baseserviceimpl.permission;

public enum AlertMode {
    Once,
    EveryTime
}
