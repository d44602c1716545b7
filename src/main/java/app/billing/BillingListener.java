/*
 * Callback contract through which purchase flows report either an error code or a completed
 * purchase.
 */
package app.billing;

import com.meditation.billing.bill.TransactionDetails;

public interface BillingListener {
    void onBillingError(int responseCode);

    void onProductPurchased(String productId, TransactionDetails transactionDetails);
}
