/*
 * Same C2D_MESSAGE permission constant, reachable from the plugin's own package.
 */
package com.Garvitor.Onraid.gcmplugin;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.Garvitor.Onraid.permission.C2D_MESSAGE";
  }
}
