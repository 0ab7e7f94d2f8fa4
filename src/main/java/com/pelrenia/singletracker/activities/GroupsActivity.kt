/*
 * Lists groups, first the full set from DataHandler.getGroups and then search results from
 * ElasticDataHandler as the user types. Both loads run on the io scheduler, deliver on the main
 * thread and write into the groups list that the adapter holds. Only one load is tracked in sub:
 * each keystroke unsubscribes the previous one before starting a search, and onDestroy
 * unsubscribes whichever is active.
 */
package com.pelrenia.singletracker.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.ElasticDataHandler
import com.pelrenia.singletracker.data.models.FeedItem
import kotlinx.android.synthetic.main.activity_groups.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GroupsActivity : AppCompatActivity() {

    var groups = arrayListOf<FeedItem>()
    var adapter = FeedRecyclerViewAdapter(groups, this)

    var sub: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups)

        // setHasStableIds throws if the adapter already has observers, so it has to run before the
        // adapter is attached to the RecyclerView.
        adapter.setHasStableIds(true)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        sub = DataHandler.getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    groups.addAll(it)
                    adapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                })


        searchFieldEditTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling the previous load stops a slower earlier response, such as the
                // initial list or the search for "a" after "ab" was typed, from overwriting newer
                // results.
                if (sub != null && !sub!!.isUnsubscribed) sub!!.unsubscribe()
                sub = ElasticDataHandler.get().getGroups(s.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted { adapter.notifyDataSetChanged() }
                        .subscribe({
                            groups.clear()
                            groups.addAll(it)
                        }, {
                            it.printStackTrace()
                        })
            }

        })
    }

    override fun onDestroy() {
        // Unsubscribing stops a pending load from writing to the list and adapter of a destroyed
        // activity.
        if (sub != null && !sub!!.isUnsubscribed) sub!!.unsubscribe()
        super.onDestroy()
    }

}
