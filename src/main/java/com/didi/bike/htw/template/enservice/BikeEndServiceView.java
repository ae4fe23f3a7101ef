package com.didi.bike.htw.template.enservice;

import com.didi.ofo.template.ofo.enservice.IOfoEndServiceView;

/**
 * The end-of-ride page's views are the same four as the ofo page's: pay entrance, pay,
 * operating activity and red packet.
 */
public interface BikeEndServiceView extends IOfoEndServiceView {
}
