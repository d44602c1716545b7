/*
 * Static holder for a single AppInfo. The first non-null value set is kept, and each getter
 * returns an empty string until then.
 */
package app.info;

public class AppInfoHolder {
    private static AppInfo info;

    public static void setInfo(AppInfo info) {
        // Once a provider is set, later calls are ignored, so it cannot be replaced.
        if (AppInfoHolder.info == null) {
            AppInfoHolder.info = info;
        }
    }

    public static String getChannelId() {
        if (info != null) {
            return info.getChannelId();
        } else {
            return "";
        }
    }

    public static String getLanParams() {
        if (info != null) {
            return info.getLanParams();
        } else {
            return "";
        }
    }

    public static String getPkgName() {
        if (info != null) {
            return info.getPkgName();
        } else {
            return "";
        }
    }

    public static String getApkVersion() {
        if (info != null) {
            return info.getApkVersion();
        } else {
            return "";
        }
    }
}
