/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. Only
 * the members the app calls are present; ads load at once and have no content.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad's choices icon; empty in the stand-in. */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
