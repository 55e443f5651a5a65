// Stand-in for the AdColony SDK's AdColonyReward (not rebuilt): handed to onReward after a video.
package com.adcolony.sdk;

public class AdColonyReward {
}
