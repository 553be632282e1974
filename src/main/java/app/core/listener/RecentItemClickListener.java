/*
 * Turns a tap on a row of the recent list into a ChatSession copied from that row's RecentItem,
 * then starts the chat screen with it from the fragment's activity.
 */
package app.core.listener;

import android.view.View;

import com.drarerex.chat.ChatActivity;
import com.drarerex.organization.RecentFragment;
import com.drarerex.widget.BaseRecyclerViewAdapter;

import app.core.model.RecentItem;
import app.im.data.ChatSession;

import java.util.ArrayList;

/**
 * Opens the chat screen for the tapped conversation.
 */
public class RecentItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener {
    public final RecentFragment fragment;

    public RecentItemClickListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        RecentItem item = fragment.adapter.getItem(position);
        ChatSession session = new ChatSession();
        session.id = item.id;
        session.ref = item.ref;
        session.question = item.question;
        // The users go into a new ArrayList, so the session does not share the item's list;
        // item.users must not be null, or the copy throws.
        session.users = new ArrayList<>(item.users);
        ChatActivity.startChat(fragment.getActivity(), session);
    }
}
