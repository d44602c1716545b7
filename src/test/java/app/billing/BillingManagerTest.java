/*
 * Drives BillingManager against BillingProcessor, whose purchases and catalogue each test fills
 * before or after init, and reads the VIP flag and check time back through CloudConfig. Purchase
 * flows end on the main looper, so tests idle it before checking. Each callback becomes a short
 * string in heard, so one assertion can compare a whole sequence.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.TestState;
import app.config.CloudConfig;
import app.context.AppContext;
import app.pay.billing.util.VipStore;

import com.meditation.billing.bill.BillingProcessor;
import com.meditation.billing.bill.TransactionDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * BillingProcessor ends every purchase flow with PAYMENT_UNAVAILABLE, so this is what the
     * listener records for an unpaid end.
     */
    private static final String UNPAID = "error " + BillingProcessor.PAYMENT_UNAVAILABLE;

    private Application app;
    private Activity activity;
    private BillingManager manager;
    private final List<String> heard = new ArrayList<>();
    private final BillingListener listener = new BillingListener() {
        @Override
        public void onBillingError(int responseCode) {
            heard.add("error " + responseCode);
        }

        @Override
        public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
            heard.add("purchased " + productId);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Runs first so that getInstance below builds a fresh BillingManager instead of returning
        // the previous test's one.
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).get();
        manager = BillingManager.getInstance();
    }

    private String vipFlag() {
        return CloudConfig.getInstance().getString(VipStore.KEY_VIP, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initWithASubscriptionHeldSetsVip() {
        // This is recorded before init, when no client exists yet, so init has to find the
        // subscription by itself.
        BillingProcessor.recordPurchase("vip_monthly", true, new Date());
        long before = System.currentTimeMillis();
        manager.init(app);
        assertEquals("true", vipFlag());
        assertTrue(VipStore.getVipTime() >= before);
        assertTrue(manager.isVip());
    }

    @Test
    public void initWithoutSubscriptionKeepsARecentVipTimeAndClearsAnOldOne() {
        // VipStore goes through CloudConfig, which needs AppContext's context before init has set
        // it.
        AppContext.setContext(app);
        long recent = System.currentTimeMillis() - DAY;
        VipStore.setVipTime(recent);
        VipStore.setVip(true);
        // A VIP time one day old survives init, and the stored flag stays true.
        manager.init(app);
        assertEquals(recent, VipStore.getVipTime());
        assertEquals("true", vipFlag());

        // Four days old is too old: init resets the time to 0 and the flag to false.
        VipStore.setVipTime(System.currentTimeMillis() - 4 * DAY);
        manager.init(app);
        assertEquals(0, VipStore.getVipTime());
        assertEquals("false", vipFlag());
    }

    @Test
    public void offlineInitQueriesNothingAndBothPurchaseCallsAnswer1() {
        BillingProcessor.addProduct(BillingManager.productId, "US$4.99", 4.99);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        manager.init(app);
        manager.purchaseVip(activity, listener);
        manager.purchase(activity, "vip_monthly", listener);
        idle();
        // Both calls answer code 1, not PAYMENT_UNAVAILABLE, so no purchase flow was started; the
        // added product was never queried either, since getSkuDetails stays null.
        assertEquals(List.of("error 1", "error 1"), heard);
        assertFalse(manager.isVip());
        assertEquals("false", vipFlag());
        assertNull(manager.getSkuDetails());
    }

    @Test
    public void purchaseVipEndsUnpaid() {
        manager.init(app);
        manager.purchaseVip(activity, listener);
        idle();
        assertEquals(List.of(UNPAID), heard);
    }

    @Test
    public void recordedPurchaseReachesTheListenerOnce() {
        manager.init(app);
        manager.purchaseVip(activity, listener);
        // The purchase lands while the flow is still open, before idle delivers the unpaid error.
        BillingProcessor.recordPurchase(BillingManager.productId, false, new Date());
        idle();
        BillingProcessor.recordPurchase(BillingManager.productId, false, new Date());
        // Only the first purchase is heard: neither the later unpaid error nor the second recorded
        // purchase reaches the listener.
        assertEquals(List.of("purchased " + BillingManager.productId), heard);
        // The one-time product grants no VIP.
        assertEquals("false", vipFlag());
    }

    @Test
    public void subscriptionEndsUnpaidAndARecordedOneSetsVip() {
        manager.init(app);
        manager.purchase(activity, "vip_yearly", listener);
        idle();
        assertEquals(List.of(UNPAID), heard);
        assertEquals("false", vipFlag());
        // A subscription recorded with no flow open still sets VIP, through the client's purchase
        // callback.
        BillingProcessor.recordPurchase("vip_yearly", true, new Date());
        assertEquals("true", vipFlag());
    }

    @Test
    public void productsQueriedAtInitAndPurchasesAreFound() {
        BillingProcessor.addProduct(BillingManager.productId, "US$4.99", 4.99);
        BillingProcessor.addProduct("vip_monthly", "US$1.99", 1.99);
        BillingProcessor.addProduct("vip_yearly", "US$9.99", 9.99);
        BillingProcessor.addProduct("other", "US$0.99", 0.99);
        manager.init(app);
        assertEquals("US$4.99", manager.getSkuDetails().priceText);
        // Only two of the four added products come back, so this list does not cover every
        // catalogue product.
        assertEquals(2, manager.getAllSkuDetails().size());
        assertFalse(manager.isPurchased("vip_monthly"));
        // isPurchased reads the store's purchases at call time, so a purchase recorded after init
        // counts.
        BillingProcessor.recordPurchase("vip_monthly", true, new Date());
        assertTrue(manager.isPurchased("vip_monthly"));
    }

    @Test
    public void formatPricePutsTheNumberWhereTheDigitsWere() {
        // The number, with two decimals, replaces the digits: "US$4.99" with 3.5 gives "US$3.50".
        // With no text the number stands alone, and with no digits it goes in front.
        assertEquals("US$3.50", BillingManager.formatPrice("US$4.99", 3.5));
        assertEquals("3.50", BillingManager.formatPrice(null, 3.5));
        assertEquals("2.00Free", BillingManager.formatPrice("Free", 2));
    }

    @Test
    public void vipExpiresAfterTheFirstSubscribedSkusMonthsAndTrial() {
        manager.init(app);
        // -1 while no subscription is held.
        assertEquals(-1, manager.getVipExpireTime());
        BillingProcessor.recordPurchase("vip_yearly", true, new GregorianCalendar(2026, 2, 10).getTime());
        // GregorianCalendar months count from 0. A yearly purchase on the 10th of month 2 ends 12
        // months plus the 7-day trial later, on the 17th of month 2 a year on.
        assertEquals(new GregorianCalendar(2027, 2, 17).getTimeInMillis(), manager.getVipExpireTime());
        BillingProcessor.recordPurchase("vip_monthly", true, new GregorianCalendar(2026, 0, 31).getTime());
        // With both subscriptions held, the monthly one decides; one month from the 31st of month
        // 0 is clamped to the 28th of month 1.
        assertEquals(new GregorianCalendar(2026, 1, 28).getTimeInMillis(), manager.getVipExpireTime());
    }
}
