/*
 * Gives the billing licence key to callers through one static getter.
 */
package app.pay.billing.config;

/**
 * 支付配置
 */
public class BillingConfig {
    // The app's store licence key is not in these sources and none is made here.
    private static final String KEY = "";

    public static String getKey() {
        return KEY;
    }
}
