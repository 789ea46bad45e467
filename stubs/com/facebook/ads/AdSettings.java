/*
 * Stand-in for Facebook Audience Network's settings: it keeps the test device ids.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings
{
    private static final Set<String> sTestDevices = new HashSet<String>();

    public static synchronized void addTestDevice(String deviceId)
    {
        sTestDevices.add(deviceId);
    }

    public static synchronized void clearTestDevices()
    {
        sTestDevices.clear();
    }
}
