package com.didi.bike.htw.data.cert;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;

/**
 * Request with no fields for the htw.u.getUserCertInfo api, answered with a CertInfo.
 */
@ApiAnnotation(api = "htw.u.getUserCertInfo", apiVersion = "1.0.0")
public class CertInfoQueryReq implements Request<CertInfo> {
}
