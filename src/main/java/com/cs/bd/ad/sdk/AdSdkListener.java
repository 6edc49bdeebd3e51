package com.cs.bd.ad.sdk;

/**
 * The listener an ad source config may carry for its SDK's events (none is set in this tree).
 */
public interface AdSdkListener {
}
