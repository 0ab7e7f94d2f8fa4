package com.pelrenia.singletracker.fragments;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A page of the detail sheet or of a pager, also shown as a dialog. getName gives its title.
 * Subscriptions in subscriptionsBag end when the fragment is destroyed.
 */
public abstract class SwipeFragment extends DialogFragment {

    protected List<Subscription> subscriptionsBag = new ArrayList<>();

    public abstract String getName(Context context);

    @Override
    public void onDestroy() {
        for (Subscription subscription : subscriptionsBag) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptionsBag.clear();
        super.onDestroy();
    }
}
