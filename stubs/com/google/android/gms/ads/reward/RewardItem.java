// Stand-in for Google Mobile Ads' reward.RewardItem (not rebuilt): the reward handed to onRewarded;
// callers only take it as a parameter.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's item has getType and getAmount.
 */
public class RewardItem {
}
