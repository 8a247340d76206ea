// Stand-in for the AdColony SDK, which is an ad service and not served here. No ad server can be
// reached, so a request is answered "not filled" unless a test has put a rewarded ad into the zone
// with addRewardedAd.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdColony {

    static AdColonyRewardListener rewardListener;
    private static String appId;
    private static String[] zoneIds;
    private static final Map<String, Integer> rewardedAds = new HashMap<>();

    /**
     * Always returns true and contacts no server, unlike AdColony, which can return false on bad
     * arguments.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /**
     * Answers on the main thread, as the SDK does: with the zone's ad if a test put one there (it
     * is used up), else with onRequestNotFilled.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        final Integer reward = rewardedAds.remove(zoneId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reward == null) listener.onRequestNotFilled(new AdColonyZone(zoneId));
                else listener.onRequestFilled(new AdColonyInterstitial(listener, reward));
            }
        });
        return true;
    }

    /** For tests only: the next request for this zone is filled with an ad that rewards this much. */
    public static void addRewardedAd(String zoneId, int rewardAmount) {
        rewardedAds.put(zoneId, rewardAmount);
    }
}
