/*
 * List of recent conversations kept current by sticky ServiceEvents delivered on the main thread.
 * "update_recent" either replaces the whole list or merges one item by topic, "update_unread"
 * refreshes one topic's unread count, and "over" removes a topic's row. Unread counts are read
 * from MQTTMessageService rather than taken from the event. The fragment unregisters from EventBus
 * in onDetach.
 */
package com.drarerex.organization;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.drarerex.base.BaseFragment;
import com.drarerex.service.MQTTMessageService;

import app.common.base.util.image.ImageLoader;
import app.core.event.ServiceEvent;
import app.core.model.RecentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class RecentFragment extends BaseFragment {
  public RecentAdapter adapter;
  @BindView(R.id.right_tv) public TextView mRightTv;
  public RecyclerView recyclerView;

  /**
   * requireNonNull throws if the fragment is no longer attached to an activity.
   */
  public void openCooperateCreate(View view) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("js://Inquiry/CooperateCreate.js").buildUpon().build());
      intent.setClass(Objects.requireNonNull(getActivity()), WeexActivity.class);
      intent.putExtra("extra", new JSONObject().toJSONString());
      startActivity(intent);
  }

  @Override public void onDetach() {
    EventBus.getDefault().unregister(this);
    super.onDetach();
  }

  /**
   * Being sticky, the most recent event is also delivered when the fragment registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) @Override
  public void onEventMainThread(ServiceEvent event) {
      switch (event.getAction()) {
          case "update_recent": {
              if (event.data instanceof List) {
                  List<RecentItem> list = (List<RecentItem>) event.data;
                  // A list payload replaces all rows at once.
                  adapter.items = list == null ? new ArrayList<>() : list;
                  adapter.notifyDataSetChanged();
              } else if (event.data instanceof RecentItem) {
                  final RecentItem item = ((RecentItem) event.data);
                  boolean found = false;
                  if (!adapter.items.isEmpty()) {
                      for (RecentItem recent : adapter.items) {
                          // Rows match by topic; content is always copied, users only when
                          // non-empty, and unread is read fresh from the service.
                          if (recent.topic.equals(item.topic)) {
                              recent.content = item.content;
                              if (ImageLoader.isNotEmpty(item.users)) {
                                  recent.users = item.users;
                              }
                              recent.unread = MQTTMessageService.getUnreadCount(item.topic);
                              found = true;
                              break;
                          }
                      }
                      if (found) {
                          adapter.notifyDataSetChanged();
                      } else {
                          // An unknown topic is appended at the end, so the inserted position is
                          // the new last index.
                          List<RecentItem> data = adapter.items;
                          if (data != null) {
                              data.add(item);
                              adapter.notifyItemInserted(adapter.items.size() - 1);
                          }
                      }
                  } else {
                      // With no rows yet, the item becomes the first row.
                      List<RecentItem> data = adapter.items;
                      if (data != null) {
                          data.add(item);
                          adapter.notifyItemInserted(adapter.items.size() - 1);
                      }
                  }
              }
              break;
          }
          case "update_unread": {
              String topic = (String) event.data;
              // pos counts rows until the match; with 3 rows and the topic at index 1 pos is 1,
              // and with no match pos ends at 3.
              int pos = 0;
              for (RecentItem recent : adapter.items) {
                  if (recent.topic.equals(topic)) {
                      recent.unread = MQTTMessageService.getUnreadCount(topic);
                      break;
                  }
                  pos++;
              }
              // pos equals the size only when no row matched, so nothing is refreshed.
              if (pos < adapter.items.size()) {
                  adapter.notifyItemChanged(pos);
              }
              break;
          }
          case "over": {
              final List<RecentItem> recents = adapter.items;
              int pos = 0;
              if (recents != null && !recents.isEmpty()) {
                  for (RecentItem recent : recents) {
                      // event.data holds the topic to remove here.
                      if (recent.topic.equals(event.data)) {
                          List<RecentItem> data = adapter.items;
                          if (data != null) {
                              // The loop breaks right after removal, so the list is not iterated
                              // again after being changed.
                              data.remove(pos);
                              adapter.notifyItemRemoved(pos);
                              // Rows from pos onward shift up and are rebound.
                              adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
                          }
                          adapter.notifyDataSetChanged();
                          break;
                      }
                      pos++;
                  }
              }
              break;
          }
      }
  }

  @Override public void onResume() {
    super.onResume();
    // Lifecycle calls are logged under the "chatui" tag.
    Log.i("chatui", "RecentFragment==onResume");
  }

  @Override public void onStart() {
    super.onStart();
    Log.i("chatui", "RecentFragment==onStart");
  }
}
