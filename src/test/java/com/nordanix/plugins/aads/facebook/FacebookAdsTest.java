/*
 * Drives FacebookAds under Robolectric with a real activity and records each status change as
 * "placement STATUS", so a whole sequence can be compared as one string. Each test builds the
 * manager through create, which also runs init and attaches the recorder. Work posted to the main
 * thread shows up only after idle.
 */
package com.nordanix.plugins.aads.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nordanix.plugins.aads.PlacementManager.StatusChange;
import com.nordanix.plugins.aads.util.AdTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest
{
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mChanges = new ArrayList<String>();
    private FacebookAds mAds;

    private FacebookAds create(Map<String, String> placementMapping, long timeout)
    {
        // The environment is a lambda that returns the test activity. The AdTimer timeout is
        // chosen per test, and 0 leaves no gap required between shows.
        mAds = new FacebookAds(() -> mActivity, "test-device", placementMapping, new AdTimer(timeout));
        mAds.init();
        listen();
        return mAds;
    }

    private void listen()
    {
        mAds.addActivityListener((StatusChange change) -> {
            // Fails if a change arrives without this manager set on it.
            assertSame(mAds, change.placementManager);
            mChanges.add(change.placement + " " + change.status);
        });
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mappedAndDefaultPlacementsArePreloadedAndShown()
    {
        Map<String, String> mapping = new HashMap<String, String>();
        mapping.put("menu", "ad-menu");
        // The "*" entry serves any placement with no entry of its own, as "shop" shows below.
        mapping.put("*", "ad-default");
        create(mapping, 0);

        for (String placement : new String[] { "menu", "shop" })
        {
            mAds.preload(placement);
            mAds.show(placement);
        }
        idle();
        assertEquals("[menu PRELOADED, menu STARTED, menu FINISHED, shop PRELOADED, shop STARTED, shop FINISHED]", mChanges.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unmappedPlacementThrows()
    {
        // With no "*" entry, an unmapped placement is rejected at preload with
        // IllegalArgumentException.
        create(Collections.singletonMap("menu", "ad-menu"), 0).preload("shop");
    }

    @Test
    public void showWithinTimeoutFails()
    {
        create(Collections.singletonMap("menu", "ad-menu"), 60000);
        mAds.preload("menu");
        mAds.show("menu");
        mAds.preload("menu");
        mAds.show("menu");
        idle();
        // With a 60000 ms timeout the second show comes too soon and fails, though its preload
        // still succeeds.
        assertEquals("[menu PRELOADED, menu STARTED, menu FINISHED, menu PRELOADED, menu FAILED]", mChanges.toString());
    }

    @Test
    public void showBeforePreloadFails()
    {
        create(Collections.singletonMap("menu", "ad-menu"), 0).show("menu");
        idle();
        assertEquals("[menu FAILED]", mChanges.toString());
    }

    @Test
    public void broadcastShowShowsThePlacement()
    {
        create(Collections.singletonMap("menu", "ad-menu"), 0).preload("menu");
        // The static broadcast reaches the created instance, so a placement can be shown without
        // holding the manager.
        FacebookAds.broadcastShow(mActivity, "menu");
        idle();
        assertEquals("[menu PRELOADED, menu STARTED, menu FINISHED]", mChanges.toString());
    }

    @Test
    public void destroyDropsListenersAndWrappers()
    {
        create(Collections.singletonMap("menu", "ad-menu"), 0).preload("menu");
        idle();
        mAds.destroy();
        mAds.show("menu");
        idle();
        // After destroy the old recorder hears nothing, not even the failed show.
        assertEquals("[menu PRELOADED]", mChanges.toString());

        // A new wrapper, not yet preloaded.
        listen();
        // A listener added after destroy is heard again, and show fails because the earlier
        // preload went with the old wrapper.
        mAds.show("menu");
        idle();
        assertEquals("[menu PRELOADED, menu FAILED]", mChanges.toString());
    }
}
