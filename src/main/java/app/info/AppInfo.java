/*
 * Supplies the channel id, language parameters, package name and APK version strings.
 */
package app.info;

public interface AppInfo {
    String getChannelId();

    String getLanParams();

    String getPkgName();

    String getApkVersion();
}
