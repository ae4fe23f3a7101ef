/*
 * Server reply describing the user's certification, filled by Gson from the keys named in each
 * SerializedName. certStatus and takeoverUser carry the int codes listed as constants, and the
 * three methods turn those codes into yes or no answers.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

public class CertInfo {
    public static final int NOT_CERT = 0;
    public static final int REAL_NAME_CERT_DONE = 1;
    public static final int SESAME_CERT_DONE = 2;

    public static final int NOT_TAKE_OVER_USER = 0;
    public static final int TAKE_OVER_USER_NOT_RECEIVED = 1;
    public static final int TAKE_OVER_USER_RECEIVED = 2;

    @SerializedName("takeoverUser")
    public int takeoverUser;

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("realName")
    public String realName;

    @SerializedName("certStatus")
    public int certStatus;

    @SerializedName("certSign")
    public String certSign;

    /**
     * Only takeoverUser 1 returns true; 0 and 2 give false.
     */
    public boolean needReceiveVouchers() {
        return takeoverUser == TAKE_OVER_USER_NOT_RECEIVED;
    }

    public boolean isTakeOverUser() {
        return takeoverUser != NOT_TAKE_OVER_USER;
    }

    /**
     * Example: certStatus 1 (REAL_NAME_CERT_DONE) still returns true; only 2 returns false.
     */
    public boolean needCert() {
        return certStatus != SESAME_CERT_DONE;
    }
}
