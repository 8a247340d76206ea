// Stand-in for the AdColony SDK's ad options, which the app declares and never sets.
package com.adcolony.sdk;

/**
 * Empty in this stub, unlike AdColony's class, which has option setters.
 */
public class AdColonyAdOptions {
}
