// Stand-in for an AdColony ad: showing it plays through at once and hands out its reward.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private final int rewardAmount;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener, int rewardAmount) {
        this.listener = listener;
        this.rewardAmount = rewardAmount;
    }

    /**
     * Shows nothing and rewards at once; AdColony rewards only after its video.
     */
    public boolean show() {
        if (expired) return false;
        expired = true;
        listener.onOpened(this);
        if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(rewardAmount));
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
