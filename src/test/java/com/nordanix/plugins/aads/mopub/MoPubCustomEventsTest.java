/*
 * Loads each MoPub custom event by class name through MoPubHost and checks what it tells MoPub.
 * Each event gets the object behind it in localExtras and its placement as the "placement" server
 * extra. A missing placement fails with ADAPTER_CONFIGURATION_ERROR, and a missing backing object
 * fails with INTERNAL_ERROR. The shared check loads two events for different placements and shows
 * only one, so each event must answer only for its own placement.
 */
package com.nordanix.plugins.aads.mopub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mopub.mobileads.MoPubHost;
import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.facebook.FacebookAds;
import com.nordanix.plugins.aads.util.AdTimer;
import com.nordanix.plugins.aads.video.VideoAdsManager;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoPubCustomEventsTest
{
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * "*" maps every placement to one ad id, and a zero timeout lets shows follow each other
     * freely.
     */
    private final FacebookAds mFacebookAds = new FacebookAds(() -> mActivity, null, Collections.singletonMap("*", "ad"), new AdTimer(0));

    private MoPubHost load(String event, Map<String, Object> localExtras, String placement) throws Exception
    {
        MoPubHost host = new MoPubHost("com.nordanix.plugins.aads.mopub." + event);
        host.load(mActivity, localExtras, placement == null ? Collections.<String, String> emptyMap() : Collections.singletonMap("placement", placement));
        // Idled so that anything the event posted to the main thread has reached the listener
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private void assertServesOnlyItsPlacement(String event, Map<String, Object> localExtras) throws Exception
    {
        MoPubHost menu = load(event, localExtras, "menu");
        MoPubHost shop = load(event, localExtras, "shop");
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        menu.invalidate();
        assertEquals("[onInterstitialLoaded, onInterstitialShown, onInterstitialDismissed]", menu.told.toString());
        // The shop event uses the same source but must not hear menu's shown and dismissed.
        assertEquals("[onInterstitialLoaded]", shop.told.toString());
    }

    @Test
    public void moPubFacebook() throws Exception
    {
        Map<String, Object> extras = Collections.<String, Object> singletonMap("facebook", mFacebookAds);
        assertServesOnlyItsPlacement("MoPubFacebook", extras);
        // No "placement" server extra gives a configuration error.
        assertEquals("[onInterstitialFailed ADAPTER_CONFIGURATION_ERROR]", load("MoPubFacebook", extras, null).told.toString());
        // A placement but no "facebook" extra gives an internal error.
        assertEquals("[onInterstitialFailed INTERNAL_ERROR]", load("MoPubFacebook", Collections.<String, Object> emptyMap(), "menu").told.toString());
    }

    @Test
    public void moPubPlayHaven() throws Exception
    {
        assertServesOnlyItsPlacement("MoPubPlayHaven", Collections.<String, Object> emptyMap());
        assertEquals("[onInterstitialFailed ADAPTER_CONFIGURATION_ERROR]", load("MoPubPlayHaven", Collections.<String, Object> emptyMap(), "").told.toString());
    }

    @Test
    public void moPubVideoAds() throws Exception
    {
        // Video ads come through a VideoAdsManager whose only source is the Facebook manager,
        // named "facebook".
        VideoAdsManager videoAds = new VideoAdsManager(Collections.<String, PlacementManager> singletonMap("facebook", mFacebookAds));
        Map<String, Object> extras = Collections.<String, Object> singletonMap("videoads", videoAds);
        assertServesOnlyItsPlacement("MoPubVideoAds", extras);
        assertEquals("[onInterstitialFailed ADAPTER_CONFIGURATION_ERROR]", load("MoPubVideoAds", extras, null).told.toString());
        assertEquals("[onInterstitialFailed INTERNAL_ERROR]", load("MoPubVideoAds", Collections.<String, Object> emptyMap(), "menu").told.toString());
    }
}
