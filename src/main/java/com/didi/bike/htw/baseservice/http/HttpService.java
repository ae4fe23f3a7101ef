package com.didi.bike.htw.baseservice.http;

import android.util.Pair;

import com.didi.bike.htw.baseservice.Service;

import java.util.List;

/**
 * Http相关服务
 */
public interface HttpService extends Service {

    /**RELEASE版本超时时间**/
    long RELEASE_TIMEOUT = 10000L;

    /**DEBUG版本超时时间**/
    long DEBUG_TIMEOUT = 20000L;

    /**
     * 执行Http请求
     * @param callback 回调
     * @return 执行Request对象
     */
    Object performHttpRequest(String tag, String query, List<Pair<String,String>> params, Callback callback);

    /**
     * 通过接口映射来获取Http请求对象
     * @param requestService 接口
     * @param <T> 请求接口泛型
     * @return 泛型对象
     */
    <T> T loadService(RequestService requestService);

    /**
     * 取消Http请求
     * @param tag 请求标识
     *
     */
    void cancelHttpRequest(Object tag);
}
