// Stand-in for FirebaseUI Auth's AuthUI: builds the Intent of the stand-in sign-in screen
// (SignInActivity), which signs a user in through the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in provider the screen offers. */
    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }

    public class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private int theme;
        private int logo;

        /** There is no credential store here, so this only records the wish. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig c : idpConfigs) {
                providers.add(c.providerId);
            }
            return this;
        }

        public Intent build() {
            Context context = ActivityThread.currentApplication();
            Intent intent = new Intent(context, SignInActivity.class);
            intent.putStringArrayListExtra(SignInActivity.EXTRA_PROVIDERS, providers.isEmpty() ? null : providers);
            intent.putExtra(SignInActivity.EXTRA_THEME, theme);
            intent.putExtra(SignInActivity.EXTRA_LOGO, logo);
            return intent;
        }
    }
}
