/*
 * Base for ofo response models. parse(String) reads a JSON envelope, stores its code in errno and
 * its message in errmsg, then hands the body object, or the whole envelope when there is no body,
 * to the protected parse(JSONObject) that subclasses override. isAvailable reports whether errno
 * equals OK.
 */
package com.didi.ofo.business.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.ofo.business.config.OfoNetConstant;
import com.didi.onecar.base.AppContextHolder;

import java.io.Serializable;

import org.json.JSONObject;

public class OfoBaseObject implements Serializable, Cloneable {

    /**
     * Starts as NO_DATA; parse changes it only when the response is empty or malformed, or when it
     * carries a code field.
     */
    public int errno = OfoNetConstant.NO_DATA;
    public String errmsg;
    private Throwable throwable;

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorCode() {
        return errno;
    }

    public void setErrorCode(int errno) {
        this.errno = errno;
    }

    public boolean isAvailable() {
        return errno == OfoNetConstant.OK;
    }

    public String getErrorMsg() {
        return errmsg;
    }

    public void setErrorMsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void parse(String response) {
        if (TextUtils.isEmpty(response)) {
            setErrorCode(OfoNetConstant.ERROR_INVALID_DATA_FORMAT);
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            setErrorCode(OfoNetConstant.ERROR_INVALID_DATA_FORMAT);
            return;
        }

        // Without a code field errno keeps its prior value, so a fresh object stays at NO_DATA
        // even when its body parses.
        if (jsonObject.has("code")) {
            setErrorCode(jsonObject.optInt("code"));
        }

        // 登录失效时发广播通知
        if (errno == OfoNetConstant.LOGIN_INVALID
                || errno == OfoNetConstant.LOGIN_INVALID_2) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("action_ofo_login_invalid");
                context.sendBroadcast(intent);
            }
        }

        if (jsonObject.has("message")) {
            setErrorMsg(jsonObject.optString("message"));
        }

        // The body object is preferred; otherwise the envelope itself is passed down, so
        // subclasses read from whichever level carries their fields.
        JSONObject bodyJson = jsonObject.optJSONObject("body");
        if (bodyJson != null) {
            parse(bodyJson);
        } else {
            parse(jsonObject);
        }
    }

    @Override
    public String toString() {
        return "BaseObject [errno=" + errno + ", errmsg=" + errmsg + "]";
    }

    /**
     * Empty hook for subclasses. It runs even when code reports an error, because errno is not
     * checked before this call.
     */
    protected void parse(JSONObject jsonObject) {

    }

    @Override
    public OfoBaseObject clone() {
        try {
            return (OfoBaseObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAvailable(OfoBaseObject data) {
        return data != null && data.isAvailable() ? true : false;
    }

    /**
     * Casts to OfoBaseObject and returns null, rather than throwing, for null input or a type that
     * does not match.
     */
    public static OfoBaseObject valueOf(Object object) {
        OfoBaseObject data = null;
        if (object != null) {
            try {
                data = (OfoBaseObject) object;
            } catch (ClassCastException e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;

    }

}
