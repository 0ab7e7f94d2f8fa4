/*
 * Intro slide that inflates a fixed layout and wires its two buttons to open web addresses held in
 * string resources in an external viewer. Unlike IntroFragment, it takes no arguments and does not
 * implement IIntroSlide.
 */
package com.pelrenia.singletracker.fragments.TiltIntro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrenia.singletracker.R;

public class IntroButtonsFragment extends Fragment {

    /**
     * The factory sets no arguments, so the fragment has no state to restore when the framework
     * re-creates it.
     */
    public static IntroButtonsFragment newInstance() {
        IntroButtonsFragment f = new IntroButtonsFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tilt_intro_3, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The buttons are looked up in onViewCreated, after inflation. An id missing from the
        // layout would give null and fail at setOnClickListener.
        Button openWebsiteButton = (Button) view.findViewById(R.id.open_website_button);
        Button openShopButton = (Button) view.findViewById(R.id.open_shop_button);
        openWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the parsed address lets the system choose a handler.
                // startActivity throws ActivityNotFoundException if no app can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.tilt_website))));
            }
        });
        openShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.tilt_webshop))));
            }
        });
    }
}
