/*
 * Checks that CloudConfig reads back each value put under a key, and gives the caller's default
 * for a key that was never put.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import app.TestState;
import app.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // CloudConfig takes its context from AppContext, so this has to come before getInstance.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesPutAreReadBackAndMissingKeysGiveTheDefault() {
        CloudConfig config = CloudConfig.getInstance();
        config.putLong("time", 42L);
        config.putString("name", "value");
        assertEquals(42L, config.getLong("time", 0));
        assertEquals("value", config.getString("name", null));
        // A missing key yields the default passed in, not 0 or null.
        assertEquals(7L, config.getLong("missing", 7));
        assertEquals("none", config.getString("missing", "none"));
    }
}
