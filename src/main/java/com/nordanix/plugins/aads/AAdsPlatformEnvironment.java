/*
 * A single-method interface, so it can be given as a lambda, as the tests do.
 */
package com.nordanix.plugins.aads;

import android.app.Activity;

/**
 * Handed in by the game: the activity that ads are shown over.
 */
public interface AAdsPlatformEnvironment
{
    public Activity getCurrentActivity();
}
