/*
 * Renders one trail ridden within a ride as a child row under a LatestActionHeaderItem in a
 * FlexibleAdapter list. The header supplies the Context used for image loading and for opening
 * ResultActivity, and its ride model is what a click opens. bindViewHolder fills the views that
 * PlaceItemViewHolder finds once, and formats the distance and duration. It also picks one of
 * three coloured progress wheels from the visited percentage and shows a top divider only on the
 * first child under its header.
 */
package com.pelrenia.singletracker.helpers.item;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.progresviews.ProgressWheel;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.ResultActivity;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.ProfileTrailModel;
import com.pelrenia.singletracker.data.models.TrailModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * This child item has a custom layout and ViewHolder.
 */
public class LatestActionChildItem extends AbstractSectionableItem<LatestActionChildItem.PlaceItemViewHolder, LatestActionHeaderItem> {
    public ProfileTrailModel profileTrailModel;
    String id;
    TrailModel trailModel;

    public LatestActionChildItem(LatestActionHeaderItem header, ProfileTrailModel profileTrailModel) {
        super(header);
        this.profileTrailModel = profileTrailModel;
        // A fresh random id per instance makes equals and hashCode work like identity, so two
        // items built from the same ProfileTrailModel still count as different items to the
        // adapter.
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LatestActionChildItem) {
            LatestActionChildItem inItem = (LatestActionChildItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.latest_action_expandable_trails;
    }

    @Override
    public PlaceItemViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new PlaceItemViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               PlaceItemViewHolder holder, int position, List<Object> payloads) {
        // Find the related trailModel
        DataHandler.getTrackById(profileTrailModel.key).first().subscribe(profileTrailModel -> trailModel = profileTrailModel);

        holder.name.setText(profileTrailModel.getLocalizedName());
        // The Context comes from the header item, so this item must be bound under a header that
        // was built with a usable Context.
        Glide.with(getHeader().getmContext()).load(profileTrailModel.getImageURL()).into(holder.img);

        // Below 1000 the raw distance is shown with " m"; otherwise its integer part is divided by
        // 1000 with truncation, so 2750 gives "2 km".
        String meters = profileTrailModel.getDistance().intValue() < 1000 ? profileTrailModel.getDistance() + " m" : profileTrailModel.getDistance().intValue() / 1000 + " km";

        holder.distance.setText(meters);
        // Shows the first character of the trail name as a letter badge, so the name must be
        // non-empty.
        holder.letter.setText(profileTrailModel.getName().substring(0, 1));

        // getTime() is taken as seconds; the format below subtracts the whole hours and whole
        // minutes already counted, so 3725 s shows as 01:02:05.
        long millis = profileTrailModel.getTime() * 1000L;

        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.
                        toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.
                        toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        holder.dateTime.setText(hms);

        // The divider is reset on every bind because holders are recycled; without the reset, a
        // divider shown for a first child would stay on a later row.
        holder.divider.setVisibility(View.INVISIBLE);

        // Show a top border divider if this is the first child item
        if (adapter.getItem(position - 1) instanceof LatestActionHeaderItem) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (profileTrailModel.getPercentageVisited() != null) {

            // Scales the 0–100 percentage onto 0–360 for the wheel and floors it, so 62.5 gives
            // 225.
            int i = (int) Math.floor(3.6 * profileTrailModel.getPercentageVisited());
            // The branches below reassign holder.progressWheel, so it points at whichever wheel
            // this holder showed last; that wheel is hidden before a new colour is chosen.
            holder.progressWheel.setVisibility(View.INVISIBLE);

            // Below 40 uses the red wheel, above 75 the default green one, and 40 up to under 75
            // the yellow one.
            if (profileTrailModel.getPercentageVisited() < 40.0) {
                holder.progressWheel = holder.itemView.findViewById(R.id.progressWheelRed);
            } else if (profileTrailModel.getPercentageVisited() > 75.0) {
                holder.progressWheel = holder.itemView.findViewById(R.id.progressWheel);
            } else if (profileTrailModel.getPercentageVisited() < 75.0) {
                holder.progressWheel = holder.itemView.findViewById(R.id.progressWheelYellow);
            }

            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.setPercentage(i);
            holder.progressWheel.setStepCountText(profileTrailModel.getPercentageVisited().toString());
        } else {
            holder.progressWheel.setVisibility(View.INVISIBLE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the result screen for the parent ride rather than for this trail; header
                // is the section header that was passed to the constructor.
                ResultActivity.Companion.open(getHeader().getmContext(), header.getProfileRideModel());
            }
        });


    }


    /**
     * Provide a reference to the views for each data item
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    static class PlaceItemViewHolder extends FlexibleViewHolder {

        TextView name;
        RoundedImageView img;
        TextView distance;
        AppCompatTextView letter;
        TextView dateTime;
        View divider;
        ProgressWheel progressWheel;


        /**
         * Default constructor.
         */
        public PlaceItemViewHolder(View view, FlexibleAdapter adapter) {
            // Each view is looked up once per holder; progressWheel starts as the default wheel
            // and each bind may swap it for the red or yellow wheel in the same layout.
            super(view, adapter);
            name = view.findViewById(R.id.name);
            img = view.findViewById(R.id.imageView);
            distance = view.findViewById(R.id.lblDistance);
            letter = view.findViewById(R.id.latest_action_img);
            dateTime = view.findViewById(R.id.dateTime);
            divider = view.findViewById(R.id.divider);
            progressWheel = view.findViewById(R.id.progressWheel);

        }

    }
}
