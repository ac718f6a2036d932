/*
 * Shows one user's posts as a paged, swipe-to-refresh list. onCreateView reads the arguments
 * written by newInstance, builds a fragment-scoped view model for that user and looks up the
 * views. onViewCreated then wires the adapter, the refresh gesture and the load-state observer.
 * onStart attaches the paged list and switches between the list and an empty view. Media-burn
 * events from RxBus mark a media bean as fired and redraw its row. Bus registration and the view
 * references follow the view's lifetime, from onCreateView to onDestroyView.
 */
package app.profile.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.luck.picture.lib.R;
import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;

import app.net.TaskResult;
import app.profile.dynamic.adapter.DynamicAdapter;
import app.station.dynamic.model.DynamicViewModel2;
import app.ui.base.BaseFragment;
import app.widget.ToastUtils2;
import app.util.Logger;

import java.util.List;

public class UserDynamicFragment extends BaseFragment {
    public long userId; // 观察的用户的Id
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DynamicAdapter adapter;
    public DynamicViewModel2 viewModel;
    /**
     * Holds the empty view until showEmptyState first inflates it; after that it only passes
     * visibility changes on to the inflated view.
     */
    public ViewStub emptyStub;
    /**
     * Shown while a load is running and hidden on every other load state.
     */
    public ViewGroup emptyContainer;

    /**
     * Both toggles do nothing until initViews has set the container.
     */
    public final void hideContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    public final void showContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read from the arguments and passed on to initViews and showEmptyState.
     */
    public int gender;

    /**
     * The values travel in the argument bundle, so they are kept with the fragment; onCreateView
     * reads them back under the same two keys.
     */
    public static UserDynamicFragment newInstance(long userId, int gender) {
        UserDynamicFragment userDynamicFragment = new UserDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("gender", gender);
        userDynamicFragment.setArguments(bundle);
        return userDynamicFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keys must match the ones written in newInstance.
        userId = getArguments().getLong("userId");
        gender = getArguments().getInt("gender");
        // onDestroyView undoes this, so bus events reach this fragment only while its view exists.
        RxBus.get().register(this);
        // The provider keeps one instance per fragment, so the factory's userId is used only when
        // the model is first created; later calls return the stored model.
        viewModel = new ViewModelProvider(this, new DynamicViewModel2.Factory(userId)).get(DynamicViewModel2.class);
        // With a null parent, the layout attributes on the XML root are not applied; the fragment
        // manager attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_user_dynamic, null);
        initViews(view,gender);
        // A clickable root consumes touches, so taps on empty areas do not reach views underneath.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        viewModel = null;
        emptyStub = null;
    }

    /**
     * The pair carries a post id first and a media id second. The first post with that id in the
     * current list gets its matching media marked fired, and its post index goes to
     * notifyItemChanged. The adapter's observer wrapper shifts that index past any banner row, so
     * with a banner post index 2 redraws row 3. A matching post without matching media is still
     * redrawn. Any exception is logged, not rethrown.
     */
    @Subscribe(tags = {
            @Tag("EVENT_STATION_MEDIA_BURN")
    })
    public void onEventMediaBurned(Pair<Long, Integer> val) {
        Logger.log("onEventMediaBurned --- stationid:" + String.valueOf(val.first) + "mediaid:" + String.valueOf(val.second));
        try {
            // The adapter is null after onDestroyView, when there are no rows to update.
            if (adapter == null) {
                return;
            }

            DynamicItem item;
            List<StationMediaBean> list;
            PagedList<DynamicItem> itemList = adapter.getCurrentList();
            // Stays -1 when no post matches, and then nothing is redrawn.
            int index = -1;

            for (int i = 0; i < itemList.size(); ++i) {
                item = itemList.get(i);
                if (item.getId() != val.first) {
                    continue;
                }
                list = item.getDynamicImageVos();
                if (list != null && list.size() > 0) {
                    for (StationMediaBean media : list) {
                        if (media.getId() == val.second) {
                            // The bean is changed in place. The diff callback sees the same bean,
                            // so the row is redrawn by the explicit notifyItemChanged below.
                            media.setFired(true);
                            break;
                        }
                    }
                }
                // notify to update this item
                index = i;
                break;
            }

            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        } catch (Exception e) {
            Logger.log("FragmentDynamic onEventMediaBurned occur excption:" + e.toString());
        }
    }

