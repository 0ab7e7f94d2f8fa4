/*
 * Holds the signed-in user's profile fields and, once loaded, the kiosk customer record that
 * supplies payment details. The getKiosk methods read from that record and fall back to the user's
 * name or an empty string while it is absent. updatePaymentInformation starts two asynchronous
 * lookups keyed by userId. Their results land in the record and in hasSubscription whenever they
 * emit, so readers may see the old values in between.
 */
package com.pelrenia.singletracker.controllers.user;

import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.KioskCustomerModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;

import rx.functions.Action1;

public class User {
    public String name;
    public String email;
    public String pictureUrl;
    public String userId;
    public boolean canEditName = false;
    public boolean hasSubscription = false;
    public boolean hasPremium = false;

    /**
     * Null until updateKioskCustomer is called; every kiosk getter below checks for null.
     */
    private KioskCustomerModel kioskCustomer;

    public void updateKioskCustomer(KioskCustomerModel k) {
        kioskCustomer = k;
    }

    public String getKioskName() {
        // Without a kiosk record the account name stands in, so this returns null if name is also
        // unset.
        return kioskCustomer == null ? name : kioskCustomer.getName();
    }

    public String getKioskStreet() {
        return kioskCustomer == null ? "" : kioskCustomer.getStreet();
    }

    public String getKioskZip() {
        return kioskCustomer == null ? "" : kioskCustomer.getZip();
    }

    public String getKioskCity() {
        return kioskCustomer == null ? "" : kioskCustomer.getCity();
    }

    public String getKioskCountry() {
        return kioskCustomer == null ? "" : kioskCustomer.getCountry();
    }

    public String getKioskCardNo() {
        return kioskCustomer == null ? "" : kioskCustomer.getCardNo();
    }

    /**
     * Needs userId to be set first. It returns immediately, and the fields change later from the
     * callbacks.
     */
    public void updatePaymentInformation(){
        DataHandler.getKioskCustomer(userId, true).subscribe(new Action1<KioskCustomerModel>() {
            @Override
            public void call(KioskCustomerModel customer) {
                updateKioskCustomer(customer);
            }
        }, new LogAction());

        DataHandler.getUserInfo(userId)
                .subscribe(new Action1<UserProfileModel>() {
                    @Override
                    public void call(UserProfileModel userProfileModel) {
                        hasSubscription = userProfileModel.getHasSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed profile lookup sets the flag to no subscription rather than
                        // keeping the previous value.
                        hasSubscription = false;
                    }
                });
    }
}
