/*
 * Writes billing messages to Logcat at debug level under one tag.
 */
package app.pay.billing.util;

import android.util.Log;

/**
 * 支付日志
 */
public class BillingLog {
    private static final String TAG = "Billing";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
