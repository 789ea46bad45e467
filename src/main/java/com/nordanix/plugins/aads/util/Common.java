/*
 * Small static helpers: an argument check that throws IllegalArgumentException, and posting work
 * to the main looper.
 */
package com.nordanix.plugins.aads.util;

import android.os.Handler;
import android.os.Looper;

public class Common
{
    /**
     * The message is built by the caller even when the condition holds.
     */
    public static void require(boolean condition, String message)
    {
        if (!condition)
        {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Posts the work to the main thread, even when called from it.
     */
    public static void runOnUIThread(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
