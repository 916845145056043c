/*
 * Stand-in for the Google Mobile Ads SDK class of this name (not served by Maven Central): only
 * the members that the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    /**
     * Fixed text, unlike the SDK's error, which carries a code and a message.
     */
    @Override
    public String toString() {
        return "No ad: ads are not served in this build";
    }
}
