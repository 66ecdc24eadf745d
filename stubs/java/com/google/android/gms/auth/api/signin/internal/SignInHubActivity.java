/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
 * No real Google: it signs in one fixed local test account computed from the device
 * (ANDROID_ID and package name) and returns it at once.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_ID = "account_id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + "/" + getPackageName();
        String id = Long.toString(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        String token = "local-test." + UUID.nameUUIDFromBytes((id + ":" + clientId)
                .getBytes(StandardCharsets.UTF_8));

        Intent data = new Intent();
        data.putExtra(EXTRA_ID, id);
        data.putExtra(EXTRA_ID_TOKEN, token);
        data.putExtra(EXTRA_EMAIL, "test" + id + "@local.test");
        setResult(RESULT_OK, data);
        finish();
    }
}
