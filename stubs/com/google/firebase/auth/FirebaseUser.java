// Stand-in for Firebase Auth's FirebaseUser: a signed-in user kept in memory by the FirebaseAuth
// stand-in. Its provider data holds one entry for the provider it signed in with.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String providerId;
    private String email;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(String uid, String providerId, String email, String displayName) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
        this.displayName = displayName;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public synchronized String getEmail() {
        return email;
    }

    @Override
    public synchronized String getDisplayName() {
        return displayName;
    }

    @Override
    public synchronized Uri getPhotoUrl() {
        return photoUrl;
    }

    /** One entry, for the provider the user signed in with ("password" for email sign-in). */
    public List<? extends UserInfo> getProviderData() {
        // Only the sign-in provider's entry is listed here; with Firebase Auth the list also holds
        // an entry whose provider id is "firebase".
        FirebaseUser user = this;
        return Collections.singletonList(new UserInfo() {
            @Override
            public String getUid() {
                return user.getEmail();
            }

            @Override
            public String getProviderId() {
                return providerId;
            }

            @Override
            public String getDisplayName() {
                return user.getDisplayName();
            }

            @Override
            public Uri getPhotoUrl() {
                return user.getPhotoUrl();
            }

            @Override
            public String getEmail() {
                return user.getEmail();
            }
        });
    }

    /**
     * The change is applied locally and the task is already finished. Firebase Auth instead sends
     * the change to its server and fails a badly formatted email with
     * FirebaseAuthInvalidCredentialsException rather than IllegalArgumentException.
     */
    public Task<Void> updateEmail(String email) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        synchronized (this) {
            this.email = email;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            if (request.setsName) {
                displayName = request.displayName;
            }
            if (request.setsPhoto) {
                photoUrl = request.photoUri;
            }
        }
        return Tasks.forResult(null);
    }
}
