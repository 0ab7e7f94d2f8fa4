// Stand-in for Firebase Auth's FirebaseAuth: who is signed in, kept in memory for this process.
// Users sign in with signInWithEmail (what the FirebaseUI stand-in's sign-in screen calls); the
// same email always gets the same uid (see uidForEmail), so starting data can refer to it. When
// the system property "singletracker.auth.email" is set, that user is signed in from the start
// with the name in "singletracker.auth.name", which it needs: an email account always has its name.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> knownUsers = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            String email = System.getProperty("singletracker.auth.email");
            if (email != null && !email.isEmpty()) {
                String name = System.getProperty("singletracker.auth.name");
                if (name == null || name.trim().isEmpty()) {
                    throw new IllegalStateException("-Dsingletracker.auth.email=" + email
                            + " needs -Dsingletracker.auth.name=\"First Last\": an email account always has its name");
                }
                instance.signInWithEmail(email, name, "password");
            }
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Whether a user with this email has signed in before (an account exists). */
    public synchronized boolean hasUser(String email) {
        return knownUsers.containsKey(email.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Signs in the user with this email under the given provider ("password", "google.com",
     * "facebook.com"). A new email makes a new user; a given non-empty name becomes the display name.
     */
    public synchronized FirebaseUser signInWithEmail(String email, String displayName, String providerId) {
        String normalized = email.trim().toLowerCase(Locale.ROOT);
        FirebaseUser user = knownUsers.get(normalized);
        if (user == null) {
            user = new FirebaseUser(uidForEmail(normalized), providerId, email.trim(), null);
            knownUsers.put(normalized, user);
        }
        if (displayName != null && !displayName.trim().isEmpty()) {
            user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(displayName.trim()).build());
        }
        currentUser = user;
        return user;
    }

    /** The uid of the user with this email: the first 28 hex digits of SHA-1 of the lower-cased email. */
    public static String uidForEmail(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
