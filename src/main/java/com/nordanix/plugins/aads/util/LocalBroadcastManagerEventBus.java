/*
 * Wraps LocalBroadcastManager as one instance for the process. publish sends an intent to
 * receivers in this app. subscribe wraps a Subscriber in a new BroadcastReceiver, stores it under
 * its owner and registers it with the filter. unsubscribe unregisters everything an owner
 * registered, so each owner must call it when it is done; until then its receivers stay registered
 * and the map keeps the owner reachable.
 */
package com.nordanix.plugins.aads.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One local broadcast bus for the app. Subscriptions are kept per owner, so an owner drops all of
 * its own at once.
 */
public class LocalBroadcastManagerEventBus
{
    private static LocalBroadcastManagerEventBus sInstance;

    private final LocalBroadcastManager mManager;
    /**
     * Keyed by owner equality, so owners that are equal share one list and are unsubscribed
     * together.
     */
    private final Map<Object, List<BroadcastReceiver>> mReceivers = new HashMap<Object, List<BroadcastReceiver>>();

    private LocalBroadcastManagerEventBus(Context context)
    {
        mManager = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManagerEventBus getInstance(Context context)
    {
        if (sInstance == null)
        {
            // The application context is kept rather than the caller's, so the instance never
            // holds an activity. Only the first caller's context is used.
            sInstance = new LocalBroadcastManagerEventBus(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Not synchronized, because it touches only the manager and not the owner map.
     */
    public void publish(Intent intent)
    {
        mManager.sendBroadcast(intent);
    }

    public synchronized void subscribe(Object owner, final Subscriber subscriber, IntentFilter filter)
    {
        // A fresh receiver on every call, so subscribing the same subscriber twice delivers each
        // intent twice until the owner unsubscribes.
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                subscriber.onReceive(context, intent);
            }
        };
        List<BroadcastReceiver> receivers = mReceivers.get(owner);
        if (receivers == null)
        {
            receivers = new ArrayList<BroadcastReceiver>();
            mReceivers.put(owner, receivers);
        }
        receivers.add(receiver);
        mManager.registerReceiver(receiver, filter);
    }

    public synchronized void unsubscribe(Object owner)
    {
        // Removed before unregistering, so a second call for the same owner finds nothing and does
        // nothing.
        List<BroadcastReceiver> receivers = mReceivers.remove(owner);
        if (receivers != null)
        {
            for (BroadcastReceiver receiver : receivers)
            {
                mManager.unregisterReceiver(receiver);
            }
        }
    }
}
