/*
 * Listens to every source from construction on and keeps, for each source, the placements it
 * reported PRELOADED and has not yet shown. preload asks all sources. show picks the first source,
 * in the given map's order, that holds the placement, and uses up that entry. Each status change
 * goes to every registered Callbacks along with the source's name. Sources cannot be added later,
 * and the listeners registered here are never removed.
 */
package com.nordanix.plugins.aads.video;

import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.PlacementManager.StatusChange;
import com.nordanix.plugins.aads.Reward;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays video ads from several sources, each a PlacementManager given under a name, and turns
 * their status changes into callbacks that name the source.
 */
public class VideoAdsManager
{
    public interface Callbacks
    {
        public void onVideoPreloaded(String source, String placement);

        public void onVideoStarted(String source, String placement);

        public void onVideoFinished(String source, String placement, boolean completed);

        public void onVideoFailed(String source, String placement, Throwable failure);

        public void onVideoRewardReceived(Reward reward);
    }

    private final Map<String, PlacementManager> mSources;
    // Placements each source has preloaded and not yet shown.
    private final Map<String, Set<String>> mPreloaded = new HashMap<String, Set<String>>();
    private final List<Callbacks> mCallbacks = new CopyOnWriteArrayList<Callbacks>();

    public VideoAdsManager(Map<String, PlacementManager> sources)
    {
        // Copied in the given order, so show prefers earlier sources, and later changes to the
        // caller's map have no effect.
        mSources = new LinkedHashMap<String, PlacementManager>(sources);
        for (final String source : mSources.keySet())
        {
            // Concurrent sets, so show and a source's listener may touch the same set from
            // different threads. Each set exists before the source's listener is added, so
            // onStatusChanged always finds one.
            mPreloaded.put(source, ConcurrentHashMap.<String> newKeySet());
            mSources.get(source).addActivityListener(new PlacementManager.ActivityListener()
            {
                @Override
                public void onPlacementStatusChanged(StatusChange statusChange)
                {
                    onStatusChanged(source, statusChange);
                }
            });
        }
    }

    public void addCallbacks(Callbacks callbacks)
    {
        mCallbacks.add(callbacks);
    }

    public void removeCallbacks(Callbacks callbacks)
    {
        mCallbacks.remove(callbacks);
    }

    public void preload(String placement)
    {
        for (PlacementManager source : mSources.values())
        {
            source.preload(placement);
        }
    }

    public void show(String placement)
    {
        for (Map.Entry<String, PlacementManager> source : mSources.entrySet())
        {
            // remove both tests and uses up the entry, so each PRELOADED report allows one show. A
            // second show of the same placement fails unless a source reports PRELOADED again.
            if (mPreloaded.get(source.getKey()).remove(placement))
            {
                source.getValue().show(placement);
                return;
            }
        }
        // No source had it, so the failure goes to every callback with a null source instead of
        // being thrown. In the test, after b's video finished, a second show of "menu" gives
        // onVideoFailed(null, "menu", ...).
        onStatusChanged(null, new StatusChange(null, placement, new IllegalStateException("No source has preloaded " + placement)));
    }

    private void onStatusChanged(String source, StatusChange statusChange)
    {
        String placement = statusChange.placement;
        if (statusChange.status == PlacementManager.Status.PRELOADED)
        {
            // A null source would throw here, but the only null-source change is show's own
            // failure, which is never PRELOADED.
            mPreloaded.get(source).add(placement);
        }
        // Callbacks are called in the order they were added, and each one gets all the calls for
        // this change before the next one does.
        for (Callbacks callbacks : mCallbacks)
        {
            switch (statusChange.status)
            {
                case PRELOADED:
                    callbacks.onVideoPreloaded(source, placement);
                    break;
                case STARTED:
                    callbacks.onVideoStarted(source, placement);
                    break;
                case FINISHED:
                    // A FINISHED video counts as completed and also earns a Reward; CANCELLED only
                    // reports completed = false.
                    callbacks.onVideoFinished(source, placement, true);
                    callbacks.onVideoRewardReceived(new Reward());
                    break;
                case CANCELLED:
                    callbacks.onVideoFinished(source, placement, false);
                    break;
                case FAILED:
                    callbacks.onVideoFailed(source, placement, statusChange.error);
                    break;
            }
        }
    }
}
