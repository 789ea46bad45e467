/*
 * Drives the app through one Robolectric test, one host at a time: push delivery, a deep link,
 * placement ads, MoPub's custom events and Kontagent parameters. The activity built for the push
 * step is kept and handed to the ad environment and to every MoPub load, so all later steps run
 * against it. One FacebookAds instance, already initialised and used for placements, also backs
 * the VideoAdsManager and the MoPub extras.
 */
package com.nordanix.plugins.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.mopub.mobileads.MoPubHost;
import com.nordanix.plugins.DeepLinkLauncher;
import com.nordanix.plugins.aads.AAdsPlatformEnvironment;
import com.nordanix.plugins.aads.PlacementManager;
import com.nordanix.plugins.aads.facebook.FacebookAds;
import com.nordanix.plugins.aads.util.AdTimer;
import com.nordanix.plugins.aads.video.VideoAdsManager;
import com.nordanix.plugins.astats.kontagent.KontagentEventData;
import com.urbanairship.push.PushManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its manifest under Robolectric and does the other hosts' part: Urban
 * Airship's, a browser's, the game's and MoPub's. It prints what comes back and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample
{
    /**
     * Runs everything queued on the main looper, so callbacks and broadcasts posted by the calls
     * before it are handled, and print, before the next step.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception
    {
        // deliverPush needs UAirship.takeOff and a notification builder to be in place already.
        // This test sets neither, so it relies on the application created here to do both.
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // Urban Airship delivers a push with the game in the foreground, then in the background.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setup() takes the activity to resumed, so the first push arrives with the game in the
        // foreground. The printed count can be zero, because deliverPush posts nothing when the
        // builder returns null.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        PushManager.shared().deliverPush("Your castle is under attack!", Collections.<String, String> emptyMap());
        System.out.println("Push in foreground, notifications shown: " + shadowOf(notifications).size());
        // Pausing and stopping the same activity puts the game in the background for the second
        // push.
        game.pause().stop();
        PushManager.shared().deliverPush("Your troops are ready", Collections.<String, String> emptyMap());
        // Lists every notification posted so far, so one from the first push would show here too.
        for (Notification notification : shadowOf(notifications).getAllNotifications())
        {
            System.out.println("Push in background, notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                            + notification.extras.getString(Notification.EXTRA_TEXT));
        }

        // A browser opens a link; the game's launch activity is registered as the host app would.
        ComponentName launch = new ComponentName(app, "com.nordanix.ewarriors3.Game");
        // A MAIN and LAUNCHER filter on the game's class makes it resolve as this package's launch
        // activity in the shadow package manager.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch, launcher);
        // Only create() runs, and the activity it starts is read from the shadow's record of
        // started activities rather than actually launched.
        DeepLinkLauncher link = Robolectric.buildActivity(DeepLinkLauncher.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ewarriors3://open/arena?id=7")))
                        .create().get();
        System.out.println("Deep link started: " + shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        // Reading the link twice shows whether the first read clears it.
        System.out.println("Game reads the link: " + DeepLinkLauncher.consumeLaunchUriString() + ", then: " + DeepLinkLauncher.consumeLaunchUriString());

        // The game's placement ads.
        final Activity activity = game.get();
        AAdsPlatformEnvironment environment = new AAdsPlatformEnvironment()
        {
            @Override
            public Activity getCurrentActivity()
            {
                return activity;
            }
        };
        Map<String, String> mapping = new HashMap<String, String>();
        mapping.put("main_menu", "ad-main-menu");
        mapping.put("*", "ad-default");
        FacebookAds facebookAds = new FacebookAds(environment, "test-device", mapping, new AdTimer(30000));
        facebookAds.init();
        // Registered before the preloads, so it prints every status change they cause.
        facebookAds.addActivityListener(new PlacementManager.ActivityListener()
        {
            @Override
            public void onPlacementStatusChanged(PlacementManager.StatusChange statusChange)
            {
                System.out.println("FacebookAds: " + statusChange.placement + " " + statusChange.status);
            }
        });
        facebookAds.preload("main_menu");
        facebookAds.preload("shop");
        facebookAds.show("main_menu");
        // The shop placement is shown through a broadcast rather than a direct call, and idle()
        // then lets whatever it posted to the main looper run.
        FacebookAds.broadcastShow(activity, "shop");
        idle();

        // MoPub creates each custom event by its class name and drives it.
        VideoAdsManager videoAds = new VideoAdsManager(Collections.<String, PlacementManager> singletonMap("facebook", facebookAds));
        Map<String, Object> localExtras = new HashMap<String, Object>();
        localExtras.put("facebook", facebookAds);
        localExtras.put("videoads", videoAds);
        // Each event is loaded with a placement made from its name, such as
        // MoPubFacebook_placement, then shown and invalidated. idle() after load and after show
        // lets posted callbacks arrive before the next call.
        for (String event : new String[] { "MoPubFacebook", "MoPubPlayHaven", "MoPubVideoAds" })
        {
            MoPubHost mopub = new MoPubHost("com.nordanix.plugins.aads.mopub." + event);
            mopub.load(activity, localExtras, Collections.singletonMap("placement", event + "_placement"));
            idle();
            mopub.show();
            idle();
            mopub.invalidate();
            System.out.println(event + " told MoPub: " + mopub.told);
        }

        // Kontagent parameters for an event's arguments.
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("n", "battle_won");
        arguments.put("v", "2");
        arguments.put("hero", "knight");
        // By the Kontagent test's rules, n and v stay parameters and hero ends up in data as
        // {"hero":"knight"}.
        System.out.println("Kontagent parameters: " + KontagentEventData.fromMap(arguments).getOptionalParameters());
    }
}
