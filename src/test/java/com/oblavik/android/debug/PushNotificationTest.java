/*
 * Drives NotificationService directly, handing it an intent that carries a CPushMessage under
 * key_nc_message. A click action must start EnterActivity, which with no saved login forwards to
 * LoginActivity. A delete action, followed by a restart with a null intent, must start no activity
 * at all.
 */
package com.oblavik.android.debug;

import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.oblavik.android.StandInTest;
import com.oblavik.android.activity.EnterActivity;
import com.oblavik.android.push.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends StandInTest {

    /**
     * Builds the start intent the service receives; only the action differs between the two tests.
     */
    private static Intent notificationIntent(String action) {
        return new Intent(action).putExtra("key_nc_message", new CPushMessage("m1", "Homework", "New task"));
    }

    @Test
    public void notificationClickOpensTheApp() {
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(NotificationService.class, notificationIntent("com.tordaro.android.nc_click"))
                .create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(EnterActivity.class.getName(), opened.getComponent().getClassName());
        // The launcher then runs as usual: without a saved login it moves on to the login screen.
        Robolectric.buildActivity(EnterActivity.class, opened).setup();
        assertEquals("com.oblavik.android.activity.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissOrRestartWithoutIntentOpensNothing() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                notificationIntent("com.tordaro.android.nc_delete")).create().startCommand(0, 1);
        // The system restarts a killed service with a null intent.
        service.get().onStartCommand(null, 0, 2);
        // One check covers both commands: neither the dismiss nor the null-intent restart may
        // queue an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
