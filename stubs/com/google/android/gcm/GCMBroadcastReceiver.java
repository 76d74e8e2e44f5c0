// Replacement for the GCM client library's receiver (no registry serves it): hands each GCM
// broadcast to the intent service named by getGCMIntentServiceClassName.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        intent.setClassName(context, getGCMIntentServiceClassName(context));
        // Unlike the GCM library's receiver, no wake lock is held.
        context.startService(intent);
    }

    protected abstract String getGCMIntentServiceClassName(Context context);
}
