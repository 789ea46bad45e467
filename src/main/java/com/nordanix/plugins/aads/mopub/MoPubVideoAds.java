/*
 * Adapts a VideoAdsManager to a MoPub custom interstitial. loadInterstitial takes the manager from
 * localExtras under 'videoads' and the placement from serverExtras, then registers an anonymous
 * Callbacks object and preloads; showInterstitial plays the placement and onInvalidate removes
 * those same callbacks. Each video event for this adapter's placement becomes the matching MoPub
 * listener call, posted through Common.runOnUIThread, while events for other placements and all
 * rewards are ignored.
 */
package com.nordanix.plugins.aads.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.nordanix.plugins.aads.Reward;
import com.nordanix.plugins.aads.util.Common;
import com.nordanix.plugins.aads.video.VideoAdsManager;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class MoPubVideoAds extends CustomEventInterstitial
{
    private final XLogger mLog = XLoggerFactory.getXLogger(getClass());
    private static final String PLACEMENT_KEY = "placement";

    private CustomEventInterstitialListener mInterstitialListener;
    private VideoAdsManager mVideoAds;
    private String mPlacement;
    /**
     * Kept so onInvalidate removes exactly the object that was added; it stays null when load
     * fails before registration.
     */
    private VideoAdsManager.Callbacks mCallbacks;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener customEventInterstitialListener,
                    Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        mInterstitialListener = customEventInterstitialListener;

        mVideoAds = (VideoAdsManager) localExtras.get("videoads");
        mPlacement = serverExtras.get(PLACEMENT_KEY);

        // A missing manager is reported as INTERNAL_ERROR and an empty placement as
        // ADAPTER_CONFIGURATION_ERROR; in both cases no callbacks are added and nothing is
        // preloaded.
        if (mVideoAds == null)
        {
            mLog.error("VideoAds are disabled");
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
        else if (TextUtils.isEmpty(mPlacement))
        {
            mLog.error("{} is empty", PLACEMENT_KEY);
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
        else
        {
            mCallbacks = new VideoAdsManager.Callbacks()
            {
                @Override
                public void onVideoPreloaded(String source, String placement)
                {
                    // Each callback ignores events for other placements; the source argument is
                    // never checked.
                    if (TextUtils.equals(placement, mPlacement))
                    {
                        Common.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mInterstitialListener.onInterstitialLoaded();
                            }
                        });
                    }
                }

                @Override
                public void onVideoStarted(String source, String placement)
                {
                    if (TextUtils.equals(placement, mPlacement))
                    {
                        Common.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mInterstitialListener.onInterstitialShown();
                            }
                        });
                    }
                }

                // completed is ignored, so a video cut short and one watched to the end both
                // become a dismissal.
                @Override
                public void onVideoFinished(String source, String placement, boolean completed)
                {
                    if (TextUtils.equals(placement, mPlacement))
                    {
                        Common.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mInterstitialListener.onInterstitialDismissed();
                            }
                        });
                    }
                }

                // The failure Throwable is dropped, and MoPub receives only UNSPECIFIED.
                @Override
                public void onVideoFailed(String source, String placement, final Throwable failure)
                {
                    if (TextUtils.equals(placement, mPlacement))
                    {
                        Common.runOnUIThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                            }
                        });
                    }
                }

                // Rewards are not passed on to MoPub; this adapter does nothing with them.
                @Override
                public void onVideoRewardReceived(Reward reward)
                {
                }
            };
            // Callbacks are added before preload, so the preload's events are delivered to them.
            mVideoAds.addCallbacks(mCallbacks);
            mVideoAds.preload(mPlacement);
        }
    }

    @Override
    protected void showInterstitial()
    {
        mLog.entry();
        mVideoAds.show(mPlacement);
    }

    @Override
    protected void onInvalidate()
    {
        mLog.entry();
        // mVideoAds is null when the manager was missing at load; when only the placement was
        // empty it is set, but mCallbacks is still null.
        if (mVideoAds != null)
        {
            mVideoAds.removeCallbacks(mCallbacks);
        }
    }
}
