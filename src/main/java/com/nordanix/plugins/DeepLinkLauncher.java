/*
 * Receives VIEW intents, stores their data URI in a static field and finishes at once; when it is
 * the task root it also starts the package's launch activity, and other code later collects the
 * URI through consumeLaunchUriString.
 */
package com.nordanix.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class DeepLinkLauncher extends Activity
{
    private static String sLaunchUriString;

    /**
     * Returns the stored URI and clears it, so each deep link is handed out once; the result is
     * null if no link arrived since the last call.
     */
    public static String consumeLaunchUriString()
    {
        String ret = sLaunchUriString;
        sLaunchUriString = null;
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // finish() only schedules the close, so the rest of onCreate still runs and reads the
        // intent.
        finish();

        Intent intent = getIntent();
        if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW))
        {
            Uri uri = intent.getData();
            AJavaTools.Log("Path:" + uri.getPath() + " PathSegments:" + uri.getPathSegments() + " UriToString:" + uri.toString());

            sLaunchUriString = uri.toString();

            // Only launch the game when no other activity of this task is running
            if (isTaskRoot())
            {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launchIntent);
            }
        }
        else
        {
            if (intent == null)
            {
                AJavaTools.Log("Intent is null!");
            }
            else
            {
                AJavaTools.Log("Intent's action:" + intent.getAction() + " doesn't match:" + Intent.ACTION_VIEW);
            }
        }
    }
}
