/*
 * Stand-in for Facebook Audience Network's settings. Test devices matter only to Facebook's ad
 * server, which isn't here, so these calls do nothing.
 */
package com.facebook.ads;

public class AdSettings
{
    public static void addTestDevice(String deviceId)
    {
    }

    public static void clearTestDevices()
    {
    }
}
