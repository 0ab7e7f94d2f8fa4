// Stand-in for FirebaseUI Auth's IdpResponse: the outcome the sign-in screen (SignInActivity)
// puts into its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_EMAIL = "com.firebase.ui.auth.EMAIL";
    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.PROVIDER";
    static final String EXTRA_ERROR = "com.firebase.ui.auth.ERROR";

    private final String email;
    private final String providerType;
    private final Exception error;

    IdpResponse(String email, String providerType, Exception error) {
        this.email = email;
        this.providerType = providerType;
        this.error = error;
    }

    /** The response in a sign-in result, or null when there is none (e.g. the user backed out). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null
                || (!resultIntent.hasExtra(EXTRA_PROVIDER) && !resultIntent.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        String error = resultIntent.getStringExtra(EXTRA_ERROR);
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_EMAIL), resultIntent.getStringExtra(EXTRA_PROVIDER),
                error == null ? null : new Exception(error));
    }

    Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PROVIDER, providerType);
        if (error != null) {
            intent.putExtra(EXTRA_ERROR, error.getMessage());
        }
        return intent;
    }

    public String getEmail() {
        return email;
    }

    public String getProviderType() {
        return providerType;
    }

    public Exception getError() {
        return error;
    }
}
