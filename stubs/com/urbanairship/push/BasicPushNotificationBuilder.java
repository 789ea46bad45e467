/*
 * Stand-in for Urban Airship's notification builder base class: subclasses build the
 * notification, and each call of getNextId gives a new id.
 */
package com.urbanairship.push;

import android.app.Notification;

import java.util.Map;

public abstract class BasicPushNotificationBuilder
{
    private int mLastId;

    public abstract Notification buildNotification(String alert, Map<String, String> extras);

    public synchronized int getNextId(String alert, Map<String, String> extras)
    {
        return ++mLastId;
    }
}
