/*
 * Checks which of AppContext's values keep their first setting and which take each new call. It
 * also checks that the network check needs an active network.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import app.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void firstAppIdAndContextAreKeptAndChannelIsReplaced() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The second context is ignored, since getContext later still gives app.
        AppContext.setContext(new ContextWrapper(app));
        // An empty appId is not kept, so "first" becomes the id and "second" is then ignored.
        AppContext.init("", "c1", true, false);
        AppContext.init("first", "c2", false, true);
        // Channel and debug mode take each call's value, so this last call's null and false
        // remain.
        AppContext.init("second", null, false, false);
        assertSame(app, AppContext.getContext());
        assertEquals("first", AppContext.getAppId());
        assertNull(AppContext.getChannelId());
        assertFalse(AppContext.isDebugMode());
    }

    @Test
    public void networkIsAvailableOnlyWithAnActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network.
        assertTrue(AppContext.isNetworkAvailable(app));
        // A null context gives false instead of throwing.
        assertFalse(AppContext.isNetworkAvailable(null));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppContext.isNetworkAvailable(app));
    }
}
