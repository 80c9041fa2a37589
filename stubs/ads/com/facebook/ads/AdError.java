/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. Only
 * the members the app calls are present; ads load at once and have no content.
 */
package com.facebook.ads;

/** Why an ad did not load. The stand-in never fails, so none is made by it. */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
