package com.nordanix.ewarriors3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

    /**
     * Holds permission names. C2D_MESSAGE must be the app package name followed by
     * ".permission.C2D_MESSAGE", as the note below describes.
     */
    public static final class permission {

        /**
         *The C2D message permission to prevent other Android applications from registering and receiving the Android application's messages.
         * The permission name should have the format "permission_name.C2D_MESSAGE".
         * For example, if your Android application's package name is "com.example.gcm", the permission name must be "com.example.gcm.permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "com.nordanix.ewarriors3.permission.C2D_MESSAGE";
	}
	
}
