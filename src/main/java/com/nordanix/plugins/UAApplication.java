/*
 * Sets up the process at start: Urban Airship first, then its push notification builder, then
 * foreground tracking. Callers ask CanCheckForeground before relying on foreground state.
 */
package com.nordanix.plugins;

import android.app.Application;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

/**
 * The app's start: takes Urban Airship off with the project's notification builder and sets up
 * foreground tracking.
 */
public class UAApplication extends Application {

	// Set by Foreground.init once the lifecycle callbacks are registered.
	public static boolean foregroundIsInit;

	@Override
	public void onCreate() {
		super.onCreate();
		// Take-off comes first, so that PushManager.shared() is only reached once Urban Airship is
		// set up.
		UAirship.takeOff(this);
		PushManager.shared().setNotificationBuilder(new AndroidNotificationBuilder());
		Foreground.init(this);
	}

	/**
	 * Stays false until Foreground.init has run.
	 */
	public static boolean CanCheckForeground() {
		return foregroundIsInit;
	}
}
