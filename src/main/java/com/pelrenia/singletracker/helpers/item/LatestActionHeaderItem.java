/*
 * Renders one ride as an expandable section header whose children are LatestActionChildItem rows
 * for its trails. It holds the Context that child rows borrow through getmContext. Binding writes
 * the ride's start date and a localized summary of its distance and name. A header with sub-items
 * hands clicks to its ExpandableViewHolder, which expands or collapses the section and rotates the
 * arrow; a header without sub-items opens ResultActivity for the ride directly.
 */
package com.pelrenia.singletracker.helpers.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.ResultActivity;
import com.pelrenia.singletracker.data.models.ProfileRideModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * This header item has a custom layout and its ViewHolder is already implemented
 * with {@link ExpandableViewHolder}.
 */
public class LatestActionHeaderItem extends AbstractExpandableHeaderItem<LatestActionHeaderItem.HeaderViewHolder, LatestActionChildItem> {
    private Context mContext;
    private ProfileRideModel profileRideModel;

    public LatestActionHeaderItem(Context mContext, ProfileRideModel profileRideModel) {
        this.mContext = mContext;
        this.profileRideModel = profileRideModel;
    }

    /**
     * Two headers are equal when their rides share a start time, and hashCode uses the same value,
     * so the adapter treats two such rides as one item.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LatestActionHeaderItem) {
            LatestActionHeaderItem inItem = (LatestActionHeaderItem) o;
            return this.profileRideModel.getStartTime().equals(inItem.profileRideModel.getStartTime());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return profileRideModel.getStartTime().hashCode();
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_latest_profile_action;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new HeaderViewHolder(view, adapter);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderViewHolder holder, int position, List<Object> payloads) {
        String action;
        SimpleDateFormat formatter;

        // @Todo do a better format, this is not good
        formatter = new SimpleDateFormat("dd-MM-yyyy");
        // The start time is read as epoch milliseconds and shown as day, month and four-digit year
        // separated by hyphens.
        holder.dateTime.setText(formatter.format(new Date(profileRideModel.getStartTime().longValue())));

        // Uses the same split as the child rows: under 1000 the raw distance with " m", otherwise
        // whole kilometres truncated, so 1999 gives 1 km; the result and the ride name fill the
        // two placeholders of the resource string.
        if (profileRideModel.getTotalDistance().intValue() < 1000) {
            action = String.format(getmContext().getResources().getString(R.string.public_profile_recent_trip), profileRideModel.getTotalDistance().toString() + " m", profileRideModel.getName());
        } else {
            int meters = profileRideModel.getTotalDistance().intValue() / 1000;
            action = String.format(getmContext().getResources().getString(R.string.public_profile_recent_trip), meters + " km", profileRideModel.getName());
        }

        holder.action.setText(action);

        // When there are children the holder itself is the click listener, so a tap toggles
        // expansion; otherwise a tap goes straight to the ride's result screen.
        if (hasSubItems()) {
            holder.itemView.setOnClickListener(holder);
        } else {
            holder.itemView.setOnClickListener(view -> {
                ResultActivity.Companion.open(getmContext(), profileRideModel);
            });
        }

        // Show the expand arrow only if the ride has trails
        if (profileRideModel.getTrails().size() != 0) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setColorFilter(getmContext().getResources().getColor(R.color.black));
        } else {
            holder.img.setVisibility(View.GONE);
        }

    }

    /**
     * Provide a reference to the views for each data item
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class HeaderViewHolder extends ExpandableViewHolder {

        TextView action;
        TextView dateTime;
        LinearLayout linearLayout;
        ImageView img;


        /**
         * Default constructor.
         */
        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            action = view.findViewById(R.id.action);
            dateTime = view.findViewById(R.id.date_time);
            linearLayout = view.findViewById(R.id.latest_action_time_stamp);
            img = view.findViewById(R.id.expandArrow);
        }


        /**
         * Rotation values are absolute, so repeated expands keep the arrow at 270 and a collapse
         * returns it to 90.
         */
        @Override
        protected void expandView(int position) {
            super.expandView(position);
            img.animate().rotation(270L);
        }

        @Override
        protected void collapseView(int position) {
            super.collapseView(position);
            img.animate().rotation(90L);
        }
    }

    public ProfileRideModel getProfileRideModel() {
        return profileRideModel;
    }

    public LatestActionHeaderItem getHeader() {
        return this;
    }
}
