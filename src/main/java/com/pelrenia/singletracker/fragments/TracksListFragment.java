/*
 * Shows a scrollable list of mixed map items (trails, POIs, adventures, meetups, treats and one
 * end-of-list row) and hands a tapped item to the map and to its detail screen. Items enter
 * through setContent into the adapter's listItems; sortByLocation writes a distance onto each item
 * and reorders them, and text changes run the adapter's Filter, whose results in filteredList take
 * over from listItems while they are non-empty. Three buttons set the mode string btnClickedText,
 * onStart loads the keys of the user's active adventures, and the filter reads filterPattern,
 * enabledCategories and selectedArea. setDisplayHeader and setContent must run before the view is
 * created, because onCreateView and onViewCreated read the header flags and count the items only
 * at that point.
 */
package com.pelrenia.singletracker.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.MainActivity2;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.SingleTrackerApplication;
import com.pelrenia.singletracker.activities.CreateMeetupActivity;
import com.pelrenia.singletracker.activities.PoiDetailsActivity;
import com.pelrenia.singletracker.activities.TrackDetailsActivity;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.AdventureModel;
import com.pelrenia.singletracker.data.models.AreaModel;
import com.pelrenia.singletracker.data.models.ListItem;
import com.pelrenia.singletracker.data.models.MeetupModel;
import com.pelrenia.singletracker.data.models.PoiViewModel;
import com.pelrenia.singletracker.data.models.StartPointModel;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.data.models.TreatModel;
import com.pelrenia.singletracker.helpers.CustomLinearLayoutManager;
import com.pelrenia.singletracker.helpers.DistanceFormatter;
import com.pelrenia.singletracker.helpers.MapHelper;
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment;
import com.pelrenia.singletracker.viewholders.TreatViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

import timber.log.Timber;

/**
 * As a SearchView listener it feeds query text into the adapter's filter; a submitted query is
 * left to the SearchView.
 */
