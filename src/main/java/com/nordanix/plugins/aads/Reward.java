package com.nordanix.plugins.aads;

/**
 * Given by VideoAdsManager after a video was watched to its end.
 */
public class Reward
{
}
