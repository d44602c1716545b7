/*
 * reset writes each listed static field by reflection, then empties BillingProcessor's shared
 * purchases and catalogue; each test calls it in @Before, before it touches the library.
 */
package app;

import app.billing.BillingManager;
import app.config.CloudConfig;
import app.context.AppContext;
import app.info.AppInfoHolder;

import com.meditation.billing.bill.BillingProcessor;

import java.lang.reflect.Field;

/**
 * The library keeps its first context, info and singletons in statics, which outlive one
 * Robolectric test; this clears them so that each test starts as a new app.
 */
public final class TestState {
    public static void reset() throws Exception {
        set(AppContext.class, "context", null);
        set(AppContext.class, "appId", "");
        set(CloudConfig.class, "sInstance", null);
        set(BillingManager.class, "sInstance", null);
        set(AppInfoHolder.class, "info", null);
        // clear also forgets the latest BillingProcessor, so a purchase recorded later reaches no
        // handler until a new one is built.
        BillingProcessor.clear();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
