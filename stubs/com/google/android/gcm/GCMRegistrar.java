// Replacement for the GCM client library's registrar (no registry serves it): only the
// "registered on the app server" flag, kept in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar
{
    public static boolean isRegisteredOnServer(Context context)
    {
        // Ignores the GCM library's registration expiry time.
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getBoolean("onServer", false);
    }
}
