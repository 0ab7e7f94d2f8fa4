/*
 * Lets the user compose a post with a title, description, link and picked images, then hands it to
 * DataHandler.createPost. onCreate wires the input fields: the title watcher enables the post
 * button only for non-blank text, and each clear button empties its field. Images chosen in the
 * document picker arrive in onActivityResult and are appended to the shared items list, which
 * ImagesAdapter shows and edits in place. Posting reads the fields, tags the post with the group
 * or trail area key from the launching intent, and closes the screen once the save call reports
 * back.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.PostModel
import kotlinx.android.synthetic.main.activity_create_post.*

import java.util.Collections

class CreatePostActivity : AppCompatActivity() {
    /**
     * Taken from the launching intent and may be null; createPostFromView uses it to set the
     * post's context.
     */
    var groupKey: String? = null
    var trailAreaKey: String? = null
    /**
     * Picked image URIs in display order. ImagesAdapter holds this same list, so removing a row in
     * the adapter also removes the image from what is posted.
     */
    val items:  ArrayList<Uri> = ArrayList()
    /**
     * Matched in onActivityResult so that only results from this screen's image picker are
     * handled.
     */
    private val REQUEST_CODE = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_post)
        groupKey = intent.getStringExtra("groupKey")
        trailAreaKey = intent.getStringExtra("trailAreaKey")

        backBtn.setOnClickListener { finish() }

        deleteTitleBtn.setOnClickListener {
            postTitleEdtTxt.text?.clear()
            deleteTitleBtn.visibility = View.INVISIBLE
        }

        postTitleEdtTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The trim predicate drops every character up to and including the space, so a title
            // of only spaces leaves the post button disabled and grey.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                if (text.trim { it <= ' ' }.isBlank()) {
                    postBtn.isEnabled = false
                    postBtn.setBackgroundColor(resources.getColor(R.color.menuTxtGrey))
                }
                else {
                    deleteTitleBtn.visibility = View.VISIBLE
                    postBtn.isEnabled = true
                    postBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))
                }
            }

        })


        deleteDescBtn.setOnClickListener {
            postDescEdtTxt.text?.clear()
            deleteDescBtn.visibility = View.INVISIBLE
        }

        postDescEdtTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // The description and link watchers only reveal their clear buttons; they never
                // disable posting.
                if (!text.trim { it <= ' ' }.isBlank()) {
                    deleteDescBtn.visibility = View.VISIBLE
                }
            }

        })

        deleteLinkBtn.setOnClickListener {
            postLinkEdtTxt.text?.clear()
            deleteLinkBtn.visibility = View.INVISIBLE
        }

        postLinkEdtTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                if (!text.trim { it <= ' ' }.isBlank()) {
                    deleteLinkBtn.visibility = View.VISIBLE
                }
            }

        })

        plusCard.setOnClickListener { openGalleryForImages() }

        discardBtn.setOnClickListener {
            postTitleEdtTxt.text?.clear()
            postDescEdtTxt.text?.clear()
            postLinkEdtTxt.text?.clear()
            // The URI list is cleared before recreate() because the picked images are held in this
            // list.
            items.clear()
            recreate()
        }

        postBtn.setOnClickListener {
            createPostFromView()
        }
    }

    /**
     * Reads the current field values into a PostModel and starts the save only when the title is
     * non-blank, which repeats the check behind the post button's enabled state.
     */
    private fun createPostFromView() {
        val post = PostModel()
        post.title = postTitleEdtTxt.text.toString()
        post.description = postDescEdtTxt.text.toString()
        post.linkUrl =  postLinkEdtTxt.text.toString()
        if (groupKey != null) {
            post.contextKey = groupKey
            post.contextType = 1
        }
        // This check runs second, so when both keys were passed the trail area wins: contextKey
        // becomes trailAreaKey and contextType ends as 3, not 1.
        if (trailAreaKey != null) {
            post.contextKey = trailAreaKey
            post.contextType = 3
        }

        if (!post.title.isNullOrBlank()) {
            val hud = SVProgressHUD(this)
            hud.show()
            // The callback gets a success flag, and both outcomes dismiss the progress HUD and
            // finish the activity. On failure the toast is shown after finish() and is built from
            // this activity's context.
            DataHandler.createPost(post, items).subscribe { success ->
                if (success) {
                    hud.dismiss()
                    finish()
                }
                else {
                    hud.dismiss()
                    finish()
                    Toast.makeText(this, "Post creation failed", Toast.LENGTH_LONG).show()
                }
            }
        }
        else {
            Toast.makeText(this, resources.getString(R.string.missingTitleTxt), Toast.LENGTH_LONG).show()
        }
    }

    private fun openGalleryForImages() {
        // Opens the system document picker limited to openable images and allows selecting several
        // at once.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // With several images selected the URIs come back in clipData. With one selected they
            // may come only in data, which is why both are read.
            if (data?.clipData != null) {
                for (i in 0 until data.clipData!!.itemCount) {
                    items.add(data.clipData!!.getItemAt(i).uri)
                }
            }
            else {
                data?.data?.let { items.add(it) }
            }
            // Each pick adds to items rather than replacing it. A fresh layout manager and adapter
            // are set each time, so the list redraws with every image picked so far.
            createPostRecyclerView.layoutManager = LinearLayoutManager(this)
            createPostRecyclerView.adapter = ImagesAdapter(items, this)
        }
    }

    inner class ImagesAdapter(private val list: ArrayList<Uri>, private var context: Context): RecyclerView.Adapter<ImagesViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagesViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_create_post, parent, false)
            return ImagesViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImagesViewHolder, position: Int) {
            val model = list[position]
            holder.bind(model)
            // The click handler captures this bind's position. It stays correct only because
            // deleteListItem asks for the following rows to be rebound.
            holder.menuBtn?.setOnClickListener { view ->
                val popupMenu = PopupMenu(context, view)
                popupMenu.inflate(R.menu.menu_create_post_images)
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.removeImage -> {
                            deleteListItem(position)
                        }
                    }
                    // Returning false reports the menu click as unhandled.
                    false
                }

                popupMenu.show()
            }
        }

        private fun setAsDisplayImage(position: Int) {

        }

        /**
         * Example: with four images, removing position 1 leaves three. notifyItemRangeChanged(1,
         * 3) rebinds the rows from 1 onward, so their menu handlers capture their new positions.
         */
        private fun deleteListItem(position: Int) {
            list.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, list.size)
        }

        /**
         * Swaps the image with its upper neighbour. Position 0 is left unchanged, so the swap
         * never reaches index -1.
         */
        private fun moveImageUp(position: Int) {
            if (position != 0) {
                Collections.swap(list, position, position - 1)
                notifyItemMoved(position, position - 1)
            }
        }

        /**
         * Mirror of moveImageUp. The last index is skipped, so for a list of 3, position 2 stays
         * where it is and position 1 swaps with 2.
         */
        private fun moveImageDown(position: Int) {
            if (position != list.size - 1) {
                Collections.swap(list, position, position + 1)
                notifyItemMoved(position, position + 1)
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

    /**
     * Both views are looked up by id and may be null, so bind and onBindViewHolder access them
     * with safe calls.
     */
    inner class ImagesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = itemView.findViewById(R.id.createPostImageView)
        var menuBtn: ImageButton? = itemView.findViewById(R.id.menuItemBtn)

        fun bind(model: Uri) {
            // Glide loads the picked content URI into the row's image view. Nothing loads if the
            // layout lacks that view.
            imageView?.let {
                Glide.with(imageView!!.context)
                    .load(model)
                    .into(it)
            }
        }
    }


}
