/*
 * Stand-in for the store's billing client (see BillingProcessor): what the store says of a purchase.
 */
package com.meditation.billing.bill;

public class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}
