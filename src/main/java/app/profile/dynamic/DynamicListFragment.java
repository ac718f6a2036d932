/*
 * Shows a paged, pull-to-refresh list of posts of one type, with banners, a loading overlay, an
 * empty state and a scroll-to-top button. onCreateView reads the type from the arguments, gets a
 * fragment-scoped DynamicViewModel, registers on RxBus, binds views and requests banners.
 * onViewCreated then builds the adapter and wires refresh and load-state handling, and onResume
 * routes each PagedList either to the adapter or to the empty view. RxBus events patch one row
 * when a media item is burned, or reload the community list after a new post; onDestroyView
 * unregisters and drops the view references.
 */
package app.profile.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;
import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;
import com.milavia.taohua.widget.MovableFloatingActionButton;
import com.milavia.taohua.widget.SmoothScrollLayoutManager;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.paging.PagedList;

import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.profile.dynamic.adapter.DynamicAdapter;
import app.program.model.ContentLink;
import app.station.dynamic.model.BannerPageInfo;
import app.station.dynamic.model.DynamicViewModel;
import app.station.dynamic.model.RadioRequests;
import app.ui.base.BaseFragment;
import app.util.Logger;

import app.widget.ToastUtils2;

import java.util.List;

public class DynamicListFragment extends BaseFragment  {

    /** 动态的类型
     * 1:社区动态
     * 2:同城动态
     * 3:关注动态
     */
    public int dynamicType = 1;
    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so the same instance comes back
     * when the view is recreated after onDestroyView clears this field.
     */
    public DynamicViewModel viewModel;
    public DynamicAdapter adapter;
    public RecyclerView recyclerView;
    public ViewGroup loadingView;
    public SwipeRefreshLayout swipeRefresh;
    public ViewGroup emptyView;
    public MovableFloatingActionButton fab;


