/*
 * Bridges Java code to the Unity side: sendMessage forwards a method call with a string argument
 * to the Unity object named "GCMReceiver", and showToast shows a short toast on the current Unity
 * activity.
 */
package com.Garvitor.Onraid.gcmplugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Util
{
    private static final String RECEIVER_NAME = "GCMReceiver";

    public static void sendMessage(String methodName, String parameter)
    {
        // TextUtils.isEmpty is also true for null, so a null parameter is sent as an empty string.
        if (TextUtils.isEmpty(parameter))
        {
            UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, "");
            return;
        }
        UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, parameter);
    }

    public static void showToast(final String message) {
        // Requires UnityPlayer.currentActivity to be non-null; the toast is posted to that
        // activity's UI thread, so callers may run on any thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
