/*
 * Shows a trail highlighted on a map inside a SwipeFragment page. onViewCreated reads the trail
 * from the host activity's intent and draws it once the child GoogleMapFragment reports its map
 * ready. The openCloseMap button, wired by ButterKnife in onCreateView, forwards to the host's GPX
 * generation.
 */
package com.pelrenia.singletracker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.TrackDetailsActivity;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment;

import rx.functions.Action1;

public class TrackDetailMapFragment extends SwipeFragment {

    private static final int PERMISSIONS_LOCATION = 0;
    private TrailModel track;
    private boolean mapIsBig;

    public TrackDetailMapFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_detail_map, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The trail comes from the host activity's intent extra "track", not from fragment
        // arguments, so the fragment depends on how its activity was started.
        track = getActivity().getIntent().getParcelableExtra("track");

        GoogleMapFragment mapFragment =
                (GoogleMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap);
        // Drawing waits for mapReady, and errors from that stream go to LogAction. The callback
        // reads track, which is set just above.
        mapFragment.mapReady().subscribe(new Action1<GoogleMapFragment>() {
            @Override public void call(GoogleMapFragment googleMapFragment) {
                googleMapFragment.drawTrackHighlighted(track);
            }
        }, new LogAction());
    }

    @OnClick(R.id.openCloseMap) public void openCloseMapClicked() {
        // The openCloseMap button's only action is GPX generation.
        generateGpxFile();
    }

    @Override public String getName(Context context) {
        return context.getString(R.string.TrackDetailMapFragment_title);
    }

    public void generateGpxFile() {
        // Only a TrackDetailsActivity host generates the file; under any other activity the call
        // does nothing.
        if (getActivity() instanceof TrackDetailsActivity) {
            ((TrackDetailsActivity)getActivity()).generateGpxFile();
        }
    }

}
