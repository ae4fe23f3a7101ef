package com.didi.onecar.component.payment.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the host app's payment web page opener (host framework); not part of the plug-in. */
public class PaymentWebHelper {
    private static final PaymentWebHelper INSTANCE = new PaymentWebHelper();

    public static PaymentWebHelper getInstance() {
        return INSTANCE;
    }

    /** Opens url in a browser activity. */
    public void openH5(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
