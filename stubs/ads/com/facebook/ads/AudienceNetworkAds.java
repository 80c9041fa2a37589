/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. Only
 * the members the app calls are present; ads load at once and have no content.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to set up in the stand-in. */
    public static void initialize(Context context) {
    }
}
