/*
 * Service that runs periodic tasks by name. Each loop is registered under a string tag, and that
 * tag is later used to start or stop it. destroyLoops tears down every loop at once.
 */
package com.didi.bike.htw.baseservice.httploop;

import com.didi.bike.htw.baseservice.Service;

public interface LoopService extends Service {

    // 骑行结束后支付订单状态轮询维护的key
    String TAG_LOOP_PAYMENT_ORDER_STATUS = "tag_loop_payment_order_detail";

    // 骑行中获取骑行中订单详情维护的key
    String TAG_LOOP_RIDING_ORDER_STATUS = "tag_loop_riding_order_detail";

    // 车锁状态轮询维护的key
    String TAG_LOOP_LOCK_STATUS = "tag_loop_lock_status";

    // 骑行中信息轮询维护的key
    String TAG_LOOP_RIDING_INFO = "tag_loop_riding_info";

    /**
     * The tag given here is the key that startLoop and stopLoop later use to find this loop.
     */
    void createLoop(String tag, Runnable runnable, long interval, boolean startNow);

    void startLoop(String tag);

    void stopLoop(String tag);

    void destroyLoops();
}
