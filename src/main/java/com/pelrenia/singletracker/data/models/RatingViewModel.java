/*
 * Holds a user's rating tied to a trackId as mapped from Firebase, together with the views of a
 * rating row so the same object can fill that row. The view fields are excluded from Firebase and
 * set by RatingViewModel_ViewBinding. The attached UserProfileModel is also excluded and must be
 * supplied by the caller. bindData then loads the author's picture and name, formats the time,
 * shows or hides the description and sets the rating bar.
 */
package com.pelrenia.singletracker.data.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.pelrenia.singletracker.R;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class RatingViewModel extends BaseModel {

    @Exclude
    @BindView(R.id.rating_date_textview)
    TextView dateTextView;
    @BindView(R.id.rating_desc_textView)
    @Exclude
    TextView descTextView;
    @BindView(R.id.rating_ratingBar)
    @Exclude
    RatingBar ratingBar;
    @BindView(R.id.rating_username_textview)
    @Exclude
    TextView nameTextView;
    @BindView(R.id.rating_userimageview)
    @Exclude
    ImageView userImage;

    @PropertyName("description")
    private String description;
    @Exclude
    private Map<String, Object> additionalProperties = new HashMap<>();
    @PropertyName("rating")
    private float rating;
    /**
     * Stored as a float; bindData casts it to long and passes it to DateUtils, which treats the
     * value as epoch milliseconds.
     */
    @PropertyName("time")
    private float time;
    @PropertyName("trackId")
    private String trackId;
    @PropertyName("userId")
    private String userId;
    /**
     * Not stored in Firebase. Callers attach it, and updateNamePicture dereferences it.
     */
    @Exclude
    private UserProfileModel userProfileModel;

    /**
     * Views must be bound and userProfileModel set before this is called. A null description hides
     * the text view.
     */
    @Exclude
    public void bindData(final Context context){

        updateNamePicture(context);

        // Shows the date with the year and no time of day.
        String dateString = DateUtils.formatDateTime(context, (long) getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        dateTextView.setText(dateString);

        // A description made only of whitespace counts as empty. Nothing in this method makes the
        // view visible again.
        if (getDescription() != null && !getDescription().trim().isEmpty()) {
            descTextView.setText(getDescription());
        } else {
            descTextView.setVisibility(View.GONE);
        }

        ratingBar.setRating(getRating());

    }

    private void updateNamePicture(final Context context) {

        // Glide loads the profile picture as a center-cropped bitmap and shows the no-profile icon
        // while it loads and if loading fails.
        Glide.with(context)
                .asBitmap()
                .load(userProfileModel.getUserPicture())
                .centerCrop()
                .placeholder(R.mipmap.ic_no_profile)
                .error(R.mipmap.ic_no_profile)
                .into(new BitmapImageViewTarget(userImage) {
                    // Overrides Glide's default of showing the bitmap as it is: the bitmap is
                    // wrapped in a circular RoundedBitmapDrawable first.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Adds a trailing comma, so "Rider" shows as "Rider,"; a null name becomes "null,".
        nameTextView.setText(userProfileModel.getName() + ",");

    }

    @PropertyName("description")
    public String getDescription() {
        return description;
    }

    @PropertyName("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @PropertyName("rating")
    public float getRating() {
        return rating;
    }

    @PropertyName("rating")
    public void setRating(float rating) {
        this.rating = rating;
    }

    @PropertyName("time")
    public float getTime() {
        return time;
    }

    @PropertyName("time")
    public void setTime(float time) {
        this.time = time;
    }

    @PropertyName("trackId")
    public String getTrackId() {
        return trackId;
    }

    @PropertyName("trackId")
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @PropertyName("userId")
    public String getUserId() {
        return userId;
    }

    @PropertyName("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Exclude
    public UserProfileModel getUserProfileModel() {
        return userProfileModel;
    }

    @Exclude
    public void setUserProfileModel(UserProfileModel userProfileModel) {
        this.userProfileModel = userProfileModel;
    }
}
