// Stand-in for Google Mobile Ads' rewarded video: nothing here implements it, as in the app.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Google Mobile Ads' interface also has listener and lifecycle methods.
 */
public interface RewardedVideoAd {

    boolean isLoaded();

    void loadAd(String adUnitId, AdRequest request);

    void show();
}
