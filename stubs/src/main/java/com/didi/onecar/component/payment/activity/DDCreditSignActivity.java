package com.didi.onecar.component.payment.activity;

import android.app.Activity;

/** Stand-in for the host app's credit-payment signing page (host billing service); not part of the plug-in. */
public class DDCreditSignActivity extends Activity {
}
