/* Stand-in for the Audience Network SDK: the common ad type. */
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares destroy() and getPlacementId().
 */
public interface Ad {
}
