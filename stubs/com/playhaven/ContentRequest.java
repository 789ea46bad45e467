/*
 * Stand-in for PlayHaven's SDK, an ad service that can't be had here: a content request for one
 * placement loads for any non-empty placement and fails for an empty one. Shown content is
 * displayed and dismissed at once, and must be loaded again before the next show.
 */
package com.playhaven;

import android.text.TextUtils;

public class ContentRequest
{
    public interface Listener
    {
        void onContentLoaded(String placement);

        void onContentShown(String placement);

        void onContentDismissed(String placement);

        void onContentFailed(String placement, Exception cause);
    }

    private final String mPlacement;
    private final Listener mListener;
    private boolean mLoaded;

    public ContentRequest(String placement, Listener listener)
    {
        mPlacement = placement;
        mListener = listener;
    }

    public void preload()
    {
        if (TextUtils.isEmpty(mPlacement))
        {
            mListener.onContentFailed(mPlacement, new Exception("No placement"));
            return;
        }
        mLoaded = true;
        mListener.onContentLoaded(mPlacement);
    }

    public void send()
    {
        if (!mLoaded)
        {
            mListener.onContentFailed(mPlacement, new IllegalStateException("Content is not loaded"));
            return;
        }
        mLoaded = false;
        mListener.onContentShown(mPlacement);
        mListener.onContentDismissed(mPlacement);
    }
}
