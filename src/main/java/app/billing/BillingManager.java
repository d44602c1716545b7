/*
 * Singleton that drives a Google Play billing client. init creates the BillingProcessor, and its
 * initialization callback probes subscription and one-time support, refreshes the stored VIP state
 * in VipStore with a three-day grace window, and then drains queued pending actions. Purchase
 * calls wrap the caller's listener so that it receives one result and is then dropped. A shared
 * handler forwards client errors and purchases to whichever listener is current. Most members
 * dereference client, so init must run first.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.pay.billing.config.BillingConfig;
import app.pay.billing.util.BillingLog;
import app.pay.billing.util.VipStore;

import com.meditation.billing.bill.BillingProcessor;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;

import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillingManager {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile BillingManager sInstance;
    // one time purchase item
    public static String productId = "100000";
    /**
     * 转为多位小数
     */
    private static DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Holds one-time purchase support as last read by checkSubsSupported; purchaseVip refuses to
     * start while it is false.
     */
    boolean billingReady = false;
    private Context context;
    private BillingProcessor client;
    /**
     * Set once subscription support is seen during initialization; purchase refuses to start while
     * it is false.
     */
    private boolean vipSupported;
    /**
     * Listener of the purchase in progress. Each purchase call replaces it, and DelegatingListener
     * clears it after one callback, so client callbacks with no purchase pending reach no one.
     */
    private BillingListener listener;

    /**
     * Drained by runPendingActions at the end of billing initialization.
     */
    private ArrayDeque<PendingAction> pendingActions = new ArrayDeque<>();

    private BillingManager() {
        // 构造函数
    }

    // 将价格设置为多位小数的价格
    public static String formatPrice(String priceFromGoogle, double price) {
        // Keeps every character of the store price that is not a digit or separator, such as a
        // currency symbol, and puts the two-decimal price where the first digit stood. Example:
        // "US$ 3.99" with price 4.5 keeps "US$ ", finds the first digit at index 4 and gives "US$
        // 4.50". A trailing symbol, as in "3,99 €", gives first digit 0 and "4.50 €".
        // String.format uses the default locale, so the decimal mark may be a comma.
        String priceValue = null;
        try {
            String formatted = String.format("%.2f", price);
            StringBuilder sb = new StringBuilder();
            List<String> list = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ".", ",");
            // index of the first digit or separator, -1 while none was found
            int firstDigit = -1;
            if (priceFromGoogle == null) {
                return formatted;
            }
            for (int i = 0; i < priceFromGoogle.length(); i++) {
                char d = priceFromGoogle.charAt(i);
                if (!list.contains(String.valueOf(d))) {
                    sb.append(d);
                } else {
                    if (firstDigit == -1) {
                        firstDigit = i;
                    }
                }
            }
            // With no digit or separator found, firstDigit is -1 and the price goes at the front.
            sb.insert(Math.max(firstDigit, 0), formatted);
            priceValue = sb.toString();
        } catch (Exception e) {
            // Any failure falls back to the raw double, so 4.5 becomes "4.5".
            priceValue = String.valueOf(price);
        }
        return priceValue;
    }

    /**
     * Adds interval units of the given Calendar field, plus seven days when trial is set. Calendar
     * clamps the day, so a month added to the 31st lands on the last day of a shorter month.
     */
    private static Date addInterval(Date time, int typeCalendar, int interval, boolean trial) {
        Calendar expectedExpiryDate = Calendar.getInstance();
        expectedExpiryDate.setTime(time);
        expectedExpiryDate.add(typeCalendar, interval);
        if (trial) {
            expectedExpiryDate.add(Calendar.DAY_OF_YEAR, 1 * 7);
        }
        return expectedExpiryDate.getTime();
    }

    /**
     * Polls until the queue is empty, so actions queued while draining also run; synchronized
     * keeps two drains from interleaving.
     */
    private synchronized void runPendingActions() {
        while (true) {
            PendingAction pendingAction = pendingActions.poll();
            if (pendingAction == null) break;

            pendingAction.run();
        }
    }

    /**
     * 获取支付客户端
     */
    public static BillingProcessor getClient() {
        return BillingManager.getInstance().client;
    }

    /**
     * 获取使用的context
     */
    public static Context getContext() {
        return BillingManager.getInstance().context;
    }

    /**
     * 获取BillingManager
     */
    public static BillingManager getInstance() {
        if (sInstance == null) {
            synchronized (BillingManager.class) {
                if (sInstance == null) {
                    sInstance = new BillingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取网络状态
     */
    private boolean isNetworkAvailable() {
        // Asks the billing library whether its service is available for the stored context.
        return BillingProcessor.isServiceAvailable(context);
    }

    /**
     * 获取订阅状态
     */
    private boolean isSubsSupported() {
        return (client.isSubscriptionSupported());
    }

    /**
     * 获取商品信息
     */
    public SkuDetails getSkuDetails() {
        return client.getSkuDetails(productId);
    }

    /**
     * 查找是否有支付信息
     */
    private boolean hasAnyPurchase() {
        // True when any known Sku is an active subscription, or, failing that, when the client
        // lists any subscription transaction at all.
        Sku[] skus = Sku.values();

        for (Sku sku : skus) {
            if (client.isSubscribed(sku.sku())) {
                return true;
            }
        }

        // 获取所有的订阅信息
        List<TransactionDetails> tds = client.getSubscriptionTransactions();

        if (tds.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 购买Vip
     */
    public void purchaseVip(Activity activity, BillingListener billingListener) {
        listener = new DelegatingListener(billingListener);
        // The error is delivered synchronously and, through DelegatingListener, also clears
        // listener.
        if (!billingReady) {
            BillingLog.log("Billing not initialized.");
            listener.onBillingError(1);
        } else {
            client.purchase(activity, productId);
        }
    }

    public void purchase(Activity activity, String productId, BillingListener billingListener) {
        listener = new DelegatingListener(billingListener);
        // Gated by vipSupported rather than billingReady, and subscription support is checked
        // again before subscribing.
        if (!vipSupported) {
            BillingLog.log("Billing not initialized.");
            listener.onBillingError(1);
        } else if (!isSubsSupported()) {
            listener.onBillingError(1);
        } else {
            client.subscribe(activity, productId);
        }
    }

    /**
     * BillingManager初始化
     */
    public void init(Application context) {
        this.context = context;
        // VipStore is initialized before the client, so the initialization callback can read and
        // write it.
        VipStore.init();
        // client is assigned before initialize is called, so the handler and the members it calls
        // find it set.
        client = new BillingProcessor(context, BillingConfig.getKey(), new BillingProcessor.BillingHandler() {

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                BillingLog.log("onBillingError: " + Integer.toString(errorCode));
                if (listener != null) {
                    listener.onBillingError(errorCode);
                }
            }

            @Override
            public void onBillingInitialized() {
                BillingLog.log("onBillingInitialized");
                // Both capability probes, and the detail queries they trigger, run only when the
                // service is available; otherwise vipSupported and billingReady keep their earlier
                // values.
                if (isNetworkAvailable()) {
                    if (isSubsSupported()) {
                        vipSupported = true;
                        querySubs();
                    }
                    if (checkSubsSupported()) {
                        billingReady = true;
                        restoreInapp();
                    }
                }

                BillingLog.log("isVipSupport = " + vipSupported);

                // Runs even when the service was unavailable; a found purchase refreshes the
                // stored VIP timestamp.
                if (hasAnyPurchase()) {
                    BillingLog.log("vip 获取成功");
                    VipStore.setVipTime(System.currentTimeMillis());
                    VipStore.setVip(true);
                    getVipExpireTime();
                } else {
                    BillingLog.log("非vip 或者 vip拉取失败");
                    long lastVipTime = VipStore.getVipTime();
                    if (lastVipTime != 0) {
                        long deltaVipTime = System.currentTimeMillis() - lastVipTime;
                        // The grace window is 3 days, or 259,200,000 ms, which fits in int
                        // arithmetic. A negative delta, such as one from a clock set back, counts
                        // as outside the window and clears VIP, as does a stored time of 0.
                        if (deltaVipTime <= 3 * 24 * 60 * 60 * 1000 && deltaVipTime >= 0) {
                            BillingLog.log("vip时间在安全时间拉取范围内");
                        } else {
                            BillingLog.log("vip时间超过3天安全时间");
                            VipStore.setVipTime(0);
                            VipStore.setVip(false);
                        }
                    } else {
                        VipStore.setVip(false);
                    }
                }
                // Pending actions run last, after the VIP state above is settled.
                runPendingActions();
            }

            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                BillingLog.log("onProductPurchased: " + productId);
                // Only completed purchases are acted on; incomplete details are ignored without
                // notifying the listener.
                if (details != null && details.purchaseInfo != null && details.purchaseInfo.purchaseData != null
                        && details.purchaseInfo.purchaseData.isPurchased()) {
                    if (!details.productId.equals(BillingManager.productId)) {
                        VipStore.setVip(true);
                        VipStore.setVipTime(System.currentTimeMillis());
                    }
                    if (listener != null) {
                        listener.onProductPurchased(productId, details);
                    }
                }
            }
        });
        client.initialize();
    }

    /**
     * 商品是否已经购买
     */
    public boolean isPurchased(String productId) {
        return client.checkPurchase(BillingManager.productId, productId);
    }

    /**
     * 获得所有商品列表
     */
    public List<SkuDetails> getAllSkuDetails() {
        ArrayList<String> skus = new ArrayList<>();
        for (Sku sku : Sku.values()) {
            skus.add(sku.sku());
        }
        return client.getSkuDetailsList(skus);
    }

    /**
     * 获取vip过期时间
     */
    public long getVipExpireTime() {
        Date vipExpireTime;
        TransactionDetails transactionDetail;
        long result = -1;

        for (Sku sku : Sku.values()) {
            // Uses the first Sku in declaration order that is subscribed and has full purchase
            // data. Expiry is purchase time plus billingInterval months, plus seven days for a
            // trial; -1 means no such Sku was found.
            if ((client.isSubscribed(sku.sku())) && (null != (transactionDetail = client.getSubscriptionTransactionDetails(sku.sku()))) &&
                    (null != transactionDetail.purchaseInfo) && (null != transactionDetail.purchaseInfo.purchaseData)) {
                vipExpireTime = addInterval(transactionDetail.purchaseInfo.purchaseData.purchaseTime,
                        Calendar.MONTH,
                        sku.billingInterval,
                        sku.is7DayFreeTrial);
                result = vipExpireTime.getTime();
                Log.d(BillingManager.class.getSimpleName(), vipExpireTime.toString());
                break;
            }
        }

        return result;
    }

    public void restoreInapp() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(productId);
        client.querySkuDetails(skus, "inapp", null);
    }

    public void querySubs() {
        ArrayList<String> skus = new ArrayList<>();
        for (Sku sku : Sku.values()) {
            skus.add(sku.sku());
        }
        client.querySkuDetails(skus, "subs", null);
    }

    public boolean checkSubsSupported() {
        // Reads one-time purchase support and writes it into billingReady as a side effect.
        billingReady = client.isOneTimePurchaseSupported();
        return billingReady;
    }

    public boolean isVip() {
        return vipSupported;
    }

    public interface PendingAction {
        void run();
    }

    /**
     * Inner class, so it can clear the outer listener after forwarding one callback; this makes
     * each purchase listener single-use.
     */
    public class DelegatingListener implements BillingListener {

        BillingListener delegate;

        public DelegatingListener(BillingListener listener) {
            delegate = listener;
        }

        @Override
        public void onBillingError(int responseCode) {
            delegate.onBillingError(responseCode);
            listener = null;
        }

        @Override
        public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
            delegate.onProductPurchased(productId, transactionDetails);
            listener = null;
        }
    }

}
