/*
 * Serves interstitial ads through the Facebook ads SDK, keyed by placement names that a mapping
 * turns into ad ids, with '*' as the fallback id. init subscribes a local-broadcast receiver and
 * sets the test device; preload and show check the mapping on the caller's thread, then hand the
 * work to Common.runOnUIThread, where one AdInterstitialWrapper per placement is created lazily
 * and cached in mAds. Incoming status events pass through onPlacementStatusChanged, which reports
 * shows to mTimer and re-sends each event under this manager; destroy undoes init and frees all
 * wrappers.
 */
package com.nordanix.plugins.aads.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.nordanix.plugins.aads.AAdsPlatformEnvironment;
import com.nordanix.plugins.aads.ActivitySubject;
import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.util.AdTimer;
import com.nordanix.plugins.aads.util.Common;
import com.nordanix.plugins.aads.util.LocalBroadcastManagerEventBus;
import com.nordanix.plugins.aads.util.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FacebookAds implements PlacementManager, PlacementManager.ActivityListener
{
    private final XLogger mLog = XLoggerFactory.getXLogger(FacebookAds.class);

    /**
     * Lets code without a FacebookAds reference trigger a show: sendShow publishes an intent
     * carrying the placement, and the receiver subscribed in init calls show on its owner.
     */
    private static class FacebookAdsBroadcastReceiver implements Subscriber
    {
        private static final String KEY_PLACEMENT = "placement";
        public static final String ACTION = "com.nordanix.plugins.aads.facebook.SHOW";

        private final FacebookAds mAds;

        private FacebookAdsBroadcastReceiver(FacebookAds ads)
        {
            mAds = ads;
        }

        public static void sendShow(Context context, String placement)
        {
            Intent intent = new Intent(ACTION).putExtra(KEY_PLACEMENT, placement);
            LocalBroadcastManagerEventBus.getInstance(context).publish(intent);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String placement = intent.getStringExtra(KEY_PLACEMENT);
            mAds.show(placement);
        }
    }

    private final AAdsPlatformEnvironment mPlatformEnvironment;
    private final Map<String, AdInterstitialWrapper> mAds;
    /**
     * A copy of the caller's map, so later changes to the caller's map do not affect lookups here.
     */
    private final Map<String, String> mPlacementMapping;
    private final String mTestDeviceId, mDefaultAdId;
    private final AdTimer mTimer;
    private final ActivitySubject mActivitySubject;

    public FacebookAds(AAdsPlatformEnvironment platformEnvironment, String testDeviceId, Map<String, String> placementMapping, AdTimer timer)
    {
        mLog.entry(platformEnvironment, testDeviceId, placementMapping, timer);

        Common.require(platformEnvironment != null, "platformEnvironment == null");
        Common.require(placementMapping != null, "placementMapping == null");
        Common.require(timer != null, "timer == null");

        mPlatformEnvironment = platformEnvironment;
        mAds = new HashMap<String, AdInterstitialWrapper>();
        mTestDeviceId = testDeviceId;

        mPlacementMapping = new HashMap<String, String>(placementMapping);
        // The '*' entry is the ad id for any placement without its own entry; when it is absent,
        // unmapped placements are rejected.
        mDefaultAdId = mPlacementMapping.get("*");
        mTimer = timer;
        mActivitySubject = new ActivitySubject();
    }

    public static void broadcastShow(Context context, String placement)
    {
        FacebookAdsBroadcastReceiver.sendShow(context, placement);
    }

    public synchronized void init()
    {
        mLog.entry();
        LocalBroadcastManagerEventBus.getInstance(mPlatformEnvironment.getCurrentActivity()).subscribe(this,
                        new FacebookAdsBroadcastReceiver(this), new IntentFilter(FacebookAdsBroadcastReceiver.ACTION));

        // Clears earlier test devices before adding this one, so a repeated init leaves at most
        // mTestDeviceId registered; a null or empty id registers none.
        AdSettings.clearTestDevices();
        if (!TextUtils.isEmpty(mTestDeviceId))
        {
            AdSettings.addTestDevice(mTestDeviceId);
        }
    }

    public synchronized void destroy()
    {
        mLog.entry();
        LocalBroadcastManagerEventBus.getInstance(mPlatformEnvironment.getCurrentActivity()).unsubscribe(this);
        mActivitySubject.destroy();

        // Destroys every cached wrapper and empties the cache, so a later preload or show builds
        // fresh wrappers.
        for (Map.Entry<String, AdInterstitialWrapper> entry : mAds.entrySet())
        {
            entry.getValue().destroy();
        }
        mAds.clear();
    }

    @Override
    public synchronized void show(final String placement)
    {
        mLog.entry(placement);
        Common.require(placement != null, "placement == null");
        // Runs the lookup only to fail fast: an unmapped placement throws IllegalArgumentException
        // on the caller's thread rather than inside the posted Runnable.
        mapPlacement(placement);

        Common.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                doShow(placement);
            }
        });
    }

    @Override
    public void addActivityListener(ActivityListener listener)
    {
        mActivitySubject.addListener(listener);
    }

    @Override
    public void removeActivityListener(ActivityListener listener)
    {
        mActivitySubject.removeListener(listener);
    }

    @Override
    public void onPlacementStatusChanged(StatusChange statusChange)
    {
        // A STARTED event is reported to mTimer, whose canShow answer doShow consults before each
        // show.
        if (statusChange.status == Status.STARTED)
        {
            mTimer.onShown(statusChange.placement);
        }

        // Rebuilds the event with this manager as its source; FAILED uses the Throwable
        // constructor so the error is kept.
        StatusChange ownStatusChange;
        if (statusChange.status == Status.FAILED)
        {
            ownStatusChange = new StatusChange(this, statusChange.placement, statusChange.error);
        }
        else
        {
            ownStatusChange = new StatusChange(this, statusChange.placement, statusChange.status);
        }
        mActivitySubject.onPlacementStatusChanged(ownStatusChange);
    }

    @Override
    public synchronized void preload(final String placement)
    {
        mLog.entry(placement);
        Common.require(placement != null, "placement == null");
        mapPlacement(placement);

        Common.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                doPreload(placement);
            }
        });
    }

    private synchronized void doShow(String placement)
    {
        // When the timer refuses, listeners get a FAILED event with a timeout exception, and no
        // wrapper is created or shown.
        if (!mTimer.canShow(placement))
        {
            mLog.debug("Placement timeout - ignore {}", placement);
            mActivitySubject.onPlacementStatusChanged(new StatusChange(this, placement, new Exception("Timeout is in place")));
            return;
        }
        getAdInterstitial(placement).show();
    }

    private synchronized void doPreload(String placement)
    {
        getAdInterstitial(placement).preload();
    }

    /**
     * Returns the cached wrapper for a placement, or creates one for the current activity with the
     * mapped ad id and this manager; mapPlacement throws here too if no id is found.
     */
    private AdInterstitialWrapper getAdInterstitial(String placement)
    {
        AdInterstitialWrapper ad = mAds.get(placement);
        if (ad == null)
        {
            String id = mapPlacement(placement);
            ad = AdInterstitialWrapper.create(mPlatformEnvironment.getCurrentActivity(), placement, id, this);
            mAds.put(placement, ad);
        }
        return ad;
    }

    /**
     * With mapping {menu: A, *: D}, 'menu' gives A and 'level' gives D; without the '*' entry,
     * 'level' throws.
     */
    private String mapPlacement(String placement)
    {
        String ret = mPlacementMapping.get(placement);
        if (ret == null)
        {
            ret = mDefaultAdId;
        }

        if (ret == null)
        {
            throw new IllegalArgumentException(String.format("No mapping for placement '%s'", placement));
        }

        return ret;
    }
}
