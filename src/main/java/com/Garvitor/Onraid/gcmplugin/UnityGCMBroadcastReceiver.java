/*
 * Directs the GCM broadcast receiver to hand incoming push intents to the plugin's intent service,
 * which it names by fully qualified class name.
 */
package com.Garvitor.Onraid.gcmplugin;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class UnityGCMBroadcastReceiver extends GCMBroadcastReceiver
{
    private static final String SERVICE_NAME = "com.Garvitor.Onraid.gcmplugin.UnityGCMIntentService";

    protected String getGCMIntentServiceClassName(Context context)
    {
        return SERVICE_NAME;
    }

}
