// Stand-in for Firebase Auth's UserProfileChangeRequest: the display name and/or photo that
// FirebaseUser.updateProfile sets (only the ones given to the builder change).
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    final boolean setsName;
    final String displayName;
    final boolean setsPhoto;
    final Uri photoUri;

    private UserProfileChangeRequest(Builder b) {
        setsName = b.setsName;
        displayName = b.displayName;
        setsPhoto = b.setsPhoto;
        photoUri = b.photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public static class Builder {
        private boolean setsName;
        private String displayName;
        private boolean setsPhoto;
        private Uri photoUri;

        public Builder setDisplayName(String displayName) {
            this.setsName = true;
            this.displayName = displayName;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.setsPhoto = true;
            this.photoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
