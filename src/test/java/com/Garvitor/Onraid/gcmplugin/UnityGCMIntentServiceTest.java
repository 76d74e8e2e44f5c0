/*
 * Covers how UnityGCMIntentService turns each GCM intent into a notification or a log line. Each
 * case goes through GCMPushExample.deliver, so a broadcast passes through the receiver and the
 * base service's dispatch before reaching the service's callbacks. Results are read back from the
 * NotificationManager and from ShadowLog entries under the "GCMIntentService" tag. Between them,
 * the cases cover message text, notification ids, the tap target, suppression while the game has
 * focus, the deleted-messages notice and each registration callback.
 */
package com.Garvitor.Onraid.gcmplugin;

import static com.Garvitor.Onraid.gcmplugin.GCMPushExample.deliver;
import static com.Garvitor.Onraid.gcmplugin.GCMPushExample.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class UnityGCMIntentServiceTest
{
    @After
    public void gameLeaves()
    {
        // currentActivity is static and outlives a single test. It is cleared here so that a
        // focused activity left by one test cannot suppress notifications in the next.
        UnityPlayer.currentActivity = null;
    }

    private static Intent message(String data)
    {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data);
    }

    private static Intent registration(String key, String value)
    {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(key, value);
    }

    private static List<String> serviceLog()
    {
        // Only the message text of each log entry is kept, in logging order, so whole sequences
        // can be compared.
        return ShadowLog.getLogsForTag("GCMIntentService").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static StatusBarNotification[] posted()
    {
        StatusBarNotification[] posted = notifications().getActiveNotifications();
        // Sorting by id puts the notifications in posting order, so the first one can be checked
        // against the first message sent.
        Arrays.sort(posted, Comparator.comparingInt(StatusBarNotification::getId));
        return posted;
    }

    @Test
    public void eachMessageBecomesItsOwnNotification()
    {
        deliver(message("Raid starts"));
        deliver(message("Raid over"));

        StatusBarNotification[] posted = posted();
        assertEquals(2, posted.length);
        // Each message gets a fresh id one above the last, so a second message adds a notification
        // instead of replacing the first.
        assertEquals(posted[0].getId() + 1, posted[1].getId());
        String[] texts = {"Raid starts", "Raid over"};
        for (int i = 0; i < 2; i++)
        {
            ShadowNotification shown = shadowOf(posted[i].getNotification());
            assertEquals("Game", shown.getContentTitle());
            assertEquals(texts[i], shown.getContentText());
            // The message text must also appear in the expanded big-text style, not only in the
            // collapsed line.
            assertEquals(texts[i], shown.getBigText());
            assertEquals(R.drawable.ic_launcher, posted[i].getNotification().getSmallIcon().getResId());
            // The saved intent behind contentIntent shows that tapping the notification opens
            // Unity's proxy activity.
            Intent tap = shadowOf(posted[i].getNotification().contentIntent).getSavedIntent();
            assertEquals(UnityPlayerProxyActivity.class.getName(), tap.getComponent().getClassName());
        }
    }

    @Test
    public void messageWithoutDataHasBlankBody()
    {
        // The intent carries only "from" and no "data" extra, yet a notification must still be
        // posted, with "" as its text.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", UnityGCMRegister.SENDER_ID));

        StatusBarNotification[] posted = posted();
        assertEquals(1, posted.length);
        assertEquals("", shadowOf(posted[0].getNotification()).getContentText());
    }

    @Test
    public void notifiesOnlyWhileGameLacksWindowFocus()
    {
        // A game activity that holds window focus means the player is in the game, so no
        // notification should be posted.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        deliver(message("Raid starts"));
        assertEquals(0, posted().length);

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(false).get();
        deliver(message("Raid over"));
        assertEquals(1, posted().length);
    }

    @Test
    public void deletedMessagesNoticeSaysSo()
    {
        // With message_type "deleted_messages", the base service parses total_deleted ("3") and
        // calls onDeletedMessages instead of onMessage.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));

        StatusBarNotification[] posted = posted();
        assertEquals(1, posted.length);
        assertEquals("gcm_deleted", shadowOf(posted[0].getNotification()).getContentText());
    }

    @Test
    public void registrationCallbacksAreLogged()
    {
        deliver(registration("registration_id", "reg-1"));
        deliver(registration("error", "AUTHENTICATION_FAILED"));
        deliver(registration("error", "SERVICE_NOT_AVAILABLE"));
        deliver(registration("unregistered", "com.Garvitor.Onraid"));
        // There is one log line per callback, except the first unregister callback, which logs
        // twice because the "onServer" flag is unset at that point.
        assertEquals(Arrays.asList("Device registered: regId = reg-1", "Received error: AUTHENTICATION_FAILED",
                "Received recoverable error: SERVICE_NOT_AVAILABLE", "Device unregistered", "Ignoring unregister callback"),
                serviceLog());

        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously to the same "gcm" file and "onServer" key that
        // GCMRegistrar.isRegisteredOnServer reads. With the flag set, the "Ignoring unregister
        // callback" line no longer appears.
        context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putBoolean("onServer", true).commit();
        ShadowLog.clear();
        deliver(registration("unregistered", "com.Garvitor.Onraid"));
        assertEquals(Arrays.asList("Device unregistered"), serviceLog());

        UnityGCMIntentService service = Robolectric.buildService(UnityGCMIntentService.class).create().get();
        // Called directly, because the base service discards this return value when it dispatches
        // a REGISTRATION intent.
        assertTrue(service.onRecoverableError(context, "SERVICE_NOT_AVAILABLE"));
    }
}
