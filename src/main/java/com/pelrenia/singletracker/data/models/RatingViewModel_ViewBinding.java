/*
 * ButterKnife-style view binding for RatingViewModel. The constructor looks up the five rating-row
 * views in source by id and assigns them to the target's fields, and unbind clears those fields
 * again. findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must contain all five ids.
 */
package com.pelrenia.singletracker.data.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class RatingViewModel_ViewBinding implements Unbinder {
    private RatingViewModel target;

    public RatingViewModel_ViewBinding(RatingViewModel target, View source) {
        this.target = target;

        target.userImage = Utils.findRequiredViewAsType(source, R.id.rating_userimageview, "field 'userImage'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.rating_username_textview, "field 'nameTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.rating_date_textview, "field 'dateTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.rating_desc_textView, "field 'descTextView'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_ratingBar, "field 'ratingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        RatingViewModel target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.nameTextView = null;
        target.dateTextView = null;
        target.descTextView = null;
        target.ratingBar = null;
    }
}
