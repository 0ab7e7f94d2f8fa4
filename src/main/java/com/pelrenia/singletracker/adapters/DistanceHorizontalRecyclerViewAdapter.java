/*
 * Binds two parallel lists to horizontal cards: each distance pair gives the distance text and the
 * on-trail text, and the label list gives the time-frame caption at the same position. The item
 * count comes only from the distance list, so the label list must be at least as long. Tapping a
 * distance shows its value in a toast.
 */
package com.pelrenia.singletracker.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrenia.singletracker.R;

import java.util.ArrayList;

public class DistanceHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<DistanceHorizontalRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "DistanceHorizontalRecyclerViewAdapter";

    /**
     * Pairs of (distance text, on-trail text). The first value "0" hides the distance view.
     */
    private ArrayList<Pair<String, String>> mDistances;
    private ArrayList<String> mTimeStampsIndicator;
    private Context mContext;



    public DistanceHorizontalRecyclerViewAdapter(Context mContext , ArrayList<Pair<String, String>> distances, ArrayList<String> timeStampsIndicator) {
        this.mDistances = distances;
        this.mContext = mContext;
        mTimeStampsIndicator = timeStampsIndicator;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driven_distance_year_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.distance.setText(mDistances.get(position).first);
        // Holders are recycled, so visibility is reset on every bind; without this, a card hidden
        // for "0" would stay hidden when it is reused for a non-zero distance.
        holder.distance.setVisibility(View.VISIBLE);
        holder.onTrail.setVisibility(View.VISIBLE);

        // Only the exact string "0" hides the view, so "0.0" or "0 km" would still be shown.
        if (mDistances.get(position).first.equals("0")) {
            holder.distance.setVisibility(View.GONE);
        }

        holder.onTrail.setText(mDistances.get(position).second);

        // This throws if the label list is shorter than the distance list.
        holder.time_frame_indicator.setText(mTimeStampsIndicator.get(position));
        // The listener captures the position at bind time, and the toast reads from mDistances
        // when it is tapped.
        holder.distance.setOnClickListener(view -> Toast.makeText(mContext, mDistances.get(position).first, Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount() {
        return mDistances.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView onTrail;
        TextView distance;
        TextView time_frame_indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            onTrail = itemView.findViewById(R.id.onTrail);
            distance = itemView.findViewById(R.id.distance);
            time_frame_indicator = itemView.findViewById(R.id.time_frame_indicator);
        }
    }
}
