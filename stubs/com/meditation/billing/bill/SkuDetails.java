/*
 * Stand-in for the store's billing client (see BillingProcessor): a product of the store's
 * catalogue with its price as text and as a number.
 */
package com.meditation.billing.bill;

public class SkuDetails {
    public final String productId;
    public final String priceText;
    public final double priceValue;

    public SkuDetails(String productId, String priceText, double priceValue) {
        this.productId = productId;
        this.priceText = priceText;
        this.priceValue = priceValue;
    }
}
