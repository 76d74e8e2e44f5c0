/*
 * Handles GCM callbacks for the Unity game: registration events and errors are only logged, while
 * incoming and deleted-message events become system notifications. onMessage takes the "data"
 * extra as the text and shows it only when the Unity activity is absent or unfocused, while
 * onDeletedMessages notifies every time. generateNotification builds each notification to reopen
 * the game through UnityPlayerProxyActivity. It takes the notification id from the shared static
 * counter nextNId.
 */
package com.Garvitor.Onraid.gcmplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

public class UnityGCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "GCMIntentService";
    /**
     * Fixed request code: with the same Intent and FLAG_UPDATE_CURRENT, every notification reuses
     * one PendingIntent rather than creating a new one per message.
     */
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;

    public UnityGCMIntentService()
    {
        // Passes the single sender id from UnityGCMRegister to the library base class;
        // getSenderIds below returns the same id.
        super(UnityGCMRegister.SENDER_ID);
    }

    protected String[] getSenderIds(Context context)
    {
        return new String[]{UnityGCMRegister.SENDER_ID};
    }

    protected void onRegistered(Context context, String registrationId)
    {
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    protected void onUnregistered(Context context, String registrationId)
    {
        Log.i(TAG, "Device unregistered");
        // While the device is still flagged as registered on the server this returns with no
        // further logging; otherwise it logs that the callback is ignored.
        if (GCMRegistrar.isRegisteredOnServer(context))
        {
            return;
        }
        Log.i(TAG, "Ignoring unregister callback");
    }

    protected void onMessage(final Context context, Intent intent)
    {
        Log.i(TAG, "Received message");
        // Starts empty so that a message without a "data" extra still produces a notification,
        // with blank text.
        String msg = "";
        Bundle extra = intent.getExtras();
        if (extra.containsKey("data"))
        {
            msg = (String)extra.get("data");
        }
        // Only notify when the game is not in the foreground
        if (UnityPlayer.currentActivity == null || !UnityPlayer.currentActivity.hasWindowFocus())
        {
            generateNotification(context, msg, msg);
        }
    }

    protected void onDeletedMessages(Context context, int total)
    {
        Log.i(TAG, "Received deleted messages notification");
        // The literal text "gcm_deleted" serves as both body and ticker, whatever the value of
        // total.
        String message = "gcm_deleted";
        generateNotification(context, message, message);
    }

    public void onError(Context context, String errorId)
    {
        Log.i(TAG, "Received error: " + errorId);
    }

    protected boolean onRecoverableError(Context context, String errorId)
    {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Defers to the base class, so the retry decision stays with the library.
        return super.onRecoverableError(context, errorId);
    }

    private void generateNotification(Context context, String message, String ticker)
    {
        Log.i(TAG, "Try Show Notification "+message);

        Intent notificationIntent = new Intent(context, UnityPlayerProxyActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE_UNITY_ACTIVITY, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Resources res = this.getResources();

        CharSequence contentTitle = res.getString(R.string.app_name);
        // The large icon is looked up by resource name at run time in the context's package, while
        // the small icon below uses the compiled R constant.
        Bitmap bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName()));

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(ticker)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentText(message)
                .build();


        // Ids run 1, 2, … 65535 and then wrap: when nextNId becomes 65536 the mask gives 0, and
        // later ids reuse earlier values, replacing any notification still shown under that id.
        notificationManager.notify(0xFFFF & ++nextNId, notification);
    }

    /**
     * Process-wide counter shared by all service instances; only its low 16 bits, after masking,
     * are used as ids.
     */
    private static int nextNId;

}
