package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's banner listener: the stand-in AdView calls onAdLoaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
