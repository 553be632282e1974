package core.app.listener;

import android.view.View;

import com.drarerex.widget.BaseRecyclerViewAdapter;
import com.drarerex.widget.BaseRecyclerViewHolder;

/**
 * Long presses on a list row have no action, so the event is left to the system.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseRecyclerViewAdapter adapter;
    public final BaseRecyclerViewHolder holder;

    public ItemLongClickListener(BaseRecyclerViewAdapter adapter, BaseRecyclerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
