/*
 * Fragment base that keeps its root view across view recreation and loads data lazily.
 * onCreateView inflates the recent-list layout once, binds views, registers on EventBus and wires
 * a RecentAdapter into the RecyclerView, treating the instance as a RecentFragment. lazyLoad,
 * called from onViewCreated and setUserVisibleHint, copies MQTTMessageService.recentMessages into
 * the adapter once the view exists and the fragment is visible. onDestroyView detaches the cached
 * root so that it can be returned again.
 */
package com.drarerex.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.event.ServiceEvent;
import app.core.listener.RecentItemClickListener;
import app.lib.common.util.collection.CollectionUtil;

import butterknife.ButterKnife;

import com.drarerex.R;
import com.drarerex.organization.RecentAdapter;
import com.drarerex.organization.RecentFragment;
import com.drarerex.service.MQTTMessageService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and reused by every later onCreateView.
     */
    public View rootView;
    /**
     * Set once by lazyLoad and never reset here, so data loads at most once per instance.
     */
    public boolean dataLoaded;
    /**
     * True from onViewCreated until onDestroyView.
     */
    public boolean viewCreated;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recent, container, false);
            ButterKnife.bind(this, rootView);

            EventBus.getDefault().register(this);

            // Only a RecentFragment passes this cast; any other subclass throws ClassCastException
            // here.
            RecentFragment fragment = (RecentFragment) this;
            if (!EventBus.getDefault().isRegistered(fragment)) {
                EventBus.getDefault().register(fragment);
            }
            fragment.recyclerView = fragment.rootView.findViewById(R.id.recycler_view);
            // The adapter starts with null items; lazyLoad fills it later.
            fragment.adapter = new RecentAdapter(fragment.getActivity(), R.layout.item_recent, null);
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.setOnItemClickListener(new RecentItemClickListener(fragment));
            fragment.mRightTv.setOnClickListener(v -> fragment.openCooperateCreate(v));
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and so rootView and dataLoaded, across activity recreation such as
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a load; becoming hidden does nothing.
        if(isVisibleToUser) {
            lazyLoad();
        }
    }

    // Loads the recent list once the fragment is visible and its view exists.
    public final void lazyLoad() {
        // Example: setUserVisibleHint(true) before the view exists fails on viewCreated, then
        // onViewCreated sets it and the second call loads.
        if (super.getUserVisibleHint() && !dataLoaded && viewCreated) {
            RecentFragment fragment = (RecentFragment) this;
            // Copied into a new list, so the adapter does not hold the service's own collection.
            ArrayList list = new ArrayList<>(MQTTMessageService.recentMessages);
            if (!CollectionUtil.isEmpty(list)) {
                RecentAdapter adapter = fragment.adapter;
                adapter.items = list;
                adapter.notifyDataSetChanged();
            }
            // Set even when the list was empty, so later messages are not picked up by lazyLoad.
            dataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // A view that still has a parent cannot be added again, so the cached root is removed
            // before onCreateView returns it once more.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        // Blocks lazyLoad until the next onViewCreated.
        viewCreated = false;
    }

    /**
     * Being sticky, the most recent sticky ServiceEvent is delivered as soon as the fragment
     * registers; here it is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceEvent event) {
        Log.i("chatui", "BaseFragmentonEventMainThread==" + event.toString());
    }

    @Override
    public void onClick(View v) {
    }
}
