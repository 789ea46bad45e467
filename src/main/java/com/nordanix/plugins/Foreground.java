/*
 * Tracks whether the app has a visible activity by registering for activity lifecycle callbacks
 * and flipping one boolean. init must run before get returns non-null, and it also sets
 * UAApplication.foregroundIsInit. Pause and resume set the flag directly, while start and stop
 * keep a count.
 */
package com.nordanix.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Keeps one flag for the whole app, set by activity lifecycle events. With several activities, the
 * latest event decides the value, but stop and destroy clear it only once no activity is started.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
	
	private static Foreground instance;
	private boolean foreground;
	/**
	 * Activities started but not yet stopped. Example: two starts give 2, and one stop leaves 1
	 * with the flag kept. The second stop reaches 0 and clears it.
	 */
	private int started;
	
	public static void init(Application application) {
		// Later calls do nothing, so only the first Application passed in is registered.
		if (instance == null) {
			Log("Creating Foreground instance");
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
			// Makes the flag read foreground before any lifecycle callback arrives.
			instance.setForeground(true);
			UAApplication.foregroundIsInit = true;
		}
	}
	
	public static Foreground get() {
		return instance; 
	}
	
	private Foreground() {
	}
	
	public boolean getForeground() {
		Log("Foreground is: " + foreground);
		return foreground;
	}
	
	public void setForeground(final boolean arg) {
		Log("Setting foreground to: " + arg);
		foreground  = arg;
	}
	
	public boolean isForeground() {
		Log("isForeground --> returning " + foreground);
		return this.getForeground();
	}
	
	public boolean isBackground() {
		Log("isBackground --> returning " + !foreground);
		return !this.getForeground();
	}
	
	// Activity lifecycle callbacks
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		Log("Application is being created");
		this.setForeground(true);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log("Application is destroying");
		// Only reads the count, which onActivityStopped lowers.
		if (started == 0) {
			this.setForeground(false);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log("Application is getting paused");
		this.setForeground(false);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log("Application is resuming");
		this.setForeground(true);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		Log("stubbing save instance state");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log("Application is starting");
		started++;
		this.setForeground(true);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log("Application is stopping");
		if (--started == 0) {
			this.setForeground(false);
		}
	}
	
	/**
	 * Uses the same marker-file check as the notification builder's logger, but logs at debug
	 * level.
	 */
	private static void Log(String message) {
    	File sdcard = Environment.getExternalStorageDirectory();
		File glu = new File(sdcard.toString() + "/.gludebug");
		if (glu.exists()) {
    		Log.d("ateam.aurbanairship", message);
		}
	}
}
