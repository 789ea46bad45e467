/*
 * Adapts one Facebook InterstitialAd to placement status reporting. The constructor creates the ad
 * and registers the wrapper as its listener, and preload starts loading. The ad's load, error,
 * display and dismiss callbacks then become PRELOADED, a failure, STARTED and FINISHED for the
 * wrapper's one placement. A failed show is reported through the same listener, so callers get
 * every outcome as a status change and never as a thrown exception.
 */
package com.nordanix.plugins.aads.facebook;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nordanix.plugins.aads.PlacementManager.ActivityListener;
import com.nordanix.plugins.aads.PlacementManager.Status;
import com.nordanix.plugins.aads.PlacementManager.StatusChange;

/**
 * Holds one Facebook interstitial for one placement and reports its progress to the listener. The
 * status changes carry no placement manager: FacebookAds re-issues them as its own.
 */
class AdInterstitialWrapper implements InterstitialAdListener
{
    private final String mPlacement;
    private final ActivityListener mListener;
    private final InterstitialAd mAd;

    private AdInterstitialWrapper(Activity activity, String placement, String adId, ActivityListener listener)
    {
        mPlacement = placement;
        mListener = listener;
        mAd = new InterstitialAd(activity, adId);
        // The listener is set before preload can start a load, so no load callback is missed.
        mAd.setAdListener(this);
    }

    public static AdInterstitialWrapper create(Activity activity, String placement, String adId, ActivityListener listener)
    {
        return new AdInterstitialWrapper(activity, placement, adId, listener);
    }

    public void preload()
    {
        mAd.loadAd();
    }

    public void show()
    {
        // show returns false when the ad cannot be shown, for example before onAdLoaded. A
        // StatusChange built from an exception has status FAILED and carries that exception as its
        // error.
        if (!mAd.show())
        {
            mListener.onPlacementStatusChanged(new StatusChange(null, mPlacement, new IllegalStateException("Ad is not loaded")));
        }
    }

    public void destroy()
    {
        // Releases the SDK ad; after this the wrapper is not meant to be preloaded or shown again.
        mAd.destroy();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad)
    {
        mListener.onPlacementStatusChanged(new StatusChange(null, mPlacement, Status.PRELOADED));
    }

    @Override
    public void onError(InterstitialAd ad, AdError error)
    {
        // Only the message is kept; the rest of the AdError is dropped.
        mListener.onPlacementStatusChanged(new StatusChange(null, mPlacement, new Exception(error.getErrorMessage())));
    }

    @Override
    public void onInterstitialDisplayed(InterstitialAd ad)
    {
        mListener.onPlacementStatusChanged(new StatusChange(null, mPlacement, Status.STARTED));
    }

    @Override
    public void onInterstitialDismissed(InterstitialAd ad)
    {
        mListener.onPlacementStatusChanged(new StatusChange(null, mPlacement, Status.FINISHED));
    }
}
