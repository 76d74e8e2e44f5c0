/*
 * Drives one GCM push through Robolectric from start to end. deliver sends the intent to this
 * app's own package and drains the main looper so that the receiver runs and starts the service.
 * It then builds that service and calls onHandleIntent directly. notifications returns the
 * NotificationManager whose active notifications are read afterwards. UnityGCMIntentServiceTest
 * reuses both helpers for its cases.
 */
package com.Garvitor.Onraid.gcmplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

/**
 * The start: does Android's part as the host would. One GCM RECEIVE broadcast with data = the
 * "data" system property goes through the manifest's receiver, the service that it starts runs,
 * and each posted notification is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMPushExample
{
    @Test
    public void push()
    {
        // The "data" property defaults to the empty string, so a run without it still sends a
        // message.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", System.getProperty("data", "")));
        for (StatusBarNotification posted : notifications().getActiveNotifications())
        {
            ShadowNotification shown = shadowOf(posted.getNotification());
            System.out.println("notification " + posted.getId() + ": " + shown.getContentTitle() + " | " + shown.getContentText());
        }
    }

    /** Broadcasts a GCM intent to this app and runs the service that the receiver starts for it. */
    static void deliver(Intent gcm)
    {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(gcm.setPackage(app.getPackageName()));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver, and the
        // receiver is what asks for the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records a started service without running it, so the service is created here
        // and handed that same intent on the test thread.
        Robolectric.buildService(UnityGCMIntentService.class, started).create().get().onHandleIntent(started);
    }

    static NotificationManager notifications()
    {
        return (NotificationManager)RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
