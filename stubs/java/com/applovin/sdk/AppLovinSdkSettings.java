// Stand-in for AppLovin's AppLovinSdkSettings: not the real library.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {

    private final AppLovinTermsAndPrivacyPolicyFlowSettings termsFlowSettings = new AppLovinTermsAndPrivacyPolicyFlowSettings();
    /**
     * Extra parameters are stored but never read, unlike the real SDK, where such keys change its
     * behaviour.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    private String userIdentifier;
    private boolean verboseLogging;

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsFlowSettings;
    }
}
