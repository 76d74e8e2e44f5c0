package com.Garvitor.Onraid.gcmplugin;

import static com.Garvitor.Onraid.gcmplugin.GCMPushExample.deliver;
import static com.Garvitor.Onraid.gcmplugin.GCMPushExample.notifications;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class UnityGCMIntentServiceTest
{
    private static Intent message(String data)
    {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data);
    }

    private static StatusBarNotification[] posted()
    {
        StatusBarNotification[] posted = notifications().getActiveNotifications();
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
        assertEquals(posted[0].getId() + 1, posted[1].getId());
        String[] texts = {"Raid starts", "Raid over"};
        for (int i = 0; i < 2; i++)
        {
            ShadowNotification shown = shadowOf(posted[i].getNotification());
            assertEquals("Game", shown.getContentTitle());
            assertEquals(texts[i], shown.getContentText());
            assertEquals(texts[i], shown.getBigText());
            assertEquals(R.drawable.ic_launcher, posted[i].getNotification().getSmallIcon().getResId());
            Intent tap = shadowOf(posted[i].getNotification().contentIntent).getSavedIntent();
            assertEquals(UnityPlayerProxyActivity.class.getName(), tap.getComponent().getClassName());
        }
    }
}
