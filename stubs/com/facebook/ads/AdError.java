/*
 * Stand-in for Facebook Audience Network's ad error.
 */
package com.facebook.ads;

public class AdError
{
    private final String mErrorMessage;

    /**
     * Takes only a message; Facebook's AdError also carries an error code.
     */
    public AdError(String errorMessage)
    {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }
}
