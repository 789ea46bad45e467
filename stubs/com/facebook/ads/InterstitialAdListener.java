/*
 * Stand-in for Facebook Audience Network's interstitial listener.
 */
package com.facebook.ads;

/**
 * Facebook's listener also has onAdClicked and onLoggingImpression, which this stub leaves out.
 */
public interface InterstitialAdListener
{
    void onAdLoaded(InterstitialAd ad);

    void onError(InterstitialAd ad, AdError error);

    void onInterstitialDisplayed(InterstitialAd ad);

    void onInterstitialDismissed(InterstitialAd ad);
}
