/*
 * Checks that DeepLinkLauncher, opened with a VIEW link, stores the link for one later read,
 * starts the app's launch activity and finishes. It also checks that any other intent stores
 * nothing and starts nothing. The stored link is static, so each test reads it back until it is
 * empty.
 */
package com.nordanix.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkLauncherTest
{
    private DeepLinkLauncher open(Intent intent)
    {
        // The game's launch activity, as the host app declares it.
        ComponentName game = new ComponentName(RuntimeEnvironment.getApplication(), "com.nordanix.ewarriors3.Game");
        // The launch activity gets a MAIN/LAUNCHER filter, so a package manager lookup by launcher
        // intent finds it.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(game, launcher);
        // Only create() is run, so everything checked must happen in onCreate.
        return Robolectric.buildActivity(DeepLinkLauncher.class, intent).create().get();
    }

    @Test
    public void viewLinkIsStoredOnceAndStartsTheGame()
    {
        DeepLinkLauncher launcher = open(new Intent(Intent.ACTION_VIEW, Uri.parse("ewarriors3://open/level?id=7")));

        assertTrue(launcher.isFinishing());
        assertEquals("com.nordanix.ewarriors3.Game", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ewarriors3://open/level?id=7", DeepLinkLauncher.consumeLaunchUriString());
        // A second read returns null, because reading clears the stored link.
        assertNull(DeepLinkLauncher.consumeLaunchUriString());
    }

    @Test
    public void otherIntentStoresNothing()
    {
        DeepLinkLauncher launcher = open(new Intent(Intent.ACTION_MAIN));

        // A MAIN intent makes the launcher start nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertNull(DeepLinkLauncher.consumeLaunchUriString());
    }
}
