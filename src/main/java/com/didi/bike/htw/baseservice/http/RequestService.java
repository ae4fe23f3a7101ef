package com.didi.bike.htw.baseservice.http;

/**
 * Http请求接口
 */

public interface RequestService<T> {

    /**
     * Http请求URL
     * @return HttpURL
     */
    String getUrl();

    /**
     * 请求接口类型
     * @return 接口Class
     */
    Class<T> getService();

}
