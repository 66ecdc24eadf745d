// Stand-in for the Adjust SDK's AdjustAttribution: not the real library.
package com.adjust.sdk;

public class AdjustAttribution {

    public String trackerToken;
    public String network;

    AdjustAttribution(String trackerToken, String network) {
        this.trackerToken = trackerToken;
        this.network = network;
    }

    @Override
    public String toString() {
        return "tt:" + trackerToken + " net:" + network;
    }
}
