/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. Only
 * the members the app calls are present; ads load at once and have no content.
 */
package com.facebook.ads;

/** The callbacks every ad's listener has. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
