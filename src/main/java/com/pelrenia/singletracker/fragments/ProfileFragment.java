/*
 * Shows the current user's profile as one list: a header row with picture, name, settings and
 * edit-profile buttons, followed by ride rows and other entries held by the adapter. onCreateView
 * binds the list, creates ProfileAdapter and attaches it only once a current user exists,
 * listening for a local USER_UPDATED broadcast otherwise. A long press on a ride starts an action
 * mode, and while it runs, taps toggle rides. selectedRides, currentActionMode and
 * currentSelectionMode are shared between the action-mode callbacks and RideViewHolder. Rides
 * whose trail is not loaded yet are looked up through DataHandler, and the result is cached on the
 * ride.
 */
package com.pelrenia.singletracker.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.BaseActivity;
import com.pelrenia.singletracker.activities.ResultActivity;
import com.pelrenia.singletracker.activities.SettingsActivity;
import com.pelrenia.singletracker.controllers.user.User;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.RideModel;
import com.pelrenia.singletracker.data.models.TrailModel;

import dk.valmezo.superchargers.ChangeProfileActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ProfileFragment extends SwipeFragment implements ActionMode.Callback  {

    private static final int SHOW_RIDES = 0;
    /**
     * Request code tagging the ChangeProfileActivity launch in openChangeProfile.
     */
    private static final int EDIT_PROFILE_REQUEST_CODE = 3435;
    /**
     * In NORMAL mode a ride tap opens its result; in MULTISELECT mode the tap toggles the ride's
     * check mark.
     */
    private static final int SELECTION_MODE_NORMAL = 0;
    private static final int SELECTION_MODE_MULTISELECT = 1;

    /**
     * Filled by ButterKnife.bind in onCreateView through ProfileFragment_ViewBinding, and cleared
     * when that binding is unbound.
     */
    @BindView(R.id.list) SuperRecyclerView mRecyclerView;

    private ProfileAdapter adapter;
    /**
     * Rides checked during the action mode. updateCheckedView keeps the list free of duplicates,
     * and it is emptied whenever an action mode starts or ends.
     */
    private ArrayList<RideModel> selectedRides = new ArrayList<>();
    /**
     * Null outside an action mode; updateCheckedView uses it to retitle or finish the mode.
     */
    private ActionMode currentActionMode;
    private int currentSelectionMode = SELECTION_MODE_NORMAL;
    private BroadcastReceiver userUpdatedReceiver;


    @Override public String getName(Context context) {
        return context.getString(R.string.ProfileFragment_title);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before mRecyclerView is used below, since it assigns that field from the
        // inflated view.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new ProfileAdapter();
        // Stable ids come from ProfileAdapter.getItemId, which the ride bind callback also reads
        // to tell whether its holder still shows the same ride.
        adapter.setHasStableIds(true);

        // The header bind dereferences the current user, so the adapter is attached only once a
        // user exists. That happens either right away below or on the first USER_UPDATED
        // broadcast, after which the receiver unregisters itself; onDestroyView unregisters it
        // when no broadcast came.
        userUpdatedReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                mRecyclerView.setAdapter(adapter);
            }
        };
        // Registered before the user check, so the broadcast is caught in either case. When a user
        // already exists, a later USER_UPDATED hands the same adapter to the list again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(userUpdatedReceiver, new IntentFilter("USER_UPDATED"));

        if (UserController.getCurrentUser() != null) {
            mRecyclerView.setAdapter(adapter);

            // TextUtils.isEmpty treats a null name like an empty one, so either brings up the
            // dialog; both buttons only close it.
            if (TextUtils.isEmpty(UserController.getCurrentUser().name)) {
                new AlertDialog.Builder(getContext()).setTitle(R.string.Error_no_name)
                        .setMessage(R.string.empty_name_error_description)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The receiver captures this fragment and its list view, so it is removed together with
        // the view. If it already removed itself on a broadcast, nothing is left to remove here.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userUpdatedReceiver);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Runs when a long press starts the mode. It records the mode, empties any old selection and
     * switches taps to toggling; returning true lets the mode start with the menu_result items.
     */
    @Override public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        currentActionMode = actionMode;
        selectedRides.clear();
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu_result, menu);
        currentSelectionMode = SELECTION_MODE_MULTISELECT;
        return true;
    }

    @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false reports that the menu was left unchanged.
        return false;
    }

    @Override public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Reports each menu item click as handled; the selection and the mode stay as they are.
        return true;
    }

    @Override public void onDestroyActionMode(ActionMode actionMode) {
        // Runs whenever the mode ends, including when updateCheckedView finishes it after the last
        // ride is unchecked; taps go back to opening results.
        currentActionMode = null;
        selectedRides.clear();
        currentSelectionMode = SELECTION_MODE_NORMAL;
    }

    private void openChangeProfile() {
        // Builds the launch intent through the ChangeProfileActivity companion. The result comes
        // back to onActivityResult under EDIT_PROFILE_REQUEST_CODE.
        Intent changeProfileIntent = ChangeProfileActivity.Companion.open(getContext());
        startActivityForResult(changeProfileIntent, EDIT_PROFILE_REQUEST_CODE);
    }

    /**
     * Position 0 holds the header, and models follow shifted by one, so position p shows
     * models.get(p - 1).
     */
    class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_RIDE = 1;
        /**
         * A ride gets the ride type; any other model is drawn with the ticket layout.
         */
        private static final int VIEW_TYPE_TICKET = 2;

        /**
         * Raw list mixing RideModel entries with other model objects; getItemViewType tells them
         * apart by exact class.
         */
        private List models = new ArrayList();
        private int show_type = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    View headerView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fragment_profile_header, parent, false);
                    holder = new HeaderViewHolder(headerView, show_type);
                    break;
                case VIEW_TYPE_RIDE:
                    View rideView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ride_list_item, parent, false);
                    holder = new RideViewHolder(rideView);
                    break;
                case VIEW_TYPE_TICKET:
                    View ticketView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.choose_ticket_view, parent, false);
                    holder = new TicketViewHolder(ticketView);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;

                    User user = UserController.getCurrentUser();

                    // Loads the user's picture as a bitmap centre-cropped to the image view.
                    // setResource wraps it in a circular RoundedBitmapDrawable instead of showing
                    // it square.
                    Glide.with(ProfileFragment.this).asBitmap().load(user.pictureUrl).centerCrop().into(new BitmapImageViewTarget(headerViewHolder.imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            headerViewHolder.imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                    headerViewHolder.name.setText(user.name);

                    break;
                case VIEW_TYPE_RIDE:

                    RideViewHolder rideViewHolder = (RideViewHolder) viewHolder;
                    // The header takes position 0, so the ride at position 3 is models.get(2).
                    final RideModel rideModel = (RideModel) models.get(position - 1);

                    // A ride without its trail starts a lookup by trackId. The result is stored on
                    // the ride, so later binds of the same ride take the else branch and do not
                    // look it up again. Lookup failures go to LogAction.
                    if (rideModel.trailModel == null) {
                        DataHandler.getTrackById(rideModel.trackId).subscribe(new Action1<TrailModel>() {
                            @Override public void call(TrailModel trailModel) {
                                rideModel.trailModel = trailModel;
                                // The holder may show another ride by now, if it was recycled
                                // while the lookup ran.
                                if (rideViewHolder.getItemId() != rideModel.key.hashCode()) return;
                                rideViewHolder.name.setText(rideModel.trailModel.getName());

                                RequestBuilder<Drawable> load = Glide.with(ProfileFragment.this)
                                        .load(rideModel.trailModel.getImageUrl());
                                load.centerCrop().into(rideViewHolder.imageView);
                            }
                        }, new LogAction());
                    } else {
                        rideViewHolder.name.setText(rideModel.trailModel.getName());

                        RequestBuilder<Drawable> load = Glide.with(ProfileFragment.this)
                                .load(rideModel.trailModel.getImageUrl());
                        load.centerCrop().into(rideViewHolder.imageView);
                    }


                    // Splits the session length into clock parts: 3725 seconds gives hour 1,
                    // minute 2 and second 5, shown as 01:02:05 below. Hours are not wrapped, so
                    // 90000 seconds gives 25.
                    long seconds2 = rideModel.getSessionSeconds();
                    long sec2 = (seconds2 % 60);
                    long min2 = (seconds2 / 60 % 60);
                    long hour2 = (seconds2 / (60 * 60));

                    // The holder takes this ride before its check mark is updated, so a recycled
                    // holder shows this ride's state.
                    rideViewHolder.rideModel = rideModel;
                    rideViewHolder.updateCheckedView();

                    String timeTaken = String.format("%02d:%02d:%02d", hour2, min2, sec2);
                    rideViewHolder.rideTime.setText(String.format(getString(R.string.result_time_text), timeTaken));

                    // The cast value is read as epoch milliseconds, as DateUtils.formatDateTime
                    // expects. The text shows date, time and year in the device locale.
                    String dateString = DateUtils.formatDateTime(getContext(),
                            (long) rideModel.startTime,
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);

                    rideViewHolder.time.setText(dateString);

                    break;
            }
        }

        @Override
        public long getItemId(int position) {
            // The header always gets id 1 and non-ride rows get 0. Rides use their key's hashCode,
            // which the ride bind callback compares with its holder's id.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_HEADER:
                    return 1;
                case VIEW_TYPE_RIDE:
                    RideModel rideModel = (RideModel) models.get(position - 1);
                    return rideModel.key.hashCode();
                default:
                    return 0;
            }
        }

        // Position 0 is the profile header; the models follow it.
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) return VIEW_TYPE_HEADER;

            // Classes are compared exactly, so a subclass of RideModel counts as a ticket row.
            if (models.get(position - 1).getClass() == RideModel.class) {
                type = VIEW_TYPE_RIDE;
            } else {
                type = VIEW_TYPE_TICKET;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // One more than the models to make room for the header, so an empty model list still
            // shows the header alone.
            return models.size() + 1;
        }
    }

    /**
     * Holder for the header row. It only finds the views and wires the two buttons;
     * onBindViewHolder fills in the picture and name.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        ImageButton openSettingsButton;
        TextView editNameButton;

        HeaderViewHolder(View view, int type) {
            super(view);
            imageView = view.findViewById(R.id.profileImageView);
            name = view.findViewById(R.id.profileNameTextView);
            editNameButton = view.findViewById(R.id.edit_profile_button);
            openSettingsButton = view.findViewById(R.id.openSettingsButton);

            openSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                }
            });

            editNameButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Goes through openChangeProfile so the result returns to this fragment with
                    // its request code.
                    openChangeProfile();
                }
            });
        }
    }

    /**
     * Holder for a ride row. It handles the row's own taps and long presses and keeps its check
     * mark in step with selectedRides.
     */
    private class RideViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnLongClickListener {
        ImageView imageView;
        TextView name;
        TextView time;
        TextView rideTime;
        ImageView selectionView;

        /**
         * The ride last bound into this holder, null until the first bind.
         */
        RideModel rideModel;

        RideViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            rideTime = (TextView) view.findViewById(R.id.rideTimeTextView);
            selectionView = (ImageView) view.findViewById(R.id.selectionView);
        }

        @Override public void onClick(View v) {
            if (currentSelectionMode == SELECTION_MODE_NORMAL) {
                // A ride whose trail has not loaded yet opens nothing, and the tap is dropped.
                if (rideModel.trailModel == null) return;

                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("rideModel", rideModel);
                startActivity(intent);
            } else {
                rideModel.toggle();
                updateCheckedView();
            }
        }

        /**
         * Starting the mode first runs onCreateActionMode, which empties selectedRides. The
         * pressed ride then becomes the first checked entry, so the title counts one ride.
         */
        @Override public boolean onLongClick(View v) {
            ((BaseActivity)getActivity()).startSupportActionMode(ProfileFragment.this);

            rideModel.setChecked(true);
            updateCheckedView();
            return true;
        }

        /**
         * Shows the ride's checked flag in the check mark and selectedRides, then keeps the action
         * mode in step. With no rides left it finishes the mode; otherwise it retitles it with the
         * count, such as the selected_rides text followed by 3.
         */
        void updateCheckedView() {
            if (rideModel == null) return;

            if (rideModel.isChecked()) {
                selectionView.setVisibility(View.VISIBLE);
                // The contains check keeps a checked ride from being listed twice when it is
                // rebound.
                if (!selectedRides.contains(rideModel)) selectedRides.add(rideModel);
            } else {
                selectedRides.remove(rideModel);
                selectionView.setVisibility(View.GONE);
            }

            if (selectedRides.size() == 0) {
                // Finishing leads to onDestroyActionMode, which returns taps to normal mode.
                if (currentActionMode != null) currentActionMode.finish();
            } else {
                if (currentActionMode != null) currentActionMode.setTitle(
                        getString(R.string.selected_rides) + selectedRides.size());
            }
        }
    }

    /**
     * Holder for non-ride models using the choose_ticket_view layout; it finds the name and
     * validity text views.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView valid;

        TicketViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            valid = (TextView) view.findViewById(R.id.validTextView);
        }
    }
}
