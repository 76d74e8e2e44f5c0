/*
 * Checks Util's two bridges to Unity. sendMessage is verified through the "Unity" log that
 * UnityPlayer.UnitySendMessage writes. showToast is verified through Robolectric's record of the
 * latest toast, and it needs UnityPlayer.currentActivity to be set first.
 */
package com.Garvitor.Onraid.gcmplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest
{
    @After
    public void gameLeaves()
    {
        // Clears the static activity so that it cannot carry over into the next test.
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void sendMessageReachesGCMReceiverWithEmptyForMissingParameter()
    {
        Util.sendMessage("OnRegistered", "reg-1");
        Util.sendMessage("OnUnregistered", "");
        // A null parameter must reach Unity as an empty string, not as the text "null".
        Util.sendMessage("OnError", null);

        List<String> sent = ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("UnitySendMessage GCMReceiver.OnRegistered(\"reg-1\")",
                "UnitySendMessage GCMReceiver.OnUnregistered(\"\")", "UnitySendMessage GCMReceiver.OnError(\"\")"), sent);
    }

    @Test
    public void showToastShowsShortToastOnUnityActivity()
    {
        // showToast shows its toast on Unity's current activity, so an activity has to be set up
        // here first.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        Util.showToast("Registered");
        // Idling the main looper runs any work that showToast queued there before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
