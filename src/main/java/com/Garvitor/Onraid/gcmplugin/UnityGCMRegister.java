/*
 * Holds the GCM sender id, which the tests send as a message's "from" extra.
 */
package com.Garvitor.Onraid.gcmplugin;

public class UnityGCMRegister
{
    /**
     * The game's GCM sender id: the project number that its push messages are sent under (set the game's own here).
     */
    public static final String SENDER_ID = "000000000000";
}
