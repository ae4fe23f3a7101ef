package com.didi.ble.scanner;

import android.os.Build;

public class ScanHelper {


    private static Scanner scanner;

    /**
     * Creates the scanner on the first call, picking the API by SDK version; later calls return the
     * same instance, so the filter, start and stop all reach the one running scan.
     */
    public static Scanner getScanner() {
        if (scanner == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner = new AndroidLScanner();
            } else {
                scanner = new BelowAndroidLScanner();
            }
        }
        return scanner;
    }

}
