// Stand-in for the AdColony SDK's app options.
package com.adcolony.sdk;

/**
 * AdColony's class has many more setters; this stub keeps only setUserID.
 */
public class AdColonyAppOptions {

    private String userId;

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
