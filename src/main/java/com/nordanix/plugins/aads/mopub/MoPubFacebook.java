/*
 * Adapts FacebookAds to a MoPub custom interstitial. loadInterstitial takes the FacebookAds
 * instance from localExtras under 'facebook' and the placement from serverExtras, registers for
 * status events and preloads; showInterstitial shows that placement and onInvalidate unregisters.
 * Status events for this placement become the matching MoPub listener calls, posted through
 * Common.runOnUIThread.
 */
package com.nordanix.plugins.aads.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.facebook.FacebookAds;
import com.nordanix.plugins.aads.util.Common;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class MoPubFacebook extends CustomEventInterstitial implements PlacementManager.ActivityListener
{
    private final XLogger mLog = XLoggerFactory.getXLogger(getClass());
    private static final String PLACEMENT_KEY = "placement";

    private CustomEventInterstitialListener mInterstitialListener;
    private FacebookAds mFacebookAds;
    private String mPlacement;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                    Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        mInterstitialListener = customEventInterstitialListener;

        // A value of another type in localExtras makes this cast throw ClassCastException.
        mFacebookAds = (FacebookAds) localExtras.get("facebook");
        mPlacement = serverExtras.get(PLACEMENT_KEY);

        // A missing instance is reported as INTERNAL_ERROR and an empty placement as
        // ADAPTER_CONFIGURATION_ERROR; in neither case is a listener added or a preload started.
        if (mFacebookAds == null)
        {
            mLog.error("Facebook is disabled");
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
        else if (TextUtils.isEmpty(mPlacement))
        {
            mLog.error("{} is empty", PLACEMENT_KEY);
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
        else
        {
            // The listener is added before preload, so the preload's status events reach this
            // adapter.
            mFacebookAds.addActivityListener(this);
            mFacebookAds.preload(mPlacement);
        }
    }

    @Override
    protected void showInterstitial()
    {
        mLog.entry();
        mFacebookAds.show(mPlacement);
    }

    @Override
    protected void onInvalidate()
    {
        mLog.entry();
        // Null when no FacebookAds instance was supplied at load.
        if (mFacebookAds != null)
        {
            mFacebookAds.removeActivityListener(this);
        }
    }

    @Override
    public void onPlacementStatusChanged(final PlacementManager.StatusChange statusChange)
    {
        // Events for other placements are ignored, since other listeners can share the same
        // FacebookAds.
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
