/*
 * Wraps a feed row's view without binding any data to it.
 */
package com.pelrenia.singletracker.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyFeedViewHolder(view: View) : RecyclerView.ViewHolder(view)
