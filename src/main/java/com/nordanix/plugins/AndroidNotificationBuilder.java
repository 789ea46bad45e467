/*
 * Builds the notification shown for each incoming push, using the app's icon and name resources
 * looked up by name. If UAApplication says the foreground can be checked and Foreground reports an
 * activity in front, it returns null and builds nothing. Otherwise it builds one and first clears
 * earlier notifications.
 */
package com.nordanix.plugins;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.urbanairship.UAirship;
import com.urbanairship.push.BasicPushNotificationBuilder;

import java.io.File;
import java.util.Map;

public class AndroidNotificationBuilder extends BasicPushNotificationBuilder {
	@Override
    public Notification buildNotification(String alert, Map<String, String> extras) {
		final Context context = UAirship.shared().getApplicationContext();
		
		// Zero stays the id if lookup fails; getIdentifier itself returns 0 for a missing name
		// rather than throwing.
		int smallIcon = 0;
		try {
			smallIcon = context.getResources().getIdentifier("notif_icon", "drawable", context.getPackageName());
			Log("Found a small icon with val: " + smallIcon);
		}
		catch (Exception e) {
			Log("No small icon found!");
		}
		Bitmap largeIcon = null;
		try {
			largeIcon = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()));
			Log("Found a large icon with val: " + largeIcon);
		}
		catch (Exception e) {
			Log("No large icon found!");
		}
		// Falls back to an empty title, since getString with a missing id throws and is caught
		// here.
		String title = "";
		try {
			title = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		}
		catch (Exception e) {
			Log("No app name found!");
		}
		Notification ret = null;
		if (UAApplication.CanCheckForeground()) {
			// A null Foreground instance counts as background, so a notification is still built.
			if (Foreground.get() != null && !Foreground.get().isBackground()) {
				// Foreground app
				Log("Game is in foreground. Sending null to UrbanAirship");
			}
			else {
				// Background app
				ret = new NotificationCompat.Builder(context)
		        .setSmallIcon(smallIcon)
		        .setContentTitle(title)
		        .setContentText(alert)
		        .setLargeIcon(largeIcon)
		        .setDefaults(Notification.DEFAULT_ALL)
		        .build();
			Log("Created notification with val: " + ret);
			// Cancels every notification this app already shows, so earlier alerts do not pile up
			// beside the new one.
			NotificationManagerCompat.from(context).cancelAll();
			Log("Cleared all notifications");
			}
		}
		else {
			ret = new NotificationCompat.Builder(context)
	        .setSmallIcon(smallIcon)
	        .setContentTitle(title)
	        .setContentText(alert)
	        .setLargeIcon(largeIcon)
	        .setDefaults(Notification.DEFAULT_ALL)
	        .build();
			Log("Created notification with val: " + ret);
			NotificationManagerCompat.from(context).cancelAll();
			Log("Cleared all notifications");
		}
		return ret;
    }

    @Override
    public int getNextId(String alert, Map<String, String> extras) {
    	return super.getNextId(alert, extras);
    }
    
    /**
     * Writes at error level only when a ".gludebug" file exists at the external storage root;
     * otherwise the message is dropped.
     */
    private static void Log(String message) {
    	File sdcard = Environment.getExternalStorageDirectory();
		File glu = new File(sdcard.toString() + "/.gludebug");
		if (glu.exists()) {
    		Log.e("ateam.aurbanairship", message);
    	}
    }
}
