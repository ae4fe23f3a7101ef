package com.didi.bike.htw.baseservice.mock;

import com.didi.bike.htw.baseservice.Service;

public interface MockService extends Service {

    int MOCK_ORDER_ID = 10001;

    /**
     * 设置假数据
     *
     * @param methodName
     * @param data
     * @param <T>
     * @return
     */
    <T> T mockData(String methodName, Class<T> data);

    void startMock();

    void endMock();

    boolean isMockAssistReport();
}
