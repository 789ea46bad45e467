/*
 * Runs under the app's own UAApplication and takes activities through their lifecycle. It checks
 * the foreground tracking and that a push becomes a notification only while no activity is in
 * front.
 */
package com.nordanix.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.push.PushManager;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UAApplicationTest
{
    @Test
    public void pushIsShownOnlyInBackground()
    {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UAApplication);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Foreground foreground = Foreground.get();

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        // An activity that is created but not started already counts as foreground.
        assertTrue(foreground.isForeground());
        game.start().resume();
        assertTrue(foreground.isForeground());
        PushManager.shared().deliverPush("in game", Collections.<String, String> emptyMap());
        // A push in the foreground shows no notification.
        assertEquals(0, shadowOf(manager).size());

        game.pause();
        // Pause alone is enough to count as background.
        assertTrue(foreground.isBackground());
        game.stop();
        assertTrue(foreground.isBackground());
        PushManager.shared().deliverPush("first", Collections.<String, String> emptyMap());
        PushManager.shared().deliverPush("second", Collections.<String, String> emptyMap());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two pushes in the background leave one notification, with the later text, so each push
        // replaces the one shown before.
        assertEquals(1, shown.size());
        assertEquals("EWarriors3", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        game.restart().resume();
        ActivityController<Activity> shop = Robolectric.buildActivity(Activity.class);
        game.pause();
        // The shop resumes before the game stops, so the app must stay foreground through the
        // hand-over.
        shop.create().start().resume();
        game.stop().destroy();
        assertTrue(foreground.isForeground());
        shop.pause().stop().destroy();
        // Once the last activity is gone, the app is background again.
        assertTrue(foreground.isBackground());
    }
}
