/*
 * Adapts the static PlayHavenGlu facade to a MoPub custom interstitial. loadInterstitial checks
 * the placement from serverExtras, registers this adapter and preloads; showInterstitial shows the
 * stored placement and onInvalidate unregisters. PlayHavenGlu status events for the same placement
 * become MoPub listener calls, posted through Common.runOnUIThread.
 */
package com.nordanix.plugins.aads.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.playhaven.PlayHavenGlu;
import com.nordanix.plugins.aads.util.Common;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class MoPubPlayHaven extends CustomEventInterstitial implements PlacementManager.ActivityListener
{
    private final XLogger mLog = XLoggerFactory.getXLogger(getClass());
    private static final String PLACEMENT_KEY = "placement";

    private CustomEventInterstitialListener mInterstitialListener;
    private String mPlacement;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                    Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        mInterstitialListener = customEventInterstitialListener;
        // No instance is read from localExtras; only a non-empty placement is required, otherwise
        // ADAPTER_CONFIGURATION_ERROR is reported and nothing is registered or preloaded.
        if (extrasAreValid(serverExtras))
        {
            // Registration and mPlacement both come before preload, because the placement filter
            // in onPlacementStatusChanged compares events against mPlacement.
            PlayHavenGlu.addActivityListener(this);
            mPlacement = serverExtras.get(PLACEMENT_KEY);
            PlayHavenGlu.preload(mPlacement);
        }
        else
        {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void showInterstitial()
    {
        mLog.entry();
        PlayHavenGlu.show(mPlacement);
    }

    @Override
    protected void onInvalidate()
    {
        mLog.entry();
        // Removes the listener whether or not load passed validation and added it.
        PlayHavenGlu.removeActivityListener(this);
    }

    private boolean extrasAreValid(Map<String, String> serverExtras)
    {
        String placement = serverExtras.get(PLACEMENT_KEY);
        return !TextUtils.isEmpty(placement);
    }

    @Override
    public void onPlacementStatusChanged(final PlacementManager.StatusChange statusChange)
    {
        // While mPlacement is still null, TextUtils.equals matches only events whose placement is
        // also null.
        if (TextUtils.equals(statusChange.placement, mPlacement))
        {
            Common.runOnUIThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (statusChange.status == PlacementManager.Status.PRELOADED)
                    {
                        mInterstitialListener.onInterstitialLoaded();
                    }
                    else if (statusChange.status == PlacementManager.Status.STARTED)
                    {
                        mInterstitialListener.onInterstitialShown();
                    }
                    else if (statusChange.status == PlacementManager.Status.FINISHED || statusChange.status == PlacementManager.Status.CANCELLED)
                    {
                        mInterstitialListener.onInterstitialDismissed();
                    }
                    else if (statusChange.status == PlacementManager.Status.FAILED)
                    {
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                    }
                    else
                    {
                        mLog.error("Unknown status {}", statusChange.status);
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                    }
                }
            });
        }
    }
}
