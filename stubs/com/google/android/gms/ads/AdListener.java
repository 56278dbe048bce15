/*
 * Stand-in for the ad service's AdListener (the real SDK is not rebuilt here): the callback that
 * the screens override, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
