/*
 * Remembers when each placement was last shown, on the elapsed-realtime clock. That clock counts
 * on through deep sleep and is not moved by wall-clock changes.
 */
package com.nordanix.plugins.aads.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each placement from being shown again until the timeout has passed since its last show.
 */
public class AdTimer
{
    private final long mTimeoutMillis;
    private final Map<String, Long> mLastShown = new HashMap<String, Long>();

    public AdTimer(long timeoutMillis)
    {
        mTimeoutMillis = timeoutMillis;
    }

    public synchronized void onShown(String placement)
    {
        mLastShown.put(placement, SystemClock.elapsedRealtime());
    }

    public synchronized boolean canShow(String placement)
    {
        Long lastShown = mLastShown.get(placement);
        // A placement never shown always passes. With a timeout of 60000, a show at 10000 blocks
        // that placement until 70000; a zero timeout always passes.
        return lastShown == null || SystemClock.elapsedRealtime() - lastShown >= mTimeoutMillis;
    }
}
