/*
 * Fans out placement status changes. It is itself an ActivityListener, so a source reports once to
 * it, and each added listener gets the same StatusChange in the order the listeners were added.
 */
package com.nordanix.plugins.aads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each placement status change on to every registered listener.
 */
public class ActivitySubject implements PlacementManager.ActivityListener
{
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified; the
     * loop goes on over the snapshot it started with. Adding the same listener twice means it is
     * called twice.
     */
    private final List<PlacementManager.ActivityListener> mListeners = new CopyOnWriteArrayList<PlacementManager.ActivityListener>();

    public void addListener(PlacementManager.ActivityListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(PlacementManager.ActivityListener listener)
    {
        mListeners.remove(listener);
    }

    @Override
    public void onPlacementStatusChanged(PlacementManager.StatusChange statusChange)
    {
        for (PlacementManager.ActivityListener listener : mListeners)
        {
            listener.onPlacementStatusChanged(statusChange);
        }
    }

    /**
     * Changes are still accepted afterwards but reach no one.
     */
    public void destroy()
    {
        mListeners.clear();
    }
}
