package com.pelrenia.singletracker.controllers.user;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelrenia.singletracker.SingleTrackerApplication;
import com.pelrenia.singletracker.controllers.Settings;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Static holder of the signed-in user, built from the Firebase user plus stored profile data.
 */
public class UserController {
    public static final String USER_UPDATED = "USER_UPDATED";
    public static final String USER_EMAIL = "USER_EMAIL";
    private static User currentUser;
    private static String imageStringOfLoginUser;


    /**
     * True only when a user exists and its email is non-empty. May rebuild the user through
     * getCurrentUser.
     */
    public static boolean hasEmail() {
        return getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().email);
    }

    /**
     * Always builds a fresh User and replaces currentUser, even when one already exists.
     */
    public static void userLoggedIn(final FirebaseUser firebaseUser) {
        final List<? extends UserInfo> userInfos = firebaseUser.getProviderData();

        final com.pelrenia.singletracker.controllers.user.User user = new com.pelrenia.singletracker.controllers.user.User();
        user.userId = firebaseUser.getUid();
        user.email = firebaseUser.getEmail();

        populateUserObject(firebaseUser, userInfos, user);
    }

    private static void populateUserObject(FirebaseUser firebaseUser, List<? extends UserInfo> userInfos, final com.pelrenia.singletracker.controllers.user.User user) {

        if (!TextUtils.isEmpty(user.email) && user.email != null) {
            firebaseUser.updateEmail(user.email);
        }

        //Fill in missing fields from the provider data
        for (UserInfo userInfo : userInfos) {
            // Earlier provider entries win, because each field is filled only while it is still
            // empty.
            if (TextUtils.isEmpty(user.email)) {
                user.email = userInfo.getEmail();
            }

            if (TextUtils.isEmpty(user.pictureUrl)) {
                // A missing photo becomes an empty string, which still counts as empty, so a later
                // provider can fill it.
                user.pictureUrl = userInfo.getPhotoUrl() != null ? userInfo.getPhotoUrl().toString() : "";
            }

            if (TextUtils.isEmpty(user.name)) {
                user.name = userInfo.getDisplayName();
            }

            // If is password
            if (userInfo.getProviderId().equals("password")) {

                // Allow edit name
                user.canEditName = true;

                // Load name and picture from the stored user profile
                DataHandler.getUserInfo(user.userId).subscribe(new Action1<UserProfileModel>() {
                    @Override
                    public void call(UserProfileModel userProfileModel) {
                        // Populate user info
                        user.name = userProfileModel.getName();
                        // Stored profile values overwrite whatever the providers supplied.
                        user.pictureUrl = userProfileModel.getUserPicture();

                        // All info is available
                        userIsReady(user);
                    }
                }, new LogAction());

            } else {
                // All info is available
                userIsReady(user);
            }
        }

        // userIsReady runs once per provider entry, and for password entries only after the
        // profile load.
        user.updatePaymentInformation();

        // hasPremium stays false until the premium check emits.
        DataHandler.premiumCheck(user.userId)
                .subscribe(isPremium -> user.hasPremium = isPremium);

        // Assigned before the async profile, payment and premium loads finish. Their results
        // arrive later on this same object.
        currentUser = user;
    }


    /**
     * All user information is available, finishes setting up the user.
     */
    private static void userIsReady(com.pelrenia.singletracker.controllers.user.User user) {
        // Prepare db offline storage
        DataHandler.makeAvailableOffline(new String[]{"secure/userData/" + user.userId + "/tds"});

        //Make sure that if user disconnects, we clear the location data
        DataHandler.ensureLocationIsClearedWhenDisconnected(user);

        DataHandler.updateUserInfo(user);

        //User updated, notify listeners
        LocalBroadcastManager.getInstance(SingleTrackerApplication.getInstance()).sendBroadcast(new Intent(USER_UPDATED));

        //Save user id to crashlytics
        FirebaseCrashlytics.getInstance().setUserId(user.userId);

        DataHandler.getUsersAvailableMeetUpTypes().subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> types) {
                Settings.saveAvailableMeetupTypes(types);
            }
        }, new LogAction());

        // The user id is stored last, after listeners have already received USER_UPDATED.
        Settings.put("userId", user.userId);
    }

    /**
     * Returns the cached user if it has an id. Otherwise rebuilds it from the Firebase session, or
     * returns null when nobody is signed in. A rebuilt user may still be filling in
     * asynchronously.
     */
    public static User getCurrentUser() {
        //If there is a current user return this
        if (currentUser != null && currentUser.userId != null) {
            return currentUser;
        }

        //Else check who is the currently logged in user, and update the current user with information from that (will be null if noone is logged in)
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser == null) {
            return null;
        } else {
            userLoggedIn(firebaseUser);
            return currentUser;
        }
    }
}
