/*
 * Stand-in for the store's billing client (see BillingProcessor): the app's subscriptions, with
 * their billing interval in months and whether they start with a 7-day free trial.
 */
package com.meditation.billing.bill;

public enum Sku {
    VIP_MONTHLY("vip_monthly", 1, false),
    VIP_YEARLY("vip_yearly", 12, true);

    public final int billingInterval;
    public final boolean is7DayFreeTrial;
    private final String sku;

    Sku(String sku, int billingInterval, boolean is7DayFreeTrial) {
        this.sku = sku;
        this.billingInterval = billingInterval;
        this.is7DayFreeTrial = is7DayFreeTrial;
    }

    public String sku() {
        return sku;
    }
}
