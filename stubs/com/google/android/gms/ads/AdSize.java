package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size; only the size the banner asks for.
 */
public class AdSize {
    public static final AdSize FULL_BANNER = new AdSize();
}
