// Stand-in for Unity's player (the engine is not part of this project): holds Unity's current
// activity and logs each message a plug-in sends to a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        // Only logs; Unity delivers this to the game object.
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(\"" + message + "\")");
    }
}
