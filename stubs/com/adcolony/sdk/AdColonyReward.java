// Stand-in for the AdColony SDK's reward.
package com.adcolony.sdk;

/**
 * AdColony's reward also has a name, a zone and a success flag.
 */
public class AdColonyReward {

    private final int rewardAmount;

    AdColonyReward(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
