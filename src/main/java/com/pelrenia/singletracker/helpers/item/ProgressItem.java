/*
 * Acts as a footer row with a "see more" button that loads further results into a
 * ProfileSummaryFragment list. Binding hides the spinner and shows the button only when the
 * fragment's count suggests another page may exist. A tap swaps the button for the spinner and
 * asks the fragment to load more.
 */
package com.pelrenia.singletracker.helpers.item;

import android.animation.Animator;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.fragments.ProfileSummaryFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ProgressItem extends AbstractFlexibleItem<ProgressItem.ProgressViewHolder> {

    private ProfileSummaryFragment profileSummaryFragment;

    public ProgressItem(ProfileSummaryFragment profileSummaryFragment) {
        this.profileSummaryFragment = profileSummaryFragment;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, final ProgressViewHolder holder, int position, List payloads) {
        // Hide the progress bar and show the button
        holder.progressBar.setVisibility(View.GONE);
        holder.button.setVisibility(View.VISIBLE);

        // Offer more items only when the count is a non-zero multiple of 10
        if (profileSummaryFragment.getCount() == 0 || profileSummaryFragment.getCount() % 10 != 0) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
        }

        // The spinner stays until the row is bound again, when the reset at the top of this method
        // shows the button again.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.button.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                profileSummaryFragment.loadMore();
            }
        });
    }

    @Override
    public ProgressViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ProgressViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        // Uses identity equality, so each footer instance is a distinct item.
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.paginated_scroll_button;
    }

    static class ProgressViewHolder extends FlexibleViewHolder {

        ProgressBar progressBar;
        Button button;

        public ProgressViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            progressBar = view.findViewById(R.id.progress_bar_view_more);
            button = view.findViewById(R.id.seeMoreBtn);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows scale in from zero as they scroll into view.
            AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }

}
