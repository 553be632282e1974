/*
 * A view holder that wraps an item's root view and memoizes findViewById lookups by view id.
 */
package com.drarerex.widget;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public View rootView;//item的根View
    public SparseArray<View> viewCache;

    public BaseRecyclerViewHolder(View view) {
        super(view);
        this.rootView = view;
        viewCache = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // A lookup that finds nothing stores null, and get treats null as a miss, so absent ids
        // are searched again on each call.
        if (view == null) {//利用缓存的思想进行view的获取
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }
}
