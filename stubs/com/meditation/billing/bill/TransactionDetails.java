/*
 * Stand-in for the store's billing client (see BillingProcessor): a purchase that the account holds.
 */
package com.meditation.billing.bill;

public class TransactionDetails {
    public final String productId;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(String productId, PurchaseInfo purchaseInfo) {
        this.productId = productId;
        this.purchaseInfo = purchaseInfo;
    }
}
