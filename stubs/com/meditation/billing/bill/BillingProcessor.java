/*
 * Stand-in for the store's billing client, which can't be had here. It takes no payment: purchase
 * and subscribe end, posted to the main thread, in onBillingError(PAYMENT_UNAVAILABLE). The store
 * account's purchases and the store's catalogue outlive one client, and only a test's own call
 * fills them (recordPurchase, addProduct) or empties them (clear).
 */
package com.meditation.billing.bill;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingProcessor {

    /** The stand-in's own error code: no payment can be taken here. */
    public static final int PAYMENT_UNAVAILABLE = 3;

    private static final Map<String, SkuDetails> catalogue = new HashMap<>();
    private static final Map<String, TransactionDetails> purchases = new LinkedHashMap<>();
    private static final Set<String> subscriptions = new HashSet<>();
    private static BillingProcessor latest;

    private final Context context;
    private final BillingHandler handler;
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private boolean connected;

    public BillingProcessor(Context context, String licenseKey, BillingHandler handler) {
        this.context = context;
        this.handler = handler;
        latest = this;
    }

    public static boolean isServiceAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A test's call: the store completes a purchase for the account and tells the latest client. */
    public static void recordPurchase(String productId, boolean subscription, Date purchaseTime) {
        TransactionDetails details = new TransactionDetails(productId,
                new PurchaseInfo(new PurchaseData(purchaseTime, true)));
        purchases.put(productId, details);
        if (subscription) {
            subscriptions.add(productId);
        } else {
            subscriptions.remove(productId);
        }
        if (latest != null) {
            latest.handler.onProductPurchased(productId, details);
        }
    }

    /** A test's call: the store offers this product. */
    public static void addProduct(String productId, String priceText, double priceValue) {
        catalogue.put(productId, new SkuDetails(productId, priceText, priceValue));
    }

    /** A test's call: empties the account and the catalogue. */
    public static void clear() {
        catalogue.clear();
        purchases.clear();
        subscriptions.clear();
        latest = null;
    }

    public void initialize() {
        connected = true;
        handler.onBillingInitialized();
    }

    public boolean isSubscriptionSupported() {
        return connected && isServiceAvailable(context);
    }

    public boolean isOneTimePurchaseSupported() {
        return connected && isServiceAvailable(context);
    }

    public boolean isSubscribed(String sku) {
        return subscriptions.contains(sku);
    }

    public List<TransactionDetails> getSubscriptionTransactions() {
        List<TransactionDetails> result = new ArrayList<>();
        for (TransactionDetails details : purchases.values()) {
            if (isSubscribed(details.productId)) {
                result.add(details);
            }
        }
        return result;
    }

    public TransactionDetails getSubscriptionTransactionDetails(String sku) {
        return isSubscribed(sku) ? purchases.get(sku) : null;
    }

    /** Whether the account owns any of the given products. */
    public boolean checkPurchase(String... productIds) {
        for (String id : productIds) {
            if (purchases.containsKey(id)) {
                return true;
            }
        }
        return false;
    }

    public void querySkuDetails(List<String> productIds, String type, SkuDetailsListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String id : productIds) {
            SkuDetails details = catalogue.get(id);
            if (details != null) {
                skuDetails.put(id, details);
                found.add(details);
            }
        }
        if (listener != null) {
            listener.onSkuDetailsResponse(found);
        }
    }

    public SkuDetails getSkuDetails(String productId) {
        return skuDetails.get(productId);
    }

    public List<SkuDetails> getSkuDetailsList(List<String> productIds) {
        List<SkuDetails> result = new ArrayList<>();
        for (String id : productIds) {
            if (skuDetails.containsKey(id)) {
                result.add(skuDetails.get(id));
            }
        }
        return result;
    }

    public void purchase(Activity activity, String productId) {
        endPurchaseFlow();
    }

    public void subscribe(Activity activity, String productId) {
        endPurchaseFlow();
    }

    /** Like the store's purchase screen, the flow ends later on the main thread: here, unpaid. */
    private void endPurchaseFlow() {
        new Handler(Looper.getMainLooper()).post(() -> handler.onBillingError(PAYMENT_UNAVAILABLE,
                new IllegalStateException("no payment can be taken here")));
    }

    public interface BillingHandler {
        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();

        void onProductPurchased(String productId, TransactionDetails details);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(List<SkuDetails> products);
    }
}
