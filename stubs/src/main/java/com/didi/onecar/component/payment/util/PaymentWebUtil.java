package com.didi.onecar.component.payment.util;

import android.content.Context;

import com.didi.onecar.component.payment.helper.PaymentWebHelper;

/** Stand-in for the host app's payment web page helper (host framework); not part of the plug-in. */
public class PaymentWebUtil {
    public static void openWebPage(Context context, String url) {
        PaymentWebHelper.getInstance().openH5(context, url);
    }
}
