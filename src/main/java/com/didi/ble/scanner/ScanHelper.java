package com.didi.ble.scanner;

import android.os.Build;

public class ScanHelper {


    private static Scanner scanner;

    /**
     * Creates a new scanner on every call and picks the API by SDK version. The static field keeps
     * only the latest instance.
     */
    public static Scanner getScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = new AndroidLScanner();
        } else {
            scanner = new BelowAndroidLScanner();
        }
        return scanner;
    }

}
