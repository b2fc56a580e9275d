/*
 * Calls NetworkService.getPromptInstance once and checks that it asked to start NetworkService.
 * NetworkClientHolder is initialised first with a null first argument and the test application.
 * The shadow application only records startService calls, so the check reads the recorded intent
 * and does not wait for the service itself.
 */
package com.quavatro.cyvozo.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.lovepiggy.NetworkClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Asking NetworkService for its upload manager starts the service when it is not running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkServiceStartTest {

    @Test
    public void managerRequestStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkClientHolder.init(null, app);

        NetworkService.getPromptInstance();

        // getNextStartedService returns null when no start was recorded, which assertNotNull
        // catches.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(NetworkService.class.getName(), started.getComponent().getClassName());
    }
}