public class TracksListFragment extends SwipeFragment implements SearchView.OnQueryTextListener {
    /**
     * When the filter receives exactly this string as its constraint, performFiltering takes the
     * category path, filtering by the stored filterPattern and enabledCategories, not the text
     * path.
     */
    private static final String CATEGORY_CHANGES = "CategoryChanges";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.sheetTop)
    LinearLayout trackListBtnBar;

    @BindView(R.id.btnMeetups)
    Button btnMeetups;

    @BindView(R.id.btnNearby)
    Button btnNearby;

    @BindView(R.id.btnAdventure)
    Button btnAdventure;

    @BindView(R.id.countTrailsTextView)
    TextView countTrailsTextView;

    @BindView(R.id.countMeetupsTextView)
    TextView countMeetupsTextView;

    @BindView(R.id.topPanel)
    FrameLayout topPanel;

    @BindView(R.id.search_button)
    public AppCompatButton search_button;

    /**
     * The mode strings are instance fields, so the declaration order matters: TRAIL_MODE is
     * assigned before btnClickedText copies it, which keeps the starting mode non-null.
     * changeListInfo compares them with equals.
     */
    public String ADVENTURE_MODE = "adventuremode";
    public String TRAIL_MODE = "trailmode";
    public String MEETUP_MODE = "meetupmode";
    public String btnClickedText = TRAIL_MODE;

    /**
     * Maps each active adventure key to itself; only containsValue and size are read. Entries are
     * only added, by updateActiveAdventuresIds, and an empty map makes an adventure tap ask the
     * backend for that adventure's status.
     */
    private HashMap<String, String> activeAdventureIds = new HashMap<String, String>();

    @NonNull
    @Override
    public String getName(@NonNull Context context) {
        return context.getString(R.string.TracksFragment_title);
    }

    /**
     * When true and no filter result is showing, getItemCount adds one row past listItems;
     * getModel returns null for that row, so it binds as TYPE_SHOW_ALL.
     */
    public Boolean showAllButton = false;

    /**
     * Keys are compared with each item's getIconUrl(). An empty map means no category restriction
     * in the text filter and lets every item through in the category filter.
     */
    HashMap<String, String> enabledCategories = new HashMap<String, String>();

    /**
     * performFiltering matches names against this field and ignores its constraint argument. Only
     * searchTermsChanged stores a new value, so onQueryTextChange filters with whatever pattern
     * was stored last.
     */
    private String filterPattern = "";

    /**
     * The text filter adds items only while this is null.
     */
    private AreaModel selectedArea;

    /**
     * Created with the fragment, not with the view, so the items survive view recreation and the
     * same adapter is attached again in onCreateView.
     */
    private TracksAdapter tracksAdapter = new TracksAdapter();

    @BindView(R.id.searchText)
    EditText searchText;

    /**
     * Read in onCreateView to show topPanel and in onViewCreated to configure the header; changing
     * it after the view exists has no effect until the view is recreated.
     */
    private Boolean displayHeader = false;

    /**
     * In header mode this hides the button bar and the counts and shows the search field.
     */
    private Boolean showSearch = false;

    /**
     * Optional. Row taps pass it to the GoogleMapFragment detail openers and use it to add and
     * zoom to items, and the mode buttons move its camera; each of those map calls runs only when
     * it is non-null.
     */
    public GoogleMapFragment mapFragment = null;

    private Unbinder unbinder;

    /**
     * Fallback trail for startQuickRide. The adventure and meetup buttons set it to the first
     * TrailModel in listItems the first time one is found, and later taps keep that trail even if
     * the list changes.
     */
    private TrailModel trailModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracks_list, container, false);
        // Fills the @BindView fields and wires the btnClose click; the returned Unbinder is kept
        // so onDestroyView can release those views.
        unbinder = ButterKnife.bind(this, view);

        // set the adapter
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        // Attaching here runs after onCreate, so setHasStableIds there is already in effect when
        // the RecyclerView starts observing the adapter.
        mRecyclerView.setAdapter(tracksAdapter);

        // GONE removes the panel from the layout entirely rather than just hiding it.
        topPanel.setVisibility(displayHeader ? View.VISIBLE : View.GONE);

        setButtonListeners();

        return view;
    }

    /**
     * Each mode button sets btnClickedText, turns its own text black and the other two grey, and
     * then moves the map camera to its current target and zoom when the map, target and zoom are
     * all non-null. The adapter is not notified, so the end row's prompt picks up the new mode the
     * next time it is bound.
     */
    public void setButtonListeners() {
        btnAdventure.setOnClickListener(v -> {
            // Keeps iterating once trailModel is set but changes nothing. Example: for a list of
            // [POI, trail A, trail B] the first tap stores A, and later taps keep A.
            for (ListItem listItem : tracksAdapter.listItems) {
                if (trailModel == null) {
                    if (listItem instanceof TrailModel) {
                        trailModel = ((TrailModel) listItem);
                        break;
                    }
                }
            }
            btnClickedText = ADVENTURE_MODE;
            btnAdventure.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            btnNearby.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            btnMeetups.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            if (mapFragment != null && mapFragment.getTarget() != null && mapFragment.getZoom() != null)
                mapFragment.moveCamera(mapFragment.getTarget(), true, mapFragment.getZoom());


        });

        // Unlike the other two buttons, this one does not capture a fallback trailModel.
        btnNearby.setOnClickListener(v -> {
            btnClickedText = TRAIL_MODE;
            btnAdventure.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            btnNearby.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            btnMeetups.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            if (mapFragment != null && mapFragment.getTarget() != null && mapFragment.getZoom() != null)
                mapFragment.moveCamera(mapFragment.getTarget(), true, mapFragment.getZoom());
        });

        btnMeetups.setOnClickListener(v -> {
            for (ListItem listItem : tracksAdapter.listItems) {
                if (trailModel == null) {
                    if (listItem instanceof TrailModel) {
                        trailModel = ((TrailModel) listItem);
                        break;
                    }
                }
            }
            btnClickedText = MEETUP_MODE;
            btnAdventure.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            btnNearby.setTextColor(ContextCompat.getColor(getContext(), R.color.tilt_grey));
            btnMeetups.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            if (mapFragment != null && mapFragment.getTarget() != null && mapFragment.getZoom() != null)
                mapFragment.moveCamera(mapFragment.getTarget(), true, mapFragment.getZoom());
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything below runs only when displayHeader is true; otherwise the views keep their
        // layout defaults.
        if (this.displayHeader) {
            // The search field loses its background and is hidden, and so is the meetup count,
            // unless a branch below shows them again.
            searchText.setBackground(null);
            searchText.setVisibility(View.GONE);
            countMeetupsTextView.setVisibility(View.GONE);
            if (showSearch) {
                trackListBtnBar.setVisibility(View.GONE);
                countTrailsTextView.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                // Every keystroke passes the whole current text to searchTermsChanged, which
                // stores it as filterPattern and starts a filter run.
                searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        searchTermsChanged(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

            } else {
                // Counts come from listItems as they are when the view is created and are not
                // refreshed later. Example: 3 trails, 1 meetup and 2 POIs give 3 and 1; POIs,
                // adventures and treats are not counted.
                int totalTrailsCount = 0;
                int totalMeetupsCount = 0;
                for (ListItem imListItem : tracksAdapter.listItems) {
                    if (imListItem instanceof TrailModel) {
                        totalTrailsCount++;
                    } else if (imListItem instanceof MeetupModel) totalMeetupsCount++;
                }

                trackListBtnBar.setVisibility(View.VISIBLE);
                countTrailsTextView.setText(String.format(getString(R.string.track_list_items), totalTrailsCount));
                countMeetupsTextView.setText(String.format(getString(R.string.track_list_meetup_items), totalMeetupsCount));
                countMeetupsTextView.setVisibility(View.VISIBLE);

            }

            // Setting the same adapter again makes RecyclerView drop its current rows and bind
            // fresh ones with the header state just applied.
            mRecyclerView.setAdapter(tracksAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Active adventure keys load only for a signed-in user, because updateActiveAdventuresIds
        // reads the current user's id.
        if (UserController.getCurrentUser() != null) {
            DataHandler.clearLocation(UserController.getCurrentUser());
            updateActiveAdventuresIds();
        }
        // onStart runs after onViewCreated, so this overrides the bar visibility set there: the
        // bar is hidden for the "clusterList" and "searchDialog" tags and shown for any other tag,
        // even in search mode.
        if (getTag().equals("clusterList") || getTag().equals("searchDialog")) {
            trackListBtnBar.setVisibility(View.GONE);
        } else trackListBtnBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_tracks, menu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is attached in onCreateView, because RecyclerView does not
        // allow this setting to change once the adapter has observers. The ids come from
        // getItemId.
        tracksAdapter.setHasStableIds(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was never created. After unbinding, the bound fields are
        // null, which is why TrackRecyclerViewHolder.update checks mRecyclerView.
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.btnClose)
    public void closeSheet() {
        dismiss();
    }

    /**
     * Uses the first TrailModel in listItems (the nearest one after sortByLocation) and falls back
     * to the remembered trailModel. If neither exists, null is passed to startRide.
     */
    public void startQuickRide() {
        TrailModel trail = null;
        for (ListItem imListItem : tracksAdapter.listItems) {
            if (imListItem instanceof TrailModel) {
                trail = (TrailModel) imListItem;
                break;
            }
        }

        if (trail == null) {
            trail = trailModel;
        }

        SingleTrackerApplication.startRide(getActivity(), trail, false);
    }

    /**
     * Writes a distance in meters (from Location.distanceTo) onto each trail, POI, adventure and
     * meetup relative to currentLocation, then sorts all of listItems by getDistance in ascending
     * order and redraws. Items of other types keep whatever distance they already had. Only
     * listItems is reordered, so while a filter result is showing, the rows keep filteredList's
     * order.
     */
    public void sortByLocation(LatLng currentLocation) {
        Location currentLoc = new Location("");
        currentLoc.setLatitude(currentLocation.latitude);
        currentLoc.setLongitude(currentLocation.longitude);

        for (ListItem imListItem : tracksAdapter.listItems) {

            if (imListItem instanceof TrailModel) {

                TrailModel item = (TrailModel) imListItem;

                try {
                    // Trails without start points are skipped and keep any nearest start point set
                    // earlier.
                    if (item.getStartPoints() == null) continue;

                    StartPointModel nearest = null;
                    for (StartPointModel startPointModel : item.getStartPoints().values()) {
                        // Only points with icon "start" count. The trail keeps the match nearest
                        // to currentLocation.
                        if ("start".equals(startPointModel.icon)) {
                            Location startPointLoc = new Location("StartPoint");
                            startPointLoc.setLatitude(startPointModel.getLatitude());
                            startPointLoc.setLongitude(startPointModel.getLongitude());
                            // The distance is stored on the start point itself, so every start
                            // point with the "start" icon that this pass sees is updated, not only
                            // the nearest. Example: start points at 1200 m and 300 m leave the
                            // trail with the 300 m point.
                            startPointModel.distance = (currentLoc.distanceTo(startPointLoc));
                            if (nearest == null || startPointModel.distance < nearest.distance) {
                                nearest = startPointModel;
                            }
                        }
                    }
                    if (nearest != null) item.setNearestStartPoint(nearest);
                } catch (Exception ex) {
                    // A failure on one trail is logged and the loop goes on with the next item.
                    Timber.e(ex);
                }
            } else if (imListItem instanceof PoiViewModel) {

                PoiViewModel item = (PoiViewModel) imListItem;

                Location startPointLoc = new Location("Poi");
                startPointLoc.setLatitude(item.getLatitude());
                startPointLoc.setLongitude(item.getLongitude());
                item.distance = (currentLoc.distanceTo(startPointLoc));
            } else if (imListItem instanceof AdventureModel) {
                AdventureModel adventureModel = (AdventureModel) imListItem;
                Location meetupLoc = new Location("adventure");
                meetupLoc.setLatitude(adventureModel.getLatitude());
                meetupLoc.setLongitude(adventureModel.getLongitude());
                adventureModel.setDistance(currentLoc.distanceTo(meetupLoc));
            } else if (imListItem instanceof MeetupModel) {

                MeetupModel meetupModel = (MeetupModel) imListItem;
                Location meetupLoc = new Location("meetup");
                meetupLoc.setLatitude(meetupModel.getLatitude());
                meetupLoc.setLongitude(meetupModel.getLongitude());
                meetupModel.setDistance(currentLoc.distanceTo(meetupLoc));
            }

        }

        // Collections.sort is stable, so items with equal distances keep their previous relative
        // order.
        Collections.sort(tracksAdapter.listItems, (lhs, rhs) -> Double.compare(lhs.getDistance(), rhs.getDistance()));

        tracksAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Starts an asynchronous filter run with the new text, but performFiltering reads
        // filterPattern, which this method does not update.
        if (tracksAdapter != null && tracksAdapter.getFilter() != null) {
            tracksAdapter.getFilter().filter(newText);
        }

        return false;
    }

    /**
     * Stores the pattern before filtering, because performFiltering reads the field. An empty
     * string yields no text matches, and publishResults then clears noTracksFound and the full
     * list shows again.
     */
    public void searchTermsChanged(String newText) {
        this.filterPattern = newText;
        if (tracksAdapter != null && tracksAdapter.getFilter() != null) {
            tracksAdapter.getFilter().filter(newText);
        }
    }

    public void setDisplayHeader(Boolean displayHeader) {
        this.displayHeader = displayHeader;
    }

    /**
     * Only a true flag changes state, turning on both search and header mode; false keeps the
     * earlier flags. Items are merged through addItems, which does not notify the adapter.
     */
    public void setContent(Collection<ListItem> listItems, boolean isSearchContent) {

        if (isSearchContent) {
            this.showSearch = isSearchContent;
            displayHeader = isSearchContent;
        }

        tracksAdapter.addItems(listItems);
    }

    public void setContent(Collection<ListItem> listItems) {
        tracksAdapter.addItems(listItems);
    }

    /**
     * Needs a signed-in user. Each emitted list adds its adventure keys and then rebinds every row
     * so the activated label appears; errors go to LogAction.
     */
    public void updateActiveAdventuresIds() {
        DataHandler.getMyAdventures(UserController.getCurrentUser().userId).subscribe(adventureModels -> {
            for (AdventureModel adventureModel : adventureModels) {
                activeAdventureIds.put(adventureModel.key, adventureModel.key);
            }
            tracksAdapter.notifyDataSetChanged();
        }, new LogAction());
    }

    /**
     * Binds the end-of-list row. It is static because binding reads nothing from the fragment.
     */
    static class ShowAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listStatusTitle)
        AppCompatTextView title;

        @BindView(R.id.listEmptyTxt)
        AppCompatTextView breadTxt;

        ShowAllViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner class, so it can reach the fragment's mRecyclerView, mapFragment and activity. track
     * is set on each bind and read on click; ratingSubscription belongs to this row and is
     * cancelled on rebind and on recycle, so a late rating result cannot land in a row that now
     * shows another trail.
     */
    public class TrackRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_thumb)
        ImageView imageView;
        @BindView(R.id.nameTextView)
        TextView name;
        @BindView(R.id.item_distance)
        TextView distance;
        @BindView(R.id.textViewStatus)
        TextView status;
        @BindView(R.id.iconLabel)
        AppCompatTextView iconLabel;
        @BindView(R.id.item_rating)
        RatingBar ratingBar;
        @BindView(R.id.item_rating_status_value)
        AppCompatImageView ratingStatusValue;
        @BindView(R.id.item_rating_status_time)
        TextView ratingStatusTime;


        public Subscription ratingSubscription;
        public TrailModel track;

        TrackRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * Asks the adapter to rebind this row at its current position; it does nothing once the
         * view or the adapter is gone.
         */
        public void update() {
            if (mRecyclerView == null || mRecyclerView.getAdapter() == null) return;
            mRecyclerView.getAdapter().notifyItemChanged(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            // Puts the trail on the map as a clustered item and zooms to it before any selection
            // action runs.
            if (mapFragment != null) {
                List<TrailModel> tracks = Collections.singletonList(track);
                mapFragment.addClusteredItems(tracks);
                mapFragment.zoomTo(Collections.singletonList(track));
                if (mapFragment.getTrackSelectedAction() != null) {
                    // The action takes map points: the trail is selected as its trail area's point.
                    DataHandler.getMapPointWorldModelByRefKey(track.getTrailAreaKey()).take(1)
                            .subscribe(point -> mapFragment.getTrackSelectedAction().invoke(point), new LogAction());
                }
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity2) {
                ((MainActivity2) activity).hideDetailSheet();
            }
            // Inside CreateMeetupActivity the trail is shown on the map, but its detail screen is
            // not opened.
            if(!(getActivity() instanceof CreateMeetupActivity))
                TrackDetailsActivity.open(getActivity(), null, track);
            // When the fragment is shown as a dialog, it closes after the tap has been handed on.
            if (getShowsDialog()) {
                dismiss();
            }
        }
    }

    /**
     * meetupModel is set on each bind. trackSubscription belongs to this row and is cancelled
     * before a rebind and on recycle.
     */
    class MeetupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MeetupModel meetupModel;
        public Subscription trackSubscription;

        @BindView(R.id.trackImg)
        RoundedImageView trackImg;
        @BindView(R.id.trackOverlayColor)
        RoundedImageView trackOverlayColor;
        @BindView(R.id.trackOverlay)
        RoundedImageView trackOverlay;
        @BindView(R.id.lblMeetup)
        TextView lblMeetup;
        @BindView(R.id.lblName)
        TextView lblName;
        @BindView(R.id.lblTrack)
        TextView lblTrack;
        @BindView(R.id.imgIcon)
        AppCompatImageView imgIcon;

        MeetupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any exception while opening the meetup details (for example when there is no
            // activity) is printed, and the map update and closing still run.
            try {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                GoogleMapFragment.Companion.openMeetupDetails(meetupModel, null, fm, mapFragment, 4, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Adds the meetup to the map and zooms to it only when a map is attached.
            if (mapFragment != null) {
                List<MeetupModel> tracks = Collections.singletonList(meetupModel);
                mapFragment.addMeetupToMap(meetupModel);
                mapFragment.zoomTo(tracks);
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).closeDetailSheet();
            }
            if (getShowsDialog()) {
                dismiss();
            }
        }
    }

    /**
     * adventureModel is set on each bind and decides which detail screen a tap opens.
     */
    class AdventureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AdventureModel adventureModel;
        @BindView(R.id.nameTextView)
        TextView nameTextView;

        @BindView(R.id.activatedAdventure)
        TextView activatedAdventureText;

        @BindView(R.id.ic_needle_iv)
        AppCompatImageView needleImageView;

        @BindView(R.id.ic_adventure_trail_iv)
        AppCompatImageView adventureIconImageView;


        AdventureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {

                // With no active adventure keys loaded, the status is fetched for this adventure:
                // an activated timestamp later than now opens the active details. Example: a
                // timestamp one hour ahead opens the active details, and one in the past opens the
                // normal details.
                if (activeAdventureIds.size() == 0) {
                    DataHandler.getAdventureStatus(UserController.getCurrentUser().userId, adventureModel.key).subscribe(adventureStatusModel -> {
                        if (adventureStatusModel.getActivatedTimeStamp() > System.currentTimeMillis()) {
                            GoogleMapFragment.Companion.openActiveAdventureDetails(adventureModel, getActivity().getSupportFragmentManager(), mapFragment);
                        } else {
                            GoogleMapFragment.Companion.openAdventureDetails(adventureModel, getActivity().getSupportFragmentManager(), mapFragment);
                        }
                    }, new LogAction());
                } else {
                    // Once keys are loaded, the local set decides without a network call.
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if (activeAdventureIds.containsValue(adventureModel.key)) {
                        GoogleMapFragment.Companion.openActiveAdventureDetails(adventureModel, fm, mapFragment);
                    } else {
                        GoogleMapFragment.Companion.openAdventureDetails(adventureModel, fm, mapFragment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mapFragment != null){
                // The adventure is added to the map and zoomed only while the map is not already
                // in adventure mode.
                if (!mapFragment.getAdventureModeActive()){
                    List<AdventureModel> adventureModels = Collections.singletonList(adventureModel);
                    mapFragment.addAdventureToMap(adventureModel);
                    mapFragment.zoomTo(adventureModels);
                }
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).closeDetailSheet();
            }
            if (getShowsDialog()) {
                dismiss();
            }
        }
    }

    class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.nameTextView)
        TextView nameTextView;

        @BindView(R.id.poiTypeImageView)
        ImageView poiTypeImageView;

        public PoiViewModel poiViewModel;

        PoiViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The detail screen opens first and needs no map; the map only gets the POI added when
            // one is attached.
            PoiDetailsActivity.open(getActivity(), poiViewModel);

            if (mapFragment != null) {
                List<PoiViewModel> tracks = Collections.singletonList(poiViewModel);
                mapFragment.addPoisToMap(tracks, true);
            }


            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).closeDetailSheet();
            }
            if (getShowsDialog()) {
                dismiss();
            }
        }
    }

    /**
     * Backs the list with listItems, the master list, and filteredList, the current filter result.
     * Row types are chosen by model class, and anything unrecognized, including the null past the
     * end, becomes the show-all row.
     */
    private class TracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder; the checks there compare these values directly.
         */
        private static final int TYPE_TRACK = 0;
        private static final int TYPE_POI = 1;
        private static final int TYPE_ADVENTURE = 2;
        private static final int TYPE_MEETUP = 3;
        private static final int TYPE_TREAT = 4;
        private static final int TYPE_SHOW_ALL = 5;

        /**
         * Set by publishResults when a non-empty pattern matched nothing; while true, getItemCount
         * reports zero rows, the show-all row included.
         */
        boolean noTracksFound;

        /**
         * Final and changed only in publishResults. While non-empty, it replaces listItems for
         * both getItemCount and getModel.
         */
        final ArrayList<ListItem> filteredList = new ArrayList<>();
        ArrayList<ListItem> listItems = new ArrayList<>();

        /**
         * Does not notify the adapter; callers must refresh the rows themselves.
         */
        public void clear() {
            listItems.clear();
        }

        /**
         * A null collection is ignored. No change is signalled to the RecyclerView here.
         */
        void addItems(@Nullable Collection<? extends ListItem> listItems) {
            if (listItems == null) return;

            for (ListItem listItem : listItems) {
                addItem(listItem);
            }
        }

        /**
         * Matches with equals. An equal item replaces the old one at the same index, and a new
         * item is appended. Example: [A, B] plus an item equal to B gives [A, B'] with B' still
         * second. Each call scans the list twice.
         */
        void addItem(ListItem listItem) {
            if (this.listItems.contains(listItem)) {
                this.listItems.set(this.listItems.indexOf(listItem), listItem);
            } else {
                this.listItems.add(listItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Each type inflates its own row layout. Any value not listed falls through to the
            // show-all layout.
            if (viewType == TYPE_TRACK) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item, parent, false);
                return new TrackRecyclerViewHolder(view);
            } else if (viewType == TYPE_POI) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_list_item, parent, false);
                return new PoiViewHolder(view);
            } else if (viewType == TYPE_ADVENTURE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adventure_list_item, parent, false);
                return new AdventureViewHolder(view);
            } else if (viewType == TYPE_MEETUP) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_meetup, parent, false);
                return new MeetupViewHolder(view);
            } else if (viewType == TYPE_TREAT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_treat, parent, false);
                // Unlike the other holders, a treat holder receives the context and the activity
                // when it is created.
                return new TreatViewHolder(view, parent.getContext(), getActivity());
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_show_all, parent, false);
                return new ShowAllViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            ListItem listItem = getModel(position);
            if (listItem instanceof TrailModel) return TYPE_TRACK;
            if (listItem instanceof PoiViewModel) return TYPE_POI;
            if (listItem instanceof AdventureModel) return TYPE_ADVENTURE;
            if (listItem instanceof MeetupModel) return TYPE_MEETUP;
            if (listItem instanceof TreatModel) return TYPE_TREAT;

            return TYPE_SHOW_ALL;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The type is recomputed from the model at this position, so the casts below match the
            // holder created for the same type.
            int typeView = getItemViewType(position);

            if (typeView == TYPE_TRACK) {
                TrackRecyclerViewHolder trackViewHolder = (TrackRecyclerViewHolder) holder;

                TrailModel trackModel = ((TrailModel) getModel(position));

                // The image request is cleared in onViewRecycled, so a reused row does not receive
                // a late image.
                Glide.with(trackViewHolder.imageView.getContext())
                        .load(trackModel.getImageUrl())
                        .into(trackViewHolder.imageView);

                trackViewHolder.track = trackModel;
                trackViewHolder.name.setText(trackModel.getName());

                // A null or blank status becomes empty and hides the label with INVISIBLE, which
                // keeps its space in the row.
                String statusText = (trackModel.getStatus() == null ? "" : trackModel.getStatus().trim());
                trackViewHolder.status.setText(statusText);
                trackViewHolder.status.setVisibility(statusText.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // The badge shows the first character of the name; this step is skipped when the
                // name is null.
                if (trackModel.getName() != null)
                    trackViewHolder.iconLabel.setText(trackModel.getName().substring(0, 1));


                // The same trail color tints the badge text and its background.
                int color = MapHelper.getTrackColor(trackModel);
                trackViewHolder.iconLabel.setTextColor(color);
                DrawableCompat.setTint(trackViewHolder.iconLabel.getBackground(), color);


                // Rating views are hidden before the optional async fill, so a reused row never
                // shows the previous trail's rating.
                trackViewHolder.ratingStatusValue.setVisibility(View.INVISIBLE);
                trackViewHolder.ratingStatusTime.setVisibility(View.INVISIBLE);

                if (trackViewHolder.ratingSubscription != null) {
                    trackViewHolder.ratingSubscription.unsubscribe();
                }

                // A rating is fetched only when no status text is shown. Example: a status of
                // "Closed" means no rating lookup, and both rating views stay hidden.
                if (trackViewHolder.status.getVisibility() != View.VISIBLE) {
                    trackViewHolder.ratingSubscription = DataHandler.getNewestTrackListStatus(trackModel.key).subscribe(ratingStatusModel -> {
                        if (ratingStatusModel == null)
                            return;

                        trackViewHolder.ratingStatusValue.setVisibility(View.VISIBLE);
                        trackViewHolder.ratingStatusTime.setVisibility(View.VISIBLE);

                        // Status 1, 2 and 3 select the green, yellow and red faces. Any other
                        // value makes the views visible but leaves their previous images in place.
                        if (ratingStatusModel.getStatus() == 1) {
                            trackViewHolder.ratingStatusValue.setBackgroundResource(R.drawable.rating_background_green);
                            trackViewHolder.ratingStatusValue.setImageResource(R.drawable.ic_emoticon_happy);
                        } else if (ratingStatusModel.getStatus() == 2) {
                            trackViewHolder.ratingStatusValue.setBackgroundResource(R.drawable.rating_background_yellow);
                            trackViewHolder.ratingStatusValue.setImageResource(R.drawable.ic_emoticon_neutral);
                        } else if (ratingStatusModel.getStatus() == 3) {
                            trackViewHolder.ratingStatusValue.setBackgroundResource(R.drawable.rating_background_red);
                            trackViewHolder.ratingStatusValue.setImageResource(R.drawable.ic_emoticon_sad);
                        }

                        // Relative time at second resolution, counted from now.
                        trackViewHolder.ratingStatusTime.setText(DateUtils.getRelativeTimeSpanString(ratingStatusModel.getTimestamp(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
                    }, new LogAction());
                }

                // The nearest start point is set by sortByLocation; before a sort the distance
                // text is empty.
                if (trackModel.getNearestStartPoint() != null) {
                    trackViewHolder.distance.setText(String.format("Start %s", DistanceFormatter.formatDist(trackModel.getNearestStartPoint().distance)));
                } else {
                    trackViewHolder.distance.setText("");
                }

            } else if (typeView == TYPE_POI) {
                PoiViewHolder poiViewHolder = (PoiViewHolder) holder;

                PoiViewModel poiModel = (PoiViewModel) getModel(position);

                poiViewHolder.poiViewModel = poiModel;

                poiViewHolder.nameTextView.setText(poiModel.getName());

                Glide.with(poiViewHolder.poiTypeImageView.getContext()).load(poiModel.getIconUrl()).into(poiViewHolder.poiTypeImageView);

            } else if (typeView == TYPE_ADVENTURE) {

                AdventureModel adventureModel = (AdventureModel) getModel(position);
                AdventureViewHolder adventureViewHolder = (AdventureViewHolder) holder;
                adventureViewHolder.adventureModel = adventureModel;
                adventureViewHolder.nameTextView.setText(adventureModel.getName());
                // The tint string must be parseable by Color.parseColor, for example "#RRGGBB", or
                // the bind throws.
                int adventureColor = Color.parseColor(adventureModel.getTintColor());

                // mutate gives this row its own drawable state, so tinting it does not recolor
                // other rows that use the same drawable resource.
                Drawable trailIconDrawable = adventureViewHolder.adventureIconImageView.getDrawable().mutate();
                Drawable needleDrawable = adventureViewHolder.needleImageView.getDrawable().mutate();
                DrawableCompat.setTint(trailIconDrawable, adventureColor);
                DrawableCompat.setTint(needleDrawable, adventureColor);
                adventureViewHolder.activatedAdventureText.setTextColor(adventureColor);
                // A shadow with radius 8 and no offset gives the label a glow in the adventure's
                // color.
                adventureViewHolder.activatedAdventureText.setShadowLayer(8.0f, 0, 0, adventureColor);

                // Reset to hidden on every bind, so a reused row shows the label only for an
                // active adventure key.
                adventureViewHolder.activatedAdventureText.setVisibility(View.GONE);
                if (activeAdventureIds.containsValue(adventureModel.key)) {
                    adventureViewHolder.activatedAdventureText.setVisibility(View.VISIBLE);
                }

                adventureViewHolder.adventureIconImageView.setImageDrawable(trailIconDrawable);
                adventureViewHolder.needleImageView.setImageDrawable(needleDrawable);
            } else if (typeView == TYPE_MEETUP) {
                MeetupModel meetupModel = ((MeetupModel) getModel(position));
                MeetupViewHolder viewHolder = (MeetupViewHolder) holder;
                viewHolder.meetupModel = meetupModel;

                // The meetup type selects between the trail-work and rider overlay, icon and
                // title.
                boolean isTrailwork = meetupModel.getType().equals(MeetupModel.CREATOR.getTYPE_TRAILBUILDER());

                int color = Color.parseColor(meetupModel.getTintColor());

                // This tint layer becomes 60% opaque when a track image loads and stays fully
                // opaque when there is none.
                viewHolder.trackOverlayColor.setImageDrawable(new ColorDrawable(color));

                if (isTrailwork) {
                    viewHolder.trackOverlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_meetup_trailwork_overlay));
                    viewHolder.imgIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_meetup_trail_work));
                    viewHolder.lblMeetup.setText(String.format(getResources().getString(R.string.meetup_trailwork_list_title), meetupModel.getFormattedDateString(null, getActivity())));
                } else {
                    viewHolder.trackOverlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_meetup_riders_overlay));
                    viewHolder.imgIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_meetup));
                    viewHolder.lblMeetup.setText(String.format(getResources().getString(R.string.meetup_list_title), meetupModel.getFormattedDateString(null, getActivity())));
                }

                viewHolder.lblName.setText(meetupModel.getName());

                // The previous track lookup is cancelled so it cannot write into this reused row.
                if (viewHolder.trackSubscription != null) {
                    viewHolder.trackSubscription.unsubscribe();
                }
                // A track counts as present only when the id is non-null and non-empty.
                if (meetupModel.getTrackId() != null && !meetupModel.getTrackId().equals("")) {
                    // A one-element array lets the lambdas record whether a track arrived. On
                    // completion without one, the label is hidden. On an error the row shows no
                    // track.
                    TrailModel[] trackModel = {null};
                    viewHolder.trackSubscription = meetupModel.getTrackObserver().subscribe(track -> {
                        trackModel[0] = track;
                        viewHolder.lblTrack.setVisibility(View.VISIBLE);
                        // Example: a track named "Ridge Loop" shows as "@RIDGE LOOP".
                        viewHolder.lblTrack.setText(("@" + track.getName()).toUpperCase());
                        Glide.with(viewHolder.trackImg.getContext()).load(track.getImageUrl()).into(viewHolder.trackImg);
                        viewHolder.trackOverlayColor.setAlpha(0.6f);
                    }, error -> {
                        viewHolder.lblTrack.setVisibility(View.GONE);
                        viewHolder.trackImg.setImageDrawable(null);
                        viewHolder.trackOverlayColor.setAlpha(1.0f);
                    }, () -> {
                        if (trackModel[0] == null) {
                            viewHolder.lblTrack.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // No track: the label is hidden, any old image is cleared and the color layer
                    // is fully opaque.
                    viewHolder.lblTrack.setVisibility(View.GONE);
                    viewHolder.trackImg.setImageDrawable(null);
                    viewHolder.trackOverlayColor.setAlpha(1.0f);
                }

                //Meetup list icon tint
                Drawable needleDrawable = viewHolder.imgIcon.getDrawable().mutate();
                // This must follow the branch above, which has just replaced imgIcon's drawable;
                // tinting earlier would color the previous drawable.
                DrawableCompat.setTint(needleDrawable, color);
                viewHolder.imgIcon.setImageDrawable(needleDrawable);
            } else if (typeView == TYPE_TREAT) {
                TreatModel treatModel = ((TreatModel) getModel(position));
                TreatViewHolder viewHolder = (TreatViewHolder) holder;

                // The current activity is set on every bind, before updateModel runs.
                viewHolder.setActivity(getActivity());

                viewHolder.updateModel(treatModel);
            } else if (typeView == TYPE_SHOW_ALL) {
                ShowAllViewHolder viewHolder = (ShowAllViewHolder) holder;
                // This counts listItems, not the filtered rows. With 2 or more items the row says
                // the list has ended; otherwise it shows a prompt for the current mode.
                if (tracksAdapter.listItems.size() >= 2)
                    viewHolder.title.setText(R.string.list_end_of_items);
                else {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    changeListInfo(viewHolder);
                }
            }
        }

        /**
         * Any mode other than adventure or meetup, including the default trail mode, shows the
         * nearby prompt.
         */
        private void changeListInfo(ShowAllViewHolder viewHolder) {
            if (btnClickedText.equals(ADVENTURE_MODE))
                viewHolder.title.setText(R.string.list_show_adventures_text);
            else if (btnClickedText.equals(MEETUP_MODE))
                viewHolder.title.setText(R.string.list_show_meetups_text);
            else viewHolder.title.setText(R.string.list_show_nearby_text);
        }

        /**
         * Cancels pending work bound to the old item: the trail image request and rating
         * subscription, or the meetup track subscription.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof TrackRecyclerViewHolder) {
                TrackRecyclerViewHolder tHolder = (TrackRecyclerViewHolder) holder;

                Glide.with(tHolder.imageView.getContext())
                        .clear(tHolder.imageView);

                if (tHolder.ratingSubscription != null) {
                    tHolder.ratingSubscription.unsubscribe();
                }
            } else if (holder instanceof MeetupViewHolder) {
                MeetupViewHolder mHolder = (MeetupViewHolder) holder;
                if (mHolder.trackSubscription != null) {
                    mHolder.trackSubscription.unsubscribe();
                }
            }
        }

        /**
         * Stable ids come from the model. The show-all row has no model and gets 0.
         */
        @Override
        public long getItemId(int position) {
            ListItem model = getModel(position);
            if (model != null) return model.getItemId();

            return 0;
        }

        /**
         * Positions index filteredList while it is non-empty, and listItems otherwise. A position
         * past the end of listItems returns null. Example: 4 items with showAllButton true give 5
         * rows, and position 4 returns null, which makes it the show-all row.
         */
        private ListItem getModel(int position) {
            if (filteredList.size() > 0) {
                return filteredList.get(position);
            }

            if (listItems.size() > position) {
                return listItems.get(position);
            }

            return null;
        }

        @Override
        public int getItemCount() {
            // noTracksFound is checked first, so an empty search hides everything, the show-all
            // row included.
            if (noTracksFound) {
                return 0;
            }

            if (filteredList.size() > 0) {
                return filteredList.size();
            }

            // The show-all row is added only in this unfiltered case.
            return listItems.size() + (showAllButton ? 1 : 0);
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new Filter, so every caller gets its own instance. The items are
            // copied on the calling thread so filtering reads a list that does not change.
            final ArrayList<ListItem> snapshot = new ArrayList<>(listItems);
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, as Filter delivers results there. Zero matches with
                    // an empty pattern shows the full list again. Example: pattern "xyz" with no
                    // matches shows 0 rows, and pattern "" falls back to listItems.
                    filteredList.clear();
                    if (results.count > 0) {
                        filteredList.addAll((ArrayList) results.values);
                        noTracksFound = false;
                    } else {
                        noTracksFound = !(filterPattern.isEmpty());
                    }

                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Timber.d(e, "Exception in publishResults()");
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // This local list shadows the adapter's filteredList, which only
                    // publishResults changes.
                    ArrayList<ListItem> filteredList = new ArrayList<>();
                    FilterResults results = new FilterResults();

                    // Category path: with categories enabled, it keeps items whose name contains
                    // filterPattern (ignoring case) and whose icon URL is an enabled key; with
                    // none enabled, it keeps the whole snapshot. Example: pattern "" and an
                    // enabled key matching a POI's icon URL keeps only POIs with that icon.
                    if (CATEGORY_CHANGES.equals(constraint.toString())) {
                        if (enabledCategories.size() > 0) {
                            for (ListItem item : snapshot) {
                                if (item.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                                    if (enabledCategories.containsKey(item.getIconUrl())) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                        } else {
                            filteredList.addAll(snapshot);
                        }
                    } else {
                        // Text path: an empty pattern adds nothing, and publishResults then falls
                        // back to the full list. Otherwise an item must contain the pattern in its
                        // name ignoring case, pass the category check when categories are enabled,
                        // and be added only while selectedArea is null.
                        if (!filterPattern.isEmpty()) {
                            for (ListItem item : snapshot) {
                                if (item.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                                    if (enabledCategories.size() == 0 || enabledCategories.containsKey(item.getIconUrl())) {
                                        if (selectedArea == null) {
                                            filteredList.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // count is what publishResults tests to choose between showing the matches and
                    // the empty or full list.
                    results.values = filteredList;
                    results.count = filteredList.size();
                    return results;
                }
            };
        }
    }
}
