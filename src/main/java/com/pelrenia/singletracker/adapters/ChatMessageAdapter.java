/*
 * Turns a list of comment models into chat rows for a ListView. A comment whose profile key equals
 * the current user's id gets the "sent" layout, and any other comment gets the "received" layout
 * with an author name and avatar. Each call to getView inflates a new row instead of reusing the
 * view passed in. Timestamps from today show hour and minute, and older ones show a locale date.
 * Avatars are fetched asynchronously through DataHandler and drawn with Glide.
 */
package com.pelrenia.singletracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.CommentModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommentModel> chatModels = new ArrayList<>();

    public ChatMessageAdapter(Context context, ArrayList<CommentModel> chatModels) {
        this.context = context;
        // The caller's list is kept by reference rather than copied, so the field's initial empty
        // list is always replaced here, and the adapter reflects later changes to that same list.
        this.chatModels = chatModels;
    }

    @Override
    public int getCount() {
        return chatModels.size();
    }

    @Override
    public Object getItem(int i) {
        return chatModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ChatViewHolder viewHolder = new ChatViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CommentModel model = chatModels.get(i);

        // Date(long) reads the value as milliseconds since the epoch, so getTime must be in that
        // unit.
        Date date = new Date(model.getTime());
        Date now = new Date();

        // A null profile key fails this test, so such a comment is shown as received from someone
        // else.
        if (model.getProfileKey() != null && model.getProfileKey().equals(UserController.getCurrentUser().userId)) {
            // this message was sent by us
            view = inflater.inflate(R.layout.sent_message_list_item, null);
            viewHolder.message = (TextView) view.findViewById(R.id.sent_message_body);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);

            view.setTag(viewHolder);

            viewHolder.message.setText(model.getMessage());
            // Same-day test compares day of month, month and year in the default time zone. For
            // 9:05 today the text is "9:05": hours are not padded and minutes are padded to two
            // digits by %02d.
            if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear())
            {
                viewHolder.time.setText(date.getHours() + ":" + String.format("%02d", date.getMinutes()));
            }
            else
            {
                viewHolder.time.setText(DateFormat.getDateInstance().format(date));
            }
        } else {
            // this message was sent by someone else so we will show it
            //we need message body and author
            view = inflater.inflate(R.layout.received_message_list_item, null);
            viewHolder.message = (TextView) view.findViewById(R.id.message_body);
            viewHolder.avatar = (RoundedImageView) view.findViewById(R.id.photo);
            viewHolder.author = (TextView) view.findViewById(R.id.author_name);
            viewHolder.time = (TextView) view.findViewById(R.id.received_message_time);

            view.setTag(viewHolder);

            if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear())
            {
                viewHolder.time.setText(date.getHours() + ":" + String.format("%02d", date.getMinutes()));
            }
            else
            {
                viewHolder.time.setText(DateFormat.getDateInstance().format(date));
            }

            // The callback may run after getView has returned; it writes into this row's own
            // holder, captured as final, so the avatar lands on the row it was requested for.
            DataHandler.getUserInfo(model.getProfileKey())
                    .subscribe(new Action1<UserProfileModel>() {
                        @Override
                        public void call(UserProfileModel userProfileModel) {
                            Glide.with(context).load(userProfileModel.getUserPicture()).into(viewHolder.avatar);
                        }
                    }, Throwable::printStackTrace);
            viewHolder.message.setText(model.getMessage());
            // The author name comes from the comment itself, not from the fetched profile, so it
            // shows at once while the avatar is still loading.
            viewHolder.author.setText(model.getProfileName());
        }

        return view;
    }

    /**
     * Holds the row's child views; avatar and author stay null on sent rows because that layout
     * does not look them up.
     */
    public class ChatViewHolder {
        RoundedImageView avatar;
        TextView message;
        TextView author;
        TextView time;
    }
}
