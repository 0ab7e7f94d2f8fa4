/*
 * Shows one trail taken from the host activity's intent extra "track": images, text, average
 * rating, height figures and status are filled straight from that model. It then opens several
 * RxJava streams through DataHandler (the ratings list, the signed-in user's own rating,
 * bucket-list membership, newest trail status, nominee vote status and follow state), and each
 * result updates the ButterKnife-bound views. The ratings path runs fetchRatings on an io thread,
 * then hands a sorted list to updateRatings on the UI thread. Click handlers bound with @OnClick
 * start review, navigation, sharing and voting. Most of these read mTrack, which is only set in
 * onViewCreated.
 */
package com.pelrenia.singletracker.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.TrailReviewActivity;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.LogAction;
import com.pelrenia.singletracker.data.models.RatingStatusModel;
import com.pelrenia.singletracker.data.models.RatingViewModel;
import com.pelrenia.singletracker.data.models.StartPointModel;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import com.pelrenia.singletracker.helpers.ShareHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * View fields below are injected by ButterKnife.bind in onCreateView, so they are null until that
 * call has run.
 */
public class TrackDetailsFragment extends SwipeFragment {

    /**
     * Set in onViewCreated from the activity intent. The fetches, click handlers and observers
     * that read it assume it is non-null.
     */
    private TrailModel mTrack;
    @BindView(R.id.detailsElevationTextView)
    TextView detailsElevationTextView;
    @BindView(R.id.detailsDescentTextView)
    TextView detailsDescentTextView;
    @BindView(R.id.detailsAscentTextView)
    TextView detailsAscentTextView;
    @BindView(R.id.detailsStatusTextView)
    TextView detailsStatusTextView;
    @BindView(R.id.detailsDistanceTextView)
    TextView detailsDistanceTextView;
    @BindView(R.id.iconImageView)
    ImageView iconImageView;
    @BindView(R.id.followTrailBtn)
    View followTrailBtn;
    @BindView(R.id.followTrailBtnText)
    TextView followTrailBtnText;
    @BindView(R.id.txt_header)
    TextView headerTextView;
    @BindView(R.id.txt_description)
    TextView descriptionTextView;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.numOfRatings)
    TextView numOfRatings;
    @BindView(R.id.trackImage)
    ImageView trackImage;
    @BindView(R.id.ratingsContainer)
    LinearLayout ratingsContainer;
    @BindView(R.id.ratingsHeader)
    TextView ratingsHeader;
    @BindView(R.id.reviewRatingBar)
    RatingBar reviewRatingBar;
    @BindView(R.id.ratingStatusValue)
    ImageView ratingStatusValue;
    @BindView(R.id.ratingStatusTime)
    TextView ratingStatusTime;
    @BindView(R.id.nomineeContainer)
    ConstraintLayout nomineeContainer;
    @BindView(R.id.lblNomineeDescription)
    TextView lblNomineeDescription;
    @BindView(R.id.lblNomineeLink)
    TextView lblNomineeLink;
    @BindView(R.id.nomineeHasVoteContainer)
    RelativeLayout nomineeHasVoteContainer;
    @BindView(R.id.btnVoteNow)
    Button btnVoteNow;
    @BindView(R.id.checkBoxTxt)
    CheckBox checkBox;
    @BindView(R.id.imgNominee)
    AppCompatImageView imgNominee;
    @BindView(R.id.lblNomineeTitle)
    TextView lblNomineeTitle;

    /**
     * One-shot guard for showNomineeView. The nominee subscription can call it from both onNext
     * and onCompleted, and this flag keeps the fade-in from replaying.
     */
    private Boolean nomineeViewVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_details, container, false);
        // Binding has to happen here, before onViewCreated, because onViewCreated writes to every
        // bound view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the host activity's intent must carry a TrailModel under the key "track".
        // Every later step dereferences mTrack.
        mTrack = getActivity().getIntent().getParcelableExtra("track");


        Glide.with(this)
                .load(mTrack.getImageUrl())
                .dontAnimate()
                .into(trackImage);

        Glide.with(this)
                .load(mTrack.getIconUrl())
                .into(iconImageView);

        headerTextView.setText(mTrack.getHeader());
        descriptionTextView.setText(mTrack.getDescription());

        // Stars and count appear only for a positive average. For example, an average of 4.2 from
        // 7 ratings shows 4.2 stars and "(7)". An average of 0 hides both views.
        if (mTrack.getAvgRating() > 0) {
            ratingBar.setRating(mTrack.getAvgRating());
            numOfRatings.setText("(" + mTrack.getNumberOfRatings() + ")");
        } else {
            ratingBar.setVisibility(View.GONE);
            numOfRatings.setVisibility(View.GONE);
        }

        // Runs after setText so that web, email and phone patterns already in the description
        // become tappable links.
        Linkify.addLinks(descriptionTextView, Linkify.ALL);

        // The split figures are used only when both heights exist. For example, a decrease of 120
        // and an increase of 340 show "120 m" and "340 m" and hide the single elevation view. If
        // either is null, the elevation string is shown as-is and the ascent and descent views
        // keep their layout visibility.
        if (mTrack.getHeightDecrease() != null && mTrack.getHeightIncrease() != null) {
            detailsDescentTextView.setVisibility(View.VISIBLE);
            detailsDescentTextView.setText(mTrack.getHeightDecrease() + " m");
            detailsElevationTextView.setVisibility(View.GONE);
            detailsAscentTextView.setVisibility(View.VISIBLE);
            detailsAscentTextView.setText(mTrack.getHeightIncrease() + " m");
        } else {
            detailsElevationTextView.setText(mTrack.getElevation());
        }

        String sStatus;
        // A null status becomes empty. A status like "  Open " is shown as "Open". An empty status
        // makes the view INVISIBLE, which keeps its layout space, rather than GONE.
        if (mTrack.getStatus() == null) {
            sStatus = "";
        } else {
            sStatus = mTrack.getStatus().trim();
        }
        detailsStatusTextView.setText(sStatus.trim());
        detailsStatusTextView.setVisibility(sStatus.length() == 0 ? View.INVISIBLE : View.VISIBLE);


        // Lets an activity enter transition that was postponed go ahead now that the views are
        // populated.
        ActivityCompat.startPostponedEnterTransition(getActivity());

        fetchRatings();

        // Runs only when a user id is known. Each emission sets the user's own stars and then
        // calls fetchRatings again, so the list is rebuilt after every such update.
        if (UserController.getCurrentUser().userId != null) {
            DataHandler.getUserRatingForTrack(UserController.getCurrentUser().userId, mTrack.key, false)
                    .subscribe(
                            ratingViewModel -> {
                                reviewRatingBar.setRating(ratingViewModel.getRating());
                                fetchRatings();
                            }, new LogAction());
        }
        detailsDistanceTextView.setText(mTrack.getLength());
        // Both status views stay hidden until getNewestTrackStatus delivers a non-null model.
        // Tapping either one opens the full status history dialog.
        ratingStatusValue.setVisibility(View.INVISIBLE);
        ratingStatusTime.setVisibility(View.INVISIBLE);
        ratingStatusTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListOfRatings();
            }
        });
        ratingStatusValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListOfRatings();
            }
        });

        // The checkbox only appears once the stream completes; an error skips doOnCompleted and
        // leaves the layout's visibility. A true emission checks it and makes it non-clickable. A
        // false one leaves it unchecked and clickable.
        DataHandler.doesBucketListItemExist(mTrack.key)
                .doOnCompleted(() -> checkBox.setVisibility(View.VISIBLE))
                .subscribe(isBucketListItem -> {
                    if (isBucketListItem) {
                        checkBox.setChecked(true);
                        checkBox.setClickable(false);
                    }
                }, new LogAction());

        // Kept in subscriptionsBag, unlike the streams above. A null model is ignored and the
        // views stay hidden. Statuses 1, 2 and 3 map to green/happy, yellow/neutral and red/sad;
        // any other value keeps the current drawables but still shows the time.
        subscriptionsBag.add(DataHandler.getNewestTrackStatus(mTrack.key)
                .subscribe((ratingStatusModel) -> {
                            if (ratingStatusModel == null)
                                return;

                            if (ratingStatusModel.getStatus() == 1) {
                                ratingStatusValue.setBackgroundResource(R.drawable.rating_background_green);
                                ratingStatusValue.setImageResource(R.drawable.ic_emoticon_happy);
                            } else if (ratingStatusModel.getStatus() == 2) {
                                ratingStatusValue.setBackgroundResource(R.drawable.rating_background_yellow);
                                ratingStatusValue.setImageResource(R.drawable.ic_emoticon_neutral);
                            } else if (ratingStatusModel.getStatus() == 3) {
                                ratingStatusValue.setBackgroundResource(R.drawable.rating_background_red);
                                ratingStatusValue.setImageResource(R.drawable.ic_emoticon_sad);
                            }

                            // The timestamp is compared with System.currentTimeMillis, so it is in
                            // milliseconds. With a minimum resolution of 1000 ms, a status posted
                            // 90 seconds ago reads "1 minute ago".
                            ratingStatusTime.setText(DateUtils.getRelativeTimeSpanString(ratingStatusModel.getTimestamp(), System.currentTimeMillis(), 1000));
                            ratingStatusValue.setVisibility(View.VISIBLE);
                            ratingStatusTime.setVisibility(View.VISIBLE);
                        },
                        Throwable::printStackTrace));

        // Nomninee
        nomineeContainer.setVisibility(View.GONE);

        // The nominee panel starts GONE and is only revealed through showNomineeView. The
        // description string is formatted with the trail name.
        lblNomineeDescription.setText(String.format(getResources().getString(R.string.nominee_description), mTrack.getName()));
        // ORs in the underline flag so the paint flags already on the view are kept.
        lblNomineeLink.setPaintFlags(lblNomineeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Glide.with(getActivity())
                .load("https://singletracker.example/img/epic-trail-awards_2019_150x150.png")
                .into(imgNominee);

        // Only a trail whose nominated value equals this exact code gets the panel. A non-zero
        // vote timestamp means the user has voted. An error is treated as not voted. Both paths
        // and onCompleted call showNomineeView, which the nomineeViewVisible flag makes
        // idempotent.
        if (mTrack.nominated != null && mTrack.nominated.equals("ETA-DK2019")) {
            DataHandler.getNominatedTrailVoteStatus(mTrack.nominated, mTrack.key, UserController.getCurrentUser().userId)
                    .subscribe(
                            trailVoteStatusModel -> {
                                userHavePlacedVote(trailVoteStatusModel.getVoteTimestamp() != 0);

                                showNomineeView(true);
                            },
                            throwable -> {
                                userHavePlacedVote(false);

                                showNomineeView(true);
                            },
                            () -> {
                                showNomineeView(true);
                            });
        }

        // Each emission rewrites the label and replaces the click listener, so the button always
        // acts on the latest follow state. Following is only done for users with a subscription;
        // other users get the premium dialog with the cant_follow_track message.
        subscriptionsBag.add(DataHandler.getFollowedTrack(mTrack.key)
                .subscribe((isTrackFollowed) -> {
                    if (isTrackFollowed) {
                        followTrailBtnText.setText("Unfollow");
                        followTrailBtn.setOnClickListener((View.OnClickListener) view1 -> DataHandler.unfollowTrail(mTrack.key));
                    } else {
                        followTrailBtnText.setText("follow");
                        followTrailBtn.setOnClickListener(view1 -> {
                            if (UserController.getCurrentUser().hasSubscription) {
                                DataHandler.followTrail(mTrack.key);
                            } else {
                                new MtbUtdPremiumDialogFragment()
                                        .open(getFragmentManager(), getResources().getString(R.string.cant_follow_track));
                            }
                        });
                    }
                }));
    }

    /**
     * Each rating is paired with its author's profile through getUserInfo, then the results are
     * collected by toList. toList only emits when the source completes, so the list is delivered
     * once per completed source. flatMap can emit out of order, which is why the list is sorted by
     * time before use. Any failing lookup ends in the Timber error handler and leaves the shown
     * list unchanged.
     */
    private void fetchRatings() {
        DataHandler.getRatingsForTrackById(mTrack.key)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RatingViewModel, Observable<RatingViewModel>>() {
                    @Override
                    public Observable<RatingViewModel> call(final RatingViewModel ratingViewModel) {
                        return DataHandler.getUserInfo(ratingViewModel.getUserId())
                                .map(new Func1<UserProfileModel, RatingViewModel>() {
                                    @Override
                                    public RatingViewModel call(UserProfileModel userProfileModel) {
                                        ratingViewModel.setUserProfileModel(userProfileModel);
                                        return ratingViewModel;
                                    }
                                });
                    }
                })
                .toList()
                .subscribe(new Action1<List<RatingViewModel>>() {
                    @Override
                    public void call(final List<RatingViewModel> ratingViewModels) {
                        final Activity activity = getActivity();
                        Collections.sort(ratingViewModels, new Comparator<RatingViewModel>() {
                            @Override
                            public int compare(RatingViewModel obj1, RatingViewModel obj2) {
                                // Ascending by time. For example, times 5, 2 and 9 become 2, 5, 9;
                                // updateRatings later reverses this to 9, 5, 2.
                                return Float.compare(obj1.getTime(), obj2.getTime());
                            }
                        });

                        // This callback runs on an io thread, possibly after the fragment has left
                        // its activity. The check avoids posting UI work to a missing or finishing
                        // activity.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateRatings(ratingViewModels);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Error in getRatingsForTrackById()");
                    }
                });
    }

    /**
     * Takes only the first list emitted, sorts it newest first and shows it in an AlertDialog. OK
     * closes the dialog, and row taps do nothing. The activity is captured and checked up front
     * because the dialog is built inside the asynchronous callback.
     */
    private void showListOfRatings() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DataHandler.getRecentsTrackStatus(mTrack.key)
                .take(1)
                .subscribe(new Action1<List<RatingStatusModel>>() {
                    @Override
                    public void call(List<RatingStatusModel> statusModels) {

                        Collections.sort(statusModels, new Comparator<RatingStatusModel>() {
                            @Override
                            public int compare(RatingStatusModel obj1, RatingStatusModel obj2) {
                                // Arguments are reversed to give descending order. For example,
                                // timestamps 100, 300 and 200 become 300, 200, 100.
                                return Long.compare(obj2.getTimestamp(), obj1.getTimestamp());
                            }
                        });


                        new AlertDialog.Builder(activity)
                                .setTitle("Trail status")
                                .setPositiveButton(android.R.string.ok, null)
                                .setAdapter(new ArrayAdapter<RatingStatusModel>(activity, R.layout.track_status_item, R.id.ratingStatusTime, statusModels) {
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // The ArrayAdapter super call inflates or reuses
                                        // track_status_item and writes the item's toString into
                                        // ratingStatusTime. That text is overwritten below with
                                        // the relative time.
                                        View v = super.getView(position, convertView, parent);

                                        RatingStatusModel item = getItem(position);
                                        TextView timeText = v.findViewById(R.id.ratingStatusTime);
                                        TextView userText = v.findViewById(R.id.txt_track_status_user);
                                        // This local shadows the fragment field of the same name
                                        // and refers to the row's own image view.
                                        AppCompatImageView ratingStatusValue = v.findViewById(R.id.ratingStatusValue);

                                        // Same status-to-drawable mapping as the header status
                                        // view. An unknown status leaves whatever a recycled row
                                        // last showed.
                                        if (item.getStatus() == 1) {
                                            ratingStatusValue.setBackgroundResource(R.drawable.rating_background_green);
                                            ratingStatusValue.setImageResource(R.drawable.ic_emoticon_happy);
                                        } else if (item.getStatus() == 2) {
                                            ratingStatusValue.setBackgroundResource(R.drawable.rating_background_yellow);
                                            ratingStatusValue.setImageResource(R.drawable.ic_emoticon_neutral);
                                        } else if (item.getStatus() == 3) {
                                            ratingStatusValue.setBackgroundResource(R.drawable.rating_background_red);
                                            ratingStatusValue.setImageResource(R.drawable.ic_emoticon_sad);
                                        }

                                        timeText.setText(DateUtils.getRelativeTimeSpanString(item.getTimestamp(), System.currentTimeMillis(), 1000));

                                        // The user name falls back to an empty string when either
                                        // the profile or its name is null, so a recycled row never
                                        // keeps an older name.
                                        UserProfileModel userProfile = item.getProfileModel();
                                        if (userProfile != null) {
                                            String name = userProfile.getName();
                                            userText.setText(name != null ? name : "");
                                        } else {
                                            userText.setText("");
                                        }

                                        return v;
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                }, new LogAction());
    }

    /**
     * Opens the review screen for this trail, passing its key as "trackId".
     */
    @OnClick(R.id.reviewTrackBtn)
    void reviewTrackAction() {
        Intent intent = new Intent(getContext(), TrailReviewActivity.class);
        intent.putExtra("trackId", mTrack.key);
        startActivity(intent);
    }

    @OnClick(R.id.trackImage)
    void openGallery() {
        mTrack.getAllImages();

    }

    /**
     * The input arrives in ascending time order, so reversing it puts the newest rating first. Old
     * rows are removed first, so repeated fetchRatings calls replace the list instead of appending
     * to it. Any exception is logged, and the rows added before it stay visible.
     */
    private void updateRatings(List<RatingViewModel> ratingViewModels) {
        Collections.reverse(ratingViewModels);
        ratingsContainer.removeAllViews();
        try {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            for (final RatingViewModel rating : ratingViewModels) {
                View view = layoutInflater.inflate(R.layout.rating_list_item, ratingsContainer, false);
                // The rating model itself is the binding target for the row's views. This has to
                // run before bindData, which fills those bound views.
                ButterKnife.bind(rating, view);
                rating.bindData(getContext());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent(getActivity(), ProfileActivity.class);
                        Bundle extras = new Bundle();
                        // Tapping a row opens ProfileActivity with the profile that fetchRatings
                        // attached to this rating.
                        extras.putParcelable("userProfile", rating.getUserProfileModel());
                        myIntent.putExtras(extras);
                        startActivity(myIntent);
                    }
                });
                ratingsContainer.addView(view);
            }


            // The header and the container share one visibility. With zero rows both are GONE;
            // with one or more both are VISIBLE.
            ratingsHeader.setVisibility(ratingsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            ratingsContainer.setVisibility(ratingsHeader.getVisibility());
        } catch (Exception ex) {
            // Failures while building the rating list are logged
            Timber.e(ex, "Error building rating list");
        }

    }

    /**
     * Every start point whose icon is "start" launches its own geo intent; other icons are
     * ignored, and a null map does nothing. For example, latitude 55.5, longitude 12.1 and name X
     * build "geo:0,0?q=55.5,12.1(X)", a search query with a label. If no installed app handles it,
     * the failure is logged.
     */
    @OnClick({R.id.navigateBtn, R.id.txt_track_navigate})
    void trackNavButtonClicked() {
        if (mTrack.getStartPoints() != null) {
            for (StartPointModel startPoint : mTrack.getStartPoints().values()) {
                switch (startPoint.icon) {
                    case "start":
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Double.toString(startPoint.getLatitude()) + "," + Double.toString(startPoint.getLongitude()) + "(" + mTrack.getName() + ")");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(mapIntent);
                        } catch (ActivityNotFoundException e) {
                            Timber.e(e, "No app to open the trail start");
                        }
                }
            }
        }
    }

    /**
     * An existing short link is shared as-is. Otherwise ShareHelper is given the trail's URL and
     * name to build one.
     */
    @OnClick(R.id.shareNavButton)
    void shareNavButtonClicked() {
        ShareHelper share = new ShareHelper();
        if (mTrack.getShortDynamicLink() != null) {
            share.shareLink(requireContext(), mTrack);
        } else {
            share.shareLinkAndMakeDynamic(requireContext(), Uri.parse(mTrack.toURL()), mTrack.getName());
        }
    }

    /**
     * Both buttons end the host activity with RESULT_OK and this trail's key as "trackId", which
     * goes back to the activity that started it for a result.
     */
    @OnClick({R.id.btn_track_create_meetup, R.id.shareBtn})
    void trackCreateMeetupButtonClicked() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("trackId", mTrack.key);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Title used for this page, read from the string resources of the supplied context.
     */
    @Override
    public String getName(Context context) {
        return context.getString(R.string.TrackDetailsFragment_title);
    }

    /**
     * Opens a fixed web page in whichever app handles ACTION_VIEW for it.
     */
    @OnClick(R.id.lblNomineeLink)
    void votingReadMoreAction() {
        String url = "https://mtbx.dk/epic-trail-awards-2019-hvilket-spor-er-danmarks-bedste.html";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * The progress HUD is dismissed on both success and error. Only success updates the vote UI,
     * through userHavePlacedVote; after an error the button state is left as it was.
     */
    @OnClick(R.id.btnVoteNow)
    void voteNowAction() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(requireContext());
        svProgressHUD.show();

        DataHandler.voteOnNominatedTrail(mTrack.nominated, mTrack.key)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasVoted) {
                        userHavePlacedVote(hasVoted);
                        svProgressHUD.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        svProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Keeps exactly one of the two views visible: the voted container when true, the vote button
     * when false.
     */
    void userHavePlacedVote(Boolean hasVoted) {
        if (hasVoted) {
            nomineeHasVoteContainer.setVisibility(View.VISIBLE);
            btnVoteNow.setVisibility(View.GONE);
        } else {
            btnVoteNow.setVisibility(View.VISIBLE);
            nomineeHasVoteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the nominee panel at most once per fragment instance. With animate false it appears
     * at once. With animate true it fades in over 350 ms after a 250 ms delay.
     */
    void showNomineeView(Boolean animate) {
        if (nomineeViewVisible) {
            return;
        }

        nomineeViewVisible = true;

        if (!animate) {
            nomineeContainer.setVisibility(View.VISIBLE);
            return;
        }

        // Alpha is set to 0 before the view is made VISIBLE, so the panel does not flash at full
        // opacity before the delayed fade starts.
        nomineeContainer.setAlpha(0f);

        nomineeContainer.animate()
                .alpha(1f)
                .setDuration(350)
                .setStartDelay(250)
                .start();

        nomineeContainer.setVisibility(View.VISIBLE);
    }
}
