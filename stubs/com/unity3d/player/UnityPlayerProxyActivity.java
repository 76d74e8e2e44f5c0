// Stand-in for Unity's launcher activity, which a tapped notification opens.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty; Unity's version launches the player activity.
 */
public class UnityPlayerProxyActivity extends Activity
{
}
