/*
 * Checks that starting the application loaded the OAID library with the base context, and fetched
 * and stored an OAID that MiitHelper also holds. It also checks that the TT ad manager was created
 * and analytics was initialised.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;

import com.bun.miitmdid.core.JLibrary;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.TTAD.TTAdManagerHolder;
import org.cocos2dx.javascript.Utils.MiitHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void appStartInitsServices() throws Exception {
        // Robolectric creates the application before the test runs, so the cast gives the instance
        // whose start-up is checked.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field loaded = JLibrary.class.getDeclaredField("context");
        loaded.setAccessible(true);
        assertSame(app.getBaseContext(), loaded.get(null)); // attachBaseContext loaded the OAID library
        // the id this start stored, so fetched now (only possible after attachBaseContext's InitEntry)
        String oaid = app.getSharedPreferences("msa_oaid", 0).getString("oaid", null);
        assertNotNull(oaid);
        assertEquals(oaid, MiitHelper.oaid);
        assertNotNull(TTAdManagerHolder.get());
        assertTrue(UMConfigure.getInitStatus());
        // umInit is run again under a static mock that keeps the real behaviour, to prove it sends
        // the device_active event.
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            MyApplication.umInit();
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("device_active")));
        }
    }
}
