/*
 * Defines the contract for ad placements: callers preload and show ads by placement name, and
 * lifecycle updates arrive as StatusChange events passed to registered ActivityListeners.
 */
package com.nordanix.plugins.aads;

import com.google.common.base.MoreObjects;

public interface PlacementManager
{
    enum Status
    {
        PRELOADED, STARTED, FINISHED, CANCELLED, FAILED
    }

    /**
     * Immutable event naming the manager, the placement, the new status and, for failures, the
     * cause; the Throwable constructor forces FAILED, while the status constructor sets error to
     * null.
     */
    public static class StatusChange
    {
        public final PlacementManager placementManager;
        public final String placement;
        public final Status status;
        public final Throwable error;

        public StatusChange(PlacementManager placementManager, String placement, Status status)
        {
            this.placementManager = placementManager;
            this.placement = placement;
            this.status = status;
            this.error = null;
        }

        public StatusChange(PlacementManager placementManager, String placement, Throwable error)
        {
            this.placementManager = placementManager;
            this.placement = placement;
            this.status = Status.FAILED;
            this.error = error;
        }

        @Override
        public String toString()
        {
            // omitNullValues drops any null field from the text, such as error on a non-failure
            // event.
            return MoreObjects.toStringHelper(getClass()).add("placementManager", placementManager).add("placement", placement)
                            .add("status", status).add("error", error).omitNullValues().toString();
        }
    }

    interface ActivityListener
    {
        public void onPlacementStatusChanged(StatusChange statusChange);
    }

    // Pre-load an ad at the given placement
    public void preload(String placement);

    // Show an ad at the given placement
    public void show(String placement);

    // Register a listener for placement status changes
    public void addActivityListener(ActivityListener listener);

    // Remove a previously registered listener
    public void removeActivityListener(ActivityListener listener);
}
