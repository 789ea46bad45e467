/*
 * Callback for LocalBroadcastManagerEventBus, called from the BroadcastReceiver that the bus
 * creates for it.
 */
package com.nordanix.plugins.aads.util;

import android.content.Context;
import android.content.Intent;

public interface Subscriber
{
    public void onReceive(Context context, Intent intent);
}
