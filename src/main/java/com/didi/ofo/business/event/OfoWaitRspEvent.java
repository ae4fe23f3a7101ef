/*
 * Holds the single event key that is published when the wait countdown times out.
 */
package com.didi.ofo.business.event;

public class OfoWaitRspEvent {
	/**倒计时超时事件*/
	public static final String COUNT_DOWN_TIME_OUT = "ofo_count_down_time_out";
}
