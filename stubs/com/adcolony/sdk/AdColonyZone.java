// Stand-in for the AdColony SDK's zone, handed over when a request is not filled.
package com.adcolony.sdk;

/**
 * AdColony's zone has getters such as getZoneID; this one has none.
 */
public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
