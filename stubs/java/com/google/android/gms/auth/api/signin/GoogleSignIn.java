/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): not the real library.
 * A plain local stand-in with no real Google: SignInHubActivity signs in a fixed local test
 * account whose id and token are computed from the device. GoogleSignInOptions and
 * GoogleSignInAccount are the real classes of play-services-base.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the account that SignInHubActivity returned; no account means the user cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID);
        if (TextUtils.isEmpty(id)) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(3, id,
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL), null, null, null,
                System.currentTimeMillis() / 1000 + 3600, id, new java.util.ArrayList(), null, null);
        return Tasks.forResult(account);
    }
}
