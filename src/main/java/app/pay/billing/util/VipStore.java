/*
 * Keeps the VIP flag as the text "true" or "false" and the check time in epoch milliseconds, both
 * in the CloudConfig singleton. init hands BillingManager's context to AppContext so that
 * CloudConfig can be used.
 */
package app.pay.billing.util;

import app.billing.BillingManager;
import app.config.CloudConfig;
import app.context.AppContext;

/**
 * 本地保存的VIP状态: the VIP flag and the time of the last good VIP check, kept in CloudConfig.
 */
public class VipStore {
    public static final String KEY_VIP = "vip";
    public static final String KEY_VIP_TIME = "vip_time";

    public static void init() {
        // CloudConfig reads its context from AppContext.
        AppContext.setContext(BillingManager.getContext());
    }

    public static void setVip(boolean vip) {
        CloudConfig.getInstance().putString(KEY_VIP, String.valueOf(vip));
    }

    public static void setVipTime(long time) {
        CloudConfig.getInstance().putLong(KEY_VIP_TIME, time);
    }

    public static long getVipTime() {
        // A time that was never stored reads as 0.
        return CloudConfig.getInstance().getLong(KEY_VIP_TIME, 0);
    }
}
