/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.Garvitor.Onraid;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.Garvitor.Onraid.permission.C2D_MESSAGE";
    }
}
