/*
 * Constants for the end-service screen: an intent extra key and integer codes 1 to 4 that choose
 * which view opens first.
 */
package com.didi.ofo.template.ofo.enservice;

public final class OfoEndServiceExtras {
    public static final String OFO_EXTRA_FIRST_VIEW = "ofo_extra_end_service_first_view";
    public static final int VIEW_FINISH_PAYMENT = 2;
    public static final int VIEW_PAYMAENT = 1;
    public static final int VIEW_PAY_ENTRANCE_WITH_FINISH_PAY = 4;
    public static final int VIEW_PAY_ENTRANCE_WITH_WAIT_FOR_PAY = 3;
}
