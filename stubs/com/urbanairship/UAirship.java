/*
 * Stand-in for Urban Airship's SDK, whose push service can't be had here: it only keeps the
 * application that took off, so the project's notification builder can reach its context.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class UAirship
{
    private static UAirship sShared;

    private final Application mApplication;

    private UAirship(Application application)
    {
        mApplication = application;
    }

    public static void takeOff(Application application)
    {
        sShared = new UAirship(application);
    }

    public static UAirship shared()
    {
        return sShared;
    }

    public Context getApplicationContext()
    {
        return mApplication.getApplicationContext();
    }
}
