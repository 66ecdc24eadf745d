// Stand-in for AppLovin's AppLovinTermsAndPrivacyPolicyFlowSettings: not the real library.
package com.applovin.sdk;

import android.net.Uri;

/**
 * Settings of the terms/privacy-policy flow that the SDK shows before its CMP.
 */
public class AppLovinTermsAndPrivacyPolicyFlowSettings {

    private boolean enabled;
    private Uri privacyPolicyUri;
    private Uri termsOfServiceUri;
    private boolean showInGdpr;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrivacyPolicyUri(Uri uri) {
        this.privacyPolicyUri = uri;
    }

    public void setTermsOfServiceUri(Uri uri) {
        this.termsOfServiceUri = uri;
    }

    public void setShowTermsAndPrivacyPolicyAlertInGdpr(boolean show) {
        this.showInGdpr = show;
    }

    /** Whether the flow is shown to a user of this geography, and with both links set. */
    boolean shownFor(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
        return enabled && privacyPolicyUri != null
                && (geography != AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR || showInGdpr);
    }

    String describe() {
        return "privacy=" + privacyPolicyUri + ", terms=" + termsOfServiceUri;
    }
}
