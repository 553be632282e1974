/*
 * A RecyclerView adapter that inflates one row layout per item and binds each row as a
 * recent-conversation entry. onCreateViewHolder inflates layoutResId, caches the parent's context
 * and attaches click and long-click listeners to the row root. onBindViewHolder then maps the
 * holder's position to an index in items and fills the name, content and unread views. The group
 * avatar is composed on a background executor. The header, load-more and footer counts are all
 * zero, so positions map one-to-one onto items.
 */
package com.drarerex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ralvanex.wechatgroupavatar.WeChatGroupAvatarHelper;
import com.drarerex.R;
import com.drarerex.organization.RecentAdapter;

import app.core.model.RecentItem;
import app.lib.common.util.collection.CollectionUtil;

import core.app.listener.ItemClickListener;
import core.app.listener.ItemLongClickListener;
import core.app.thread.AppExecutor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter {

    /**
     * These view-type ids only take effect if a subclass's getItemViewType returns them, because
     * the method below defers to the base adapter.
     */
    protected static final int HEADER_VIEW = 0x10000001;
    protected static final int LOAD_VIEW = 0x10000002;
    protected static final int FOOTER_VIEW = 0x10000003;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Left null until the first onCreateViewHolder call, which copies the parent's context here
     * for binding and avatar loading.
     */
    public Context context;

    public int layoutResId;
    public List<T> items;
    public OnItemClickListener onItemClickListener = null;

    /**
     * Returns null for an empty or null list, but a non-empty list with an out-of-range position
     * still throws from get.
     */
    public T getItem(int position) {
        return items == null || items.isEmpty() ? null : items.get(position);
    }

    /**
     * A zero layout id leaves layoutResId at its default of 0. A null list becomes a new empty
     * list, and a non-null list is kept by reference.
     */
    public BaseRecyclerViewAdapter(int layoutResId, List<T> items) {
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        BaseRecyclerViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = new BaseRecyclerViewHolder(null);
                break;
            case LOAD_VIEW:
                holder = new BaseRecyclerViewHolder(null);
                break;
            case FOOTER_VIEW:
                holder = new BaseRecyclerViewHolder(null);
                break;
            default:
                // Only the default branch inflates a real row and wires it to ItemClickListener
                // and ItemLongClickListener, which receive both the adapter and the holder.
                holder = new BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
                holder.rootView.setOnClickListener(new ItemClickListener(this, holder));
                holder.rootView.setOnLongClickListener(new ItemLongClickListener(this, holder));
                break;
        }

        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = ((BaseRecyclerViewHolder) holder);
        switch (viewHolder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOAD_VIEW:
                break;
            case FOOTER_VIEW:
                break;
            default:
                // All three extra counts are 0, so this index equals the holder's layout position.
                int layoutPosition = viewHolder.getLayoutPosition() - getHeaderLayoutCount() - getLoadMoreLayoutCount();
                // Rows past the end of items are left unbound instead of throwing.
                if (items.size() > layoutPosition) {
                    T item = items.get(layoutPosition);
                    // Item binding of the recent list adapter
                    RecentAdapter adapter = (RecentAdapter) this;
                    // The binding relies on this adapter being a RecentAdapter and each item being
                    // a RecentItem; any other type fails these casts.
                    RecentItem message = (RecentItem) item;
                    ImageView avatarView = viewHolder.getView(R.id.iv_recent_avatar);
                    TextView nameView = viewHolder.getView(R.id.tv_recent_name);
                    TextView contentView = viewHolder.getView(R.id.tv_recent_content);
                    TextView unreadView = viewHolder.getView(R.id.tv_recent_unread);
                    List<RecentItem.User> users = message.users;
                    if (users != null && !users.isEmpty()) {
                        // Names are joined with "、" and the trailing separator is cut off, so A
                        // and B give "A、B". With no users the name text is cleared.
                        StringBuilder builder = new StringBuilder();
                        for (RecentItem.User user : message.users) {
                            builder.append(user.name);
                            builder.append("\u3001");
                        }
                        nameView.setText(builder.substring(0, builder.length() - 1));
                    } else {
                        nameView.setText("");
                    }
                    // Falls back to the question text when content is null or empty.
                    contentView.setText(TextUtils.isEmpty(message.content) ? message.question : message.content);
                    List<String> avatarUrls = new ArrayList<>();
                    // Converts 200 dp and 2 dp to pixels, rounded to nearest. For example, at
                    // density 3.0 this gives 600 px and 6 px (6.5 truncated).
                    int avatarSize = (int) (Resources.getSystem().getDisplayMetrics().density * 200.0F + 0.5F);
                    int avatarGap = (int) (Resources.getSystem().getDisplayMetrics().density * 2.0F + 0.5F);
                    if (!CollectionUtil.isEmpty(message.users)) {
                        for (RecentItem.User user : message.users) {
                            if (!TextUtils.isEmpty(user.avatar)) {
                                avatarUrls.add(user.avatar);
                            }
                        }
                    }
                    // Configures the helper on each bind so that it fetches every avatar bitmap
                    // through adapter.loadBitmap.
                    WeChatGroupAvatarHelper.getInstance().config(adapter.context, source -> adapter.loadBitmap(source));
                    int backgroundColor = Color.parseColor("#EDEDED");
                    // Composing the group avatar runs off the binding thread. Only users with a
                    // non-empty avatar URL contribute images.
                    AppExecutor.Holder.INSTANCE.executor.execute(() -> adapter.loadGroupAvatar(avatarUrls, avatarSize, avatarGap, backgroundColor, avatarView));
                    // A count of zero or less hides the badge, but its text is still set.
                    unreadView.setVisibility(message.unread <= 0 ? View.GONE : View.VISIBLE);
                    unreadView.setText(String.valueOf(message.unread));
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // All extra counts are 0, so this is just the number of items.
        return (items.size() + getHeaderLayoutCount() + getFooterLayoutCount() + getLoadMoreLayoutCount());
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items shift.
        return position;
    }

    // 加载View
    private int getLoadMoreLayoutCount() {
        return 0;
    }

    // 尾部View
    private int getFooterLayoutCount() {
        return 0;
    }

    // 头部View
    private int getHeaderLayoutCount() {
        return 0;
    }
}