    /**
     * Attaches the paged list each time the fragment starts; if the view model has no LiveData,
     * the list stays unobserved.
     */
    @Override
    public void onStart() {
        super.onStart();

        LiveData<PagedList<DynamicItem>> liveData = viewModel.getPagedList();
        if (liveData == null) {
            return;
        }

        // Dropping earlier observers first leaves a single observer after each stop and start, so
        // each list is submitted once.
        liveData.removeObservers(getViewLifecycleOwner());
        liveData.observe(getViewLifecycleOwner(), new Observer<PagedList<DynamicItem>>() {
            @Override
            public void onChanged(PagedList<DynamicItem> items) {
                // A list counts as empty only when it has no items, none loaded and no leading
                // offset, that is, when the first load found nothing.
                if (items != null && items.size() == 0 && items.getLoadedCount() == 0 && items.getPositionOffset() == 0) {
                    showEmptyState(gender);
                } else {
                    // Before inflation, GONE leaves the stub uninflated; after it, ViewStub passes
                    // the visibility to the inflated view.
                    emptyStub.setVisibility(View.GONE);
                }

                // The list is submitted in both cases, so an empty result also clears the old
                // rows.
                adapter.submitList(items);
            }
        });
    }

    /**
     * Runs after onCreateView, so initViews has already set recyclerView and refreshLayout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Banner mode 4 is not 1, so this adapter never adds a banner row.
        adapter = new DynamicAdapter(this, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // swipe refresh
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list first removes the old posts from the screen before the view
                // model reloads.
                adapter.submitList(null);
                viewModel.refresh();
            }
        });
        viewModel.loadState.observe(getViewLifecycleOwner(), new Observer<TaskResult>() {
            @Override
            public void onChanged(TaskResult taskResult) {
                // Any load state ends the refresh spinner, whether or not the load began with a
                // swipe.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (taskResult.getState() == TaskResult.TaskState.FAILED) {
                    Logger.log("load error");
                    hideContainer();
                    // Only this failure code opens the login-expired dialog. Other failures just hide the
                    // container.
                    if (taskResult.getCode() == 4000302) {
                        showLoginExpiredDialog();
                    }
                } else if (taskResult.getState() == TaskResult.TaskState.RUNNING) {
                    Logger.log("begin loading query trend");
                    showContainer();
                } else if (taskResult.getState() == TaskResult.TaskState.SUCCESS) {
                    Logger.log(" query trend info SUCCESS");
                    hideContainer();
                } else if (taskResult.getState() == TaskResult.TaskState.NET_INTERRUPT) {
                    hideContainer();
                    ToastUtils2.makeText(getContext(), R.string.net_interrupt, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            }
        });
    }

    /**
     * Looks up the toolbar and the views that the other methods use, so it must run before
     * onViewCreated and onStart touch them. The back arrow finishes the host activity.
     */
    public void initViews(View view, int gender) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        emptyContainer = view.findViewById(R.id.container);
        emptyStub = view.findViewById(R.id.stub_import);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * The label text and the image are set only on the first inflation; the inflated view keeps
     * them for later calls.
     */
    public final void showEmptyState(int gender) {
        // A ViewStub has a parent only until it is inflated, so the empty view is inflated once
        // and later calls just show it again.
        if (emptyStub.getParent() != null) {
            View empty = emptyStub.inflate();
            TextView tv = empty.findViewById(R.id.noData);
            tv.setText("TA\u6ca1\u6709\u53d1\u5e03\u8fc7\u52a8\u6001");
            ImageView image = empty.findViewById(R.id.no_image);
            image.setImageResource(R.drawable.ic_no_moment);
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }
}
