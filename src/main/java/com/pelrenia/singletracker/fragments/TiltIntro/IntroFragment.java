/*
 * Generic intro slide whose layout id and optional permission list come from fragment arguments,
 * so both survive re-creation by the framework. newInstance packs them into a Bundle, and onCreate
 * reads the layout id back before onCreateView inflates it. getPermissions reads the permission
 * list from the arguments on every call. The slide never asks to be skipped and always shows the
 * next button.
 */
package com.pelrenia.singletracker.fragments.TiltIntro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class IntroFragment extends Fragment implements IIntroSlide {


    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private static final String ARG_PERMISSIONS = "permissions";
    /**
     * Set only in onCreate, and stays 0 when the arguments lack the key.
     */
    private int layoutResId;

    public static IntroFragment newInstance(int layoutResId) {
        return newInstance(layoutResId, null);
    }

    public static IntroFragment newInstance(int layoutResId, String[] permissions) {
        IntroFragment f = new IntroFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);

        // A null list leaves the key absent, which getPermissions then reports as null.
        if (permissions != null) {
            args.putStringArray(ARG_PERMISSIONS, permissions);
        }

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutResId, container, false);

        return v;
    }

    @Nullable
    @Override
    public String[] getPermissions() {
        // Relies on arguments being set, which both factories guarantee.
        Bundle args = getArguments();
        if (args.containsKey(ARG_PERMISSIONS)) {
            return args.getStringArray(ARG_PERMISSIONS);
        }

        return null;
    }

    public void openMoreInfo() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://product-site.example")));
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }

    @Override
    public boolean showNextButton() {
        return true;
    }
}
