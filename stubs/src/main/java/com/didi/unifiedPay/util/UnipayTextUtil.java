package com.didi.unifiedPay.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in for the host unified payment SDK: money text (host billing service); not part of the plug-in. */
public class UnipayTextUtil {

    /** The amount to two decimals without trailing zeros, e.g. 12.50 gives "12.5", 3.0 gives "3". */
    public static String format(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
