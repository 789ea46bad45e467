/*
 * Keeps one ContentRequest per placement, created on the first preload or show for it, and one
 * listener that turns every request's loaded, shown, dismissed and failed callbacks into
 * StatusChanges for the ActivitySubject. Everything is static, so all callers share the same
 * requests and listeners for the life of the process. Requests are never removed from the map, so
 * preload and a later show of one placement act on the same request.
 */
package com.nordanix.plugins.aads.playhaven;

import com.nordanix.plugins.aads.ActivitySubject;
import com.nordanix.plugins.aads.PlacementManager.ActivityListener;
import com.nordanix.plugins.aads.PlacementManager.Status;
import com.nordanix.plugins.aads.PlacementManager.StatusChange;
import com.playhaven.ContentRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves PlayHaven content by placement, one content request per placement, and reports each
 * placement's progress to its listeners. The status changes carry no placement manager, as this
 * class is static.
 */
public class PlayHavenGlu
{
    private static final ActivitySubject sActivitySubject = new ActivitySubject();
    private static final Map<String, ContentRequest> sRequests = new HashMap<String, ContentRequest>();

    /**
     * One listener serves every request, because each callback names its placement.
     */
    private static final ContentRequest.Listener sRequestListener = new ContentRequest.Listener()
    {
        @Override
        public void onContentLoaded(String placement)
        {
            sActivitySubject.onPlacementStatusChanged(new StatusChange(null, placement, Status.PRELOADED));
        }

        @Override
        public void onContentShown(String placement)
        {
            sActivitySubject.onPlacementStatusChanged(new StatusChange(null, placement, Status.STARTED));
        }

        @Override
        public void onContentDismissed(String placement)
        {
            sActivitySubject.onPlacementStatusChanged(new StatusChange(null, placement, Status.FINISHED));
        }

        @Override
        public void onContentFailed(String placement, Exception cause)
        {
            // Built from the cause, so listeners get FAILED with that exception as the error.
            sActivitySubject.onPlacementStatusChanged(new StatusChange(null, placement, cause));
        }
    };

    /**
     * Not under the class lock; ActivitySubject handles concurrent changes to its list on its own.
     */
    public static void addActivityListener(ActivityListener listener)
    {
        sActivitySubject.addListener(listener);
    }

    public static void removeActivityListener(ActivityListener listener)
    {
        sActivitySubject.removeListener(listener);
    }

    /**
     * synchronized, because getRequest reads and writes a plain HashMap; two threads asking for a
     * new placement at once could otherwise create two requests.
     */
    public static synchronized void preload(String placement)
    {
        getRequest(placement).preload();
    }

    public static synchronized void show(String placement)
    {
        getRequest(placement).send();
    }

    /**
     * Call only with the class lock held. For example, preload("menu") creates and stores the
     * request, and show("menu") then finds and sends that same one.
     */
    private static ContentRequest getRequest(String placement)
    {
        ContentRequest request = sRequests.get(placement);
        if (request == null)
        {
            request = new ContentRequest(placement, sRequestListener);
            sRequests.put(placement, request);
        }
        return request;
    }
}
