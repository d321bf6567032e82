package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads service's reward, which the game only receives.
 */
public interface RewardItem {
}
