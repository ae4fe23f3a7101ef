/*
 * Two event keys that tell listeners whether a trip ended by automatic lock or by manual end.
 */
package com.didi.ofo.business.event;

public class OfoEndServiceEvent {
	/**自动锁车的事件名*/
	public static final String OFO_END_SERVICE_EVENT_AUTO = "ofo_end_service_event_auto";
	/**手动结束行程的事件名*/
	public static final String OFO_END_SERVICE_EVENT_MANUAL = "ofo_end_service_event_manual";
}
