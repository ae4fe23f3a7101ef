/** Stand-in for the host SDK's PaymentComponent (com.didi.sdk.pay), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.pay;

public class PaymentComponent implements IPaymentComponent {
}
