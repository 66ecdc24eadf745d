// Stand-in for AppLovin's AppLovinSdkConfiguration: not the real library.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * What initialize() reports. The geography is GDPR for a device country in the EEA, the UK or
 * Switzerland, OTHER for any other country and UNKNOWN when the device names none.
 */
public class AppLovinSdkConfiguration {

    public enum ConsentFlowUserGeography {
        UNKNOWN, GDPR, OTHER
    }

    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private final ConsentFlowUserGeography geography;

    AppLovinSdkConfiguration(ConsentFlowUserGeography geography) {
        this.geography = geography;
    }

    static ConsentFlowUserGeography geographyOf(String country) {
        if (country == null || country.isEmpty()) {
            return ConsentFlowUserGeography.UNKNOWN;
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase()) ? ConsentFlowUserGeography.GDPR : ConsentFlowUserGeography.OTHER;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return geography;
    }
}
