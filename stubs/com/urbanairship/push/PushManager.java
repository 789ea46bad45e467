/*
 * Stand-in for Urban Airship's push manager. deliverPush is what the push service would do when a
 * push arrives: ask the notification builder, and post a non-null notification under getNextId.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.UAirship;

import java.util.Map;

public class PushManager
{
    private static final PushManager sShared = new PushManager();

    private BasicPushNotificationBuilder mBuilder;

    public static PushManager shared()
    {
        return sShared;
    }

    public void setNotificationBuilder(BasicPushNotificationBuilder builder)
    {
        mBuilder = builder;
    }

    public void deliverPush(String alert, Map<String, String> extras)
    {
        Notification notification = mBuilder.buildNotification(alert, extras);
        if (notification != null)
        {
            Context context = UAirship.shared().getApplicationContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(mBuilder.getNextId(alert, extras), notification);
        }
    }
}
