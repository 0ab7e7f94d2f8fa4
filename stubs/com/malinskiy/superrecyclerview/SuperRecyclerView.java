// Stand-in for SuperRecyclerView (com.malinskiy:superrecyclerview, served only with support-library
// types): a FrameLayout around an androidx RecyclerView, showing a progress spinner until an
// adapter is set.
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public class SuperRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar progress;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes go only to FrameLayout here; the library's view also reads its own
     * attributes, such as an empty-view layout, from attrs.
     */
    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setVisibility(GONE);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        progress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
