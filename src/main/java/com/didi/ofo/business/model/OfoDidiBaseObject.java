/*
 * Adds didi error-field parsing on top of the base reply parsing. A reply counts as available only
 * when its error code equals OfoDidiNetConstant.OK. Subclasses must call super.parse before
 * reading their own payload, so that the error fields are set first.
 */
package com.didi.ofo.business.model;

import com.didi.ofo.business.config.OfoDidiNetConstant;

import org.json.JSONObject;

/**
 * A reply in the didi envelope: "errno" (0 is success), "errmsg", and the payload under "data",
 * which subclasses read after calling super.parse.
 */
public class OfoDidiBaseObject extends OfoBaseObject {

    @Override
    public boolean isAvailable() {
        return errno == OfoDidiNetConstant.OK;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        // Base parsing runs first, even for a null object, so the null check below guards only the
        // didi keys.
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // The has checks matter because optInt returns 0 for a missing key. Reading errno without
        // the check would overwrite the code with 0 whenever the key is absent.
        if (jsonObject.has("errno")) {
            setErrorCode(jsonObject.optInt("errno"));
        }
        if (jsonObject.has("errmsg")) {
            setErrorMsg(jsonObject.optString("errmsg"));
        }
    }
}
