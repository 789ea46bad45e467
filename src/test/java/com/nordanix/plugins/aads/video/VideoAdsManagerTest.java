/*
 * Runs VideoAdsManager against two sources driven by hand. What the sources are asked and what the
 * callbacks receive go into one list, so the test checks how they interleave. Sources a and b are
 * added in that order, which decides which one show prefers.
 */
package com.nordanix.plugins.aads.video;

import static org.junit.Assert.assertEquals;

import com.nordanix.plugins.aads.ActivitySubject;
import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.Reward;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class VideoAdsManagerTest
{
    private final List<String> mCalls = new ArrayList<String>();

    /** A video source that records what it is asked and reports what the test tells it. */
    private class Source extends ActivitySubject implements PlacementManager
    {
        private final String mName;

        Source(String name)
        {
            mName = name;
        }

        void report(String placement, Status status)
        {
            // Passes the source itself as the placement manager, but VideoAdsManager names sources
            // by their map key.
            onPlacementStatusChanged(new StatusChange(this, placement, status));
        }

        @Override
        public void preload(String placement)
        {
            mCalls.add(mName + " preload " + placement);
        }

        @Override
        public void show(String placement)
        {
            mCalls.add(mName + " show " + placement);
        }

        @Override
        public void addActivityListener(ActivityListener listener)
        {
            addListener(listener);
        }

        @Override
        public void removeActivityListener(ActivityListener listener)
        {
            removeListener(listener);
        }
    }

    @Test
    public void showsFromThePreloadedSourceAndTurnsStatusesIntoCallbacks()
    {
        Source a = new Source("a"), b = new Source("b");
        Map<String, PlacementManager> sources = new LinkedHashMap<String, PlacementManager>();
        sources.put("a", a);
        sources.put("b", b);
        VideoAdsManager videoAds = new VideoAdsManager(sources);
        videoAds.addCallbacks(new VideoAdsManager.Callbacks()
        {
            public void onVideoPreloaded(String source, String placement)
            {
                mCalls.add("preloaded " + source + " " + placement);
            }

            public void onVideoStarted(String source, String placement)
            {
                mCalls.add("started " + source + " " + placement);
            }

            public void onVideoFinished(String source, String placement, boolean completed)
            {
                mCalls.add("finished " + source + " " + placement + " " + completed);
            }

            public void onVideoFailed(String source, String placement, Throwable failure)
            {
                mCalls.add("failed " + source + " " + placement);
            }

            public void onVideoRewardReceived(Reward reward)
            {
                mCalls.add("reward");
            }
        });

        // preload asks every source in map order, giving "a preload menu, b preload menu".
        videoAds.preload("menu");
        b.report("menu", PlacementManager.Status.PRELOADED);
        // Only b reported PRELOADED, so show goes to b even though a comes first.
        videoAds.show("menu");
        b.report("menu", PlacementManager.Status.STARTED);
        // FINISHED gives a completed finish and then a reward.
        b.report("menu", PlacementManager.Status.FINISHED);
        // b's entry was used up by the first show and a never preloaded, so this show asks no
        // source and fails with a null source.
        videoAds.show("menu");
        // CANCELLED gives an unfinished finish with no reward, passed on even though nothing was
        // shown on a.
        a.report("menu", PlacementManager.Status.CANCELLED);
        // A change built from an exception arrives as FAILED.
        a.onPlacementStatusChanged(new PlacementManager.StatusChange(a, "menu", new Exception()));

        assertEquals("[a preload menu, b preload menu, preloaded b menu, b show menu, started b menu, finished b menu true, reward, "
                        + "failed null menu, finished a menu false, failed a menu]", mCalls.toString());
    }
}
