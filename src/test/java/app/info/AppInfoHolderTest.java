/*
 * Checks that AppInfoHolder answers empty strings until setInfo is called, then keeps the first
 * AppInfo and passes its values through.
 */
package app.info;

import static org.junit.Assert.assertEquals;

import app.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoHolderTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void emptyBeforeSetInfoThenTheFirstInfoIsKept() {
        // The getters give empty strings, not null, while no info is set.
        assertEquals("", AppInfoHolder.getChannelId());
        assertEquals("", AppInfoHolder.getApkVersion());
        AppInfoHolder.setInfo(info("google", "1.0"));
        // This call is ignored: the getters below still show "google" and "1.0".
        AppInfoHolder.setInfo(info("other", "2.0"));
        assertEquals("google", AppInfoHolder.getChannelId());
        assertEquals("lan=en", AppInfoHolder.getLanParams());
        assertEquals("app.test", AppInfoHolder.getPkgName());
        assertEquals("1.0", AppInfoHolder.getApkVersion());
    }

    /**
     * Only channel and version vary between calls, which is enough to tell which info was kept.
     */
    private static AppInfo info(String channel, String version) {
        return new AppInfo() {
            public String getChannelId() { return channel; }
            public String getLanParams() { return "lan=en"; }
            public String getPkgName() { return "app.test"; }
            public String getApkVersion() { return version; }
        };
    }
}
