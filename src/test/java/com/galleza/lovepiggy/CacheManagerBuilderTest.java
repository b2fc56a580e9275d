/*
 * Builds a CacheManager from a builder with no options set, then checks that put reports true and
 * that get, given the value's class, returns the stored string.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cache manager built with only the defaults keeps what it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerBuilderTest {

    @Test
    public void defaultsKeepWhatIsPut() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // No builder options are set, so each setting is the builder's default.
        CacheManager manager = new CacheManagerBuilder().build();

        assertTrue(manager.put("greeting", "hello"));
        assertEquals("hello", manager.get("greeting", String.class));
    }
}
