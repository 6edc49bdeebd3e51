package com.applovin.mediation;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

public class MaxReward {
}
