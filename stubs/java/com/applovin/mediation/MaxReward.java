// Stand-in for AppLovin MAX's MaxReward: not the real library.
package com.applovin.mediation;

/**
 * The reward granted for a watched rewarded ad. The project reads none of its members.
 */
public interface MaxReward {
}
