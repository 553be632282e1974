package core.app.listener;

import android.view.View;

import com.drarerex.widget.BaseRecyclerViewAdapter;
import com.drarerex.widget.BaseRecyclerViewHolder;

/**
 * Hands a tap on a list row to the adapter's item click listener, with the row's position.
 */
public class ItemClickListener implements View.OnClickListener {
    public final BaseRecyclerViewAdapter adapter;
    public final BaseRecyclerViewHolder holder;

    public ItemClickListener(BaseRecyclerViewAdapter adapter, BaseRecyclerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(v, holder.getLayoutPosition());
        }
    }
}
