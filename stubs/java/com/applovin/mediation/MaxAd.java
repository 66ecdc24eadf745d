// Stand-in for AppLovin MAX's MaxAd: not the real library.
package com.applovin.mediation;

/**
 * A loaded ad as the stand-in network serves it.
 */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
