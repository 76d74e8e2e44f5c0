// Replacement for the GCM client library's intent service (no registry serves it): dispatches
// the RECEIVE and REGISTRATION intents that GCM delivers to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
    /**
     * The sender ids are ignored here; the GCM library's constructor keeps them.
     */
    protected GCMBaseIntentService(String... senderIds)
    {
        super("GCMIntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent)
    {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
        {
            if ("deleted_messages".equals(intent.getStringExtra("message_type")))
            {
                onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
            }
            else
            {
                onMessage(context, intent);
            }
        }
        else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
        {
            String error = intent.getStringExtra("error");
            if (intent.hasExtra("registration_id"))
            {
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
            else if (intent.hasExtra("unregistered"))
            {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            }
            else if ("SERVICE_NOT_AVAILABLE".equals(error))
            {
                // The result is dropped, whereas the GCM library retries with backoff when this
                // returns true.
                onRecoverableError(context, error);
            }
            else if (error != null)
            {
                onError(context, error);
            }
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total)
    {
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected boolean onRecoverableError(Context context, String errorId)
    {
        return true;
    }
}
