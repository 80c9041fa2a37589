/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. Only
 * the members the app calls are present; ads load at once and have no content.
 */
package com.facebook.ads;

/** An ad of any kind, as handed to the listeners. */
public interface Ad {
}
