package com.didi.bike.htw.data.http.base;

/**
 * Marker for an htw API request. T is the reply class: HttpManager reads it from the
 * {@code implements Request<T>} clause, so T must be a plain class there. The request's public
 * Gson fields are the body; its {@link ApiAnnotation} names the API.
 */
public interface Request<T> {
}
