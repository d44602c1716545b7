/*
 * Process-wide static holder for the app id, channel id, application context and debug/test flags,
 * plus a connectivity check. The app id and context are write-once, while the channel id and flags
 * are overwritten on every set.
 */
package app.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

public class AppContext {

    private static String appId = "";
    private static String channelId;
    private static Context context;

    private static boolean debugMode;
    private static boolean testMode;

    public static void doNothing(){
        // do nothing
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppId(String appId) {
        // Only the first non-empty id sticks, because appId starts as "" and is never replaced
        // once filled.
        if (TextUtils.isEmpty(AppContext.appId)) {
            AppContext.appId = appId;
        }
    }

    public static void setContext(Context context) {
        // Later contexts are ignored once one is stored.
        if (null == AppContext.context) {
            AppContext.context = context;
        }
    }

    public static void init(String appId, String channelId, boolean isDebug, boolean isTest) {
        // The app id is kept if already set, while the channel id and both flags are overwritten
        // on each call.
        setAppId(appId);
        setChannelId(channelId);
        debugMode = isDebug;
        testMode = isTest;

    }

    public static void setChannelId(String channelId) {
        AppContext.channelId = channelId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager, no active network, or any
     * exception thrown while checking.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /***
     * 当前应用是否处于调试模式
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
