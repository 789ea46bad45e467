/*
 * Does MoPub's part for the tests and the example: creates a custom event by its class name with
 * MoPub's own factory and calls it as MoPub does, with a listener that records what it is told.
 * It sits in MoPub's package because those calls are protected.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoPubHost
{
    /**
     * Each entry is a listener method name, followed by the MoPubErrorCode name when the method
     * got arguments, for example "onInterstitialFailed INTERNAL_ERROR".
     */
    public final List<String> told = new ArrayList<String>();
    private final CustomEventInterstitial mEvent;

    public MoPubHost(String className) throws Exception
    {
        // MoPub's factory resolves the class name; a name it cannot use comes out as this
        // constructor's exception.
        mEvent = CustomEventInterstitialFactory.create(className);
    }

    public void load(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        // The dynamic proxy records every listener method by name. Any method with arguments is
        // taken to have the error code first, which holds for the failure callback the tests
        // check.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { CustomEventInterstitialListener.class },
                        (proxy, method, args) -> {
                            told.add(method.getName() + (args == null ? "" : " " + ((MoPubErrorCode) args[0]).name()));
                            return null;
                        });
        mEvent.loadInterstitial(context, (CustomEventInterstitialListener) listener, localExtras, serverExtras);
    }

    public void show()
    {
        mEvent.showInterstitial();
    }

    public void invalidate()
    {
        // MoPub's teardown call for a custom event.
        mEvent.onInvalidate();
    }
}
