/*
 * Three states, named for mainland card id, HK card id and result.
 */
package com.didi.bike.components.auth.model;

public enum AuthPageState {
    SHOW_MAINLAND_CARDID_STATE,
    SHOW_HK_CARDID_STATE,
    SHOW_AUTH_RESULT_STATE

}