    /**
     * The type travels under the "type" argument key; DynamicTabsFragment passes 1, 2 or 3.
     */
    public static DynamicListFragment newInstance(int type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.log("FragmentDynamic onCreateView");
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "type" yields 0
            // rather than the default 1.
            dynamicType = b.getInt("type");
        }
        // The factory receives the type, so the view model's list is built for that type from the
        // start.
        ViewModelProvider.Factory factory = new DynamicViewModel.DynamicViewModelFactory(dynamicType);
        viewModel = new ViewModelProvider(this, factory).get(DynamicViewModel.class);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only while the view exists.
        RxBus.get().register(this);
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_list, null);
        // Has to run before onViewCreated, which uses the recyclerView, swipeRefresh and fab
        // fields assigned here.
        initViews(parent);
        // The banner result is applied to the adapter that onViewCreated creates.
        loadBanners();

        parent.setClickable(true);

        return parent;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("FragmentDynamic onDestroyView");
        RxBus.get().unregister(this);
        swipeRefresh = null;
        recyclerView = null;
        adapter = null;
        viewModel = null;
        emptyView = null;
        loadingView = null;
    }

    /**
     * Marks one media item of one post as burned. It searches the current list for the first post
     * whose id equals pair.first, sets fired on the first of its media whose id equals
     * pair.second, and redraws only that row. For example, pair (42, 7) found at index 3 marks
     * media 7 and calls notifyItemChanged(3). With no matching post, idx stays -1 and nothing is
     * redrawn; any exception is logged and swallowed.
     */
    @Subscribe(tags = {
            @Tag("EVENT_STATION_MEDIA_BURN")
    })
    public void onEventMediaBurned(Pair<Long, Integer> pair) {
        Logger.log("onEventMediaBurned --- stationid:" + pair.first + "mediaid:" +pair.second);
        try {
            int idx = -1;
            // Null after onDestroyView, so events that arrive then are ignored.
            if (adapter == null) {
                return;
            }
            PagedList<DynamicItem> list = adapter.getCurrentList();
            for  (int i = 0; i < list.size(); i++) {
                DynamicItem item = list.get(i);
                if (item.getId() == pair.first) {
                    idx = i;
                    List<StationMediaBean> medias = item.getDynamicImageVos();
                    if (medias != null && medias.size() > 0) {
                        for (StationMediaBean bean : medias) {
                            if (bean.getId() == pair.second) {
                                bean.setFired(true);
                                break;
                            }
                        }
                    }
                    // Stops at the first matching post even if none of its media matched; that row
                    // is still redrawn.
                    break;
                }
            }

            if (idx >= 0) {
                adapter.notifyItemChanged(idx);
            }
        } catch (Exception e) {
            Logger.log("FragmentDynamic onEventMediaBurned occur excption:" + e.toString());
        }
    }

    /**
     * Reloads only for types below 2, which among the listed types is community (1); the Boolean
     * payload is not read. Submitting null first removes the stale rows before the refresh.
     */
    @Subscribe(tags = {
            @Tag("EVENT_RELEASE_NEW_DYNAMIC")
    })
    public void onEventReleaseNewDynamic(Boolean isNew) {
        try {
            if (dynamicType < 2) {
                adapter.submitList(null);
                viewModel.refresh();
            }

        } catch (Exception e) {
            Logger.log("FragmentDynamic onEventReleaseNewDynamic occur excption:" + e.toString());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("FragmentDynamic onResume");
        // A null LiveData is tolerated and simply skips observation.
        LiveData<PagedList<DynamicItem>> liveData = viewModel.getPagedList();

        if (liveData == null) {
            return;
        }
        // Bound to the view lifecycle owner, so this observer is removed when the view is
        // destroyed.
        liveData.observe(getViewLifecycleOwner(),
                new Observer<PagedList<DynamicItem>>() {
            @Override
            public void onChanged(PagedList<DynamicItem> data) {
                // Treated as empty only when size, getLoadedCount() and getPositionOffset() are all 0. Anything else hides the
                // empty view and goes to the adapter.
                if (data != null && data.size() == 0 && data.getLoadedCount() == 0 &&
                        data.getPositionOffset() == 0) {
                    adapter.submitList(null);
                    emptyView.setVisibility(View.VISIBLE);
                    ImageView emptyPlaceholder = emptyView.findViewById(R.id.layout_empty_placeholder);
                    emptyPlaceholder.setImageResource(R.drawable.empty_box);
                    TextView emptyText = emptyView.findViewById(R.id.layout_empty_text);
                    emptyText.setText("暂时没有动态");

                } else {
                    emptyView.setVisibility(View.GONE);
                    // updateItems receives the same list right after submitList.
                    adapter.submitList(data);
                    adapter.updateItems(data);
                }
            }
        });
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreateView, so it exists only once the view is built;
        // onDestroyView sets it back to null.
        adapter = new DynamicAdapter(this, dynamicType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SmoothScrollLayoutManager manager = new SmoothScrollLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Shows the scroll-to-top button only after scrolling stops away from the top. When idle
        // with first visible position 0 it is hidden, when idle anywhere else it is shown, and
        // while dragging it is hidden. The settling state leaves it as it was.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int visibleItemPos = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (visibleItemPos == 0) {
                        fab.setVisibility(View.GONE);
                    } else {
                        fab.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    fab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull clears the current rows, asks the view model to reload and fetches the banners
        // again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.submitList(null);
                viewModel.refresh();
                loadBanners();
            }
        });
        // Any state change ends the pull-to-refresh spinner, including RUNNING. The loading
        // overlay is then shown for RUNNING and hidden for FAILED, SUCCESS and NET_INTERRUPT. A
        // FAILED result with code 4000302 also opens the login-expired dialog, and NET_INTERRUPT
        // adds the network-off toast; other states only stop the spinner.
        viewModel.loadState.observe(getViewLifecycleOwner(), new Observer<TaskResult>() {
            @Override
            public void onChanged(TaskResult taskResult) {

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (taskResult.getState() == TaskResult.TaskState.FAILED) {
                    Logger.log("load error");
                    hideLoading();
                    if (taskResult.getCode() == 4000302) {
                        showLoginExpiredDialog();
                    }
                } else if (taskResult.getState() == TaskResult.TaskState.RUNNING) {
                    Logger.log("begin loading query trend");
                    showLoading();
                } else if (taskResult.getState() == TaskResult.TaskState.SUCCESS) {
                    Logger.log(" query dynamic info SUCCESS");
                    hideLoading();
                } else if (taskResult.getState() == TaskResult.TaskState.NET_INTERRUPT) {
                    Logger.log(" query dynamic info occur exception");
                    hideLoading();
                    ToastUtils2.makeText(getContext(), R.string.tip_network_off,
                            ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            }
        });

    }

    /**
     * The null checks let these be called after onDestroyView has cleared loadingView.
     */
    public final void hideLoading() {
        if (loadingView != null)  {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showLoading() {
        if (loadingView != null)  {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests banners with page_type 2 and banner_type 1. A 200 response hands its data list to
     * the adapter; any other code shows the server message as an error toast, but only when a
     * message is present.
     */
    public final void loadBanners() {

        BannerPageInfo pageInfo = new BannerPageInfo();
        pageInfo.page_type = 2;
        pageInfo.banner_type = 1;
        RadioRequests.listBanners(pageInfo).observe(
                getViewLifecycleOwner(),
                new Observer<ResponseWrapper<List<ContentLink>>>() {
                    @Override
                    public void onChanged(ResponseWrapper<List<ContentLink>> wrapper) {
                        if (wrapper.code == 200) {
                            List<ContentLink> data = wrapper.data;
                            adapter.setBanners(data);
                        } else if (wrapper.getMessage() != null){
                            ToastUtils2.makeText(getActivity(),
                                    wrapper.getMessage(),
                                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                        }
                    }
                });
    }
    /**
     * Only looks up views and sets the fab's click; the adapter, layout manager and listeners are
     * attached later in onViewCreated.
     */
    public void initViews(View v) {

        swipeRefresh = v.findViewById(R.id.fragment_dynamic_list_swipe_refresh);
        recyclerView = v.findViewById(R.id.fragment_dynamic_list_recyclerview);
        loadingView = v.findViewById(R.id.fragment_dynamic_list_loading);
        emptyView = v.findViewById(R.id.fragment_dynamic_list_empty_view);
        fab = v.findViewById(R.id.fragment_dynamic_list_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the scroll settles at position 0, the scroll listener hides the button
                // again.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }


}
