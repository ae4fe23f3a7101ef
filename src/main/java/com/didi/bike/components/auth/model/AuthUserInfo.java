/*
 * Plain holder of three public strings, set and read directly with no checks.
 */
package com.didi.bike.components.auth.model;

/**
 * The stored identity shown on the auth page: real name, id card number and the cert sign.
 */
public class AuthUserInfo {
    public String name;
    public String cardId;
    public String certSign;
}
