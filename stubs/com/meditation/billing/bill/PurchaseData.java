/*
 * Stand-in for the store's billing client (see BillingProcessor): when a purchase was made and
 * whether it is in purchased state.
 */
package com.meditation.billing.bill;

import java.util.Date;

public class PurchaseData {
    public final Date purchaseTime;
    private final boolean purchased;

    public PurchaseData(Date purchaseTime, boolean purchased) {
        this.purchaseTime = purchaseTime;
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
