/*
 * Stand-in for Facebook Audience Network's interstitial, which needs Facebook's ad server: it
 * loads an ad for any non-empty ad id and reports an error for an empty one. A shown ad is
 * displayed and dismissed at once, and must be loaded again before the next show.
 */
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd
{
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId)
    {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        mListener = listener;
    }

    /**
     * Reports synchronously, before loadAd returns, whereas Facebook's SDK reports the result
     * later, once its network request completes.
     */
    public void loadAd()
    {
        if (TextUtils.isEmpty(mPlacementId))
        {
            mListener.onError(this, new AdError("No ad id"));
            return;
        }
        mLoaded = true;
        mListener.onAdLoaded(this);
    }

    public boolean show()
    {
        if (!mLoaded)
        {
            return false;
        }
        mLoaded = false;
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy()
    {
        mLoaded = false;
        mListener = null;
    }
}
