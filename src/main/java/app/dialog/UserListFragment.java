/*
 * Shows a paged, pull-to-refresh list of users backed by UserListViewModel. onCreateView obtains
 * the view model and registers with RxBus. onViewCreated wires the list, avatar preloading, a
 * back-to-top button and two LiveData observers: one hands each PagedList to the adapter and
 * toggles the empty view, the other turns task state into the loading view, refresh spinner, toast
 * or login-expired dialog. Filter settings live in attr and reach the view model on resume, or at
 * once through refreshWithAttr. Favorite bus events flip the flag on matching loaded users, and
 * onDestroyView unregisters and drops view references.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;
import com.milavia.taohua.main.park.model.UserListAttr;
import com.milavia.taohua.widget.MovableFloatingActionButton;
import com.milavia.taohua.widget.SmoothScrollLayoutManager;

import app.ui.base.BaseFragment;
import app.user.bean.UserBaseBean;
import app.gallery.album.grid.UserListAdapter;
import app.userlist.UserListViewModel;
import app.net.TaskResult;
import app.widget.ToastUtils2;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class UserListFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public ViewGroup emptyView;
    public ViewGroup loadingView;

    public UserListAdapter adapter;
    public UserListViewModel viewModel;
    /**
     * The fragment owns this object and changes it only through copyFrom, so the same instance is
     * handed to the view model each time. Callers' objects are passed to copyFrom and never
     * stored.
     */
    public UserListAttr attr = new UserListAttr();
    /**
     * reloadWithAttr sets this flag, and onResume clears it once attr has been applied.
     */
    public boolean needReload = false;
    public MovableFloatingActionButton backToTopButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view model is scoped to this fragment's own store, so onCreateView after a view
        // recreation gets the same view model back, even though onDestroyView cleared the field.
        ViewModelStore viewModelStore = getViewModelStore();
        viewModel = new ViewModelProvider(viewModelStore,
                new UserListViewModel.UserListViewModelFactory()).get(UserListViewModel.class);
        // The view is inflated without a parent, so layout params on the XML root are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_list_fragment2, null);
        // This pairs with the unregister in onDestroyView, so the favorite handlers are registered
        // once per view lifetime.
        RxBus.get().register(this);
        view.setClickable(true); // 吃掉点击事件
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // With these cleared, the event handlers and the show and hide helpers, which check for
        // null, do nothing after the view is gone.
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyView = null;
        adapter = null;
        viewModel = null;
        loadingView = null;
    }

    @Subscribe(tags = {@Tag("EVENT_FAVORITE_ADD")})
    public void onFavoriteAdd(Long userId) {
        try {
            // Bus events can arrive before onViewCreated creates the adapter or after
            // onDestroyView clears it.
            if (adapter == null) return;
            PagedList<UserBaseBean> subList = adapter.getCurrentList();
            if (subList == null) return;
            int position = -1;
            // Every loaded item with this id is flagged, and position ends as the last matching
            // index; with matches at 2 and 7, both are set and only item 7 is notified.
            for (int index = 0; index < subList.size(); index++) {
                UserBaseBean userBean = subList.get(index);
                if (userBean.getId() == userId) {
                    userBean.setFavorite(true);
                    position = index;
                }
            }
            // position is still -1 when no loaded item matched, so nothing is redrawn.
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            Logger.log("FragmentUserList onFavoriteAdd occure excption:" + e.toString());
        }

    }

    /**
     * Mirrors onFavoriteAdd for the cancel event tag, clearing the favorite flag instead of
     * setting it.
     */
    @Subscribe(tags = {@Tag("EVENT_FAVORITE_CANCLE")})
    public void onFavoriteCancle(Long userId) {
        try {
            if (adapter == null) return;
            int position = -1;
            PagedList<UserBaseBean> subList = adapter.getCurrentList();
            if (subList == null) return;
            for (int index = 0; index < subList.size(); index++) {
                UserBaseBean userBean = subList.get(index);
                if (userBean.getId() == userId) {
                    userBean.setFavorite(false);
                    position = index;
                }
            }
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            Logger.log("FragmentUserList onFavoriteCancle occure excption:" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("FragmentUserList onResume  this" + System.identityHashCode(this));
        Logger.log("FragmentUserList onResume mAttr " + System.identityHashCode(attr));
        // attr is applied the first time, when the view model has none, or once after
        // reloadWithAttr; other resumes keep the current list. For example, reloadWithAttr then
        // onResume applies attr and resets needReload, so the next onResume does nothing.
        if (viewModel.getAttr() == null || needReload) {
            viewModel.applyAttr(attr);
            Logger.log("FragmentUserList onResume mAttr:" + attr.toString());
            needReload = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout =
                view.findViewById(R.id.swipe_refresh);
        recyclerView =
                view.findViewById(R.id.list);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView =
                view.findViewById(R.id.emptyView);
        backToTopButton = view.findViewById(R.id.btn_back_top);
        emptyView.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        // The adapter reaches the fragment only through a weak reference.
        adapter = new UserListAdapter(new WeakReference<>(this));
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext())
        );
        // The 360 by 360 size matches the override in getPreloadRequestBuilder, so preloaded and
        // requested sizes agree.
        FixedPreloadSizeProvider sizeProvider = new FixedPreloadSizeProvider<String>(360, 360);
        AvatarPreloadProvider modelProvider = new AvatarPreloadProvider(this, adapter);

        RecyclerViewPreloader<String> preloader =
                new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 5);
        recyclerView.addOnScrollListener(preloader);

        // This replaces the LinearLayoutManager set just above; the scroll listener below casts
        // whichever manager is installed to LinearLayoutManager.
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // Dragging hides the button, settling leaves it unchanged, and only an idle stop
                // decides its visibility from the first visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动后，不在顶部时才显示回到顶部按钮
                    if (firstVisiblePosition == 0) {
                        backToTopButton.setVisibility(View.GONE);
                    } else {
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The networkState observer stops the spinner when the load reports back,
                        // not this callback.
                        viewModel.refresh();
                    }
                });


        //data
        viewModel.pagedList.observe(getViewLifecycleOwner(), new Observer<PagedList<UserBaseBean>>() {
            @Override
            public void onChanged(PagedList<UserBaseBean> pagedList) {
                // Both observers use the view's lifecycle owner, so they stop at onDestroyView and
                // do not stack when the view is recreated.
                Logger.log("liveDataRepos onchange paged size:" + pagedList.size());

                adapter.submitList(pagedList);
                // The list counts as empty only when nothing is loaded and it starts at offset 0.
                // A first page with zero users gives size 0, offset 0 and loaded count 0, so the
                // empty view shows.
                if (pagedList != null && pagedList.size() == 0
                        && pagedList.getPositionOffset() == 0
                        && pagedList.getLoadedCount() == 0
                ) {
                    showEmptyView();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        //state
        viewModel.networkState.observe(getViewLifecycleOwner(), new Observer<TaskResult>() {
            @Override
            public void onChanged(TaskResult s) {
                //网络请求回来之后，关闭加载动画
                if (swipeRefreshLayout.isRefreshing()) {
                    // Any state, RUNNING included, ends the pull-to-refresh spinner; a running
                    // load shows through loadingView instead.
                    swipeRefreshLayout.setRefreshing(false);
                }
                // States not matched below affect only the spinner.
                if (s.getState() == TaskResult.TaskState.FAILED) {
                    Logger.log("load error,stata code:" + s.getCode());
                    hideLoading();
                    /*后端告知登录失效时，显示登录失效*/
                    if (s.getCode() == 4000302) {
                        showLoginExpiredDialog();
                    }
                } else if (s.getState() == TaskResult.TaskState.RUNNING) {
                    Logger.log("begin loading user info");
                    showLoading();
                } else if (s.getState() == TaskResult.TaskState.SUCCESS) {
                    Logger.log(" loading user info SUCCESS");
                    hideLoading();
                } else if (s.getState() == TaskResult.TaskState.NET_INTERRUPT) {
                    Logger.log(" loading user info occur excption");
                    hideLoading();
                    // Only NET_INTERRUPT shows a toast; FAILED just hides loading, plus the dialog
                    // for the login code.
                    ToastUtils2.makeText(getContext(),
                            R.string.network_error_msg, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            }
        });
    }

    // 复制条件，在下次 onResume 时重新加载
    public void reloadWithAttr(UserListAttr newAttr) {
        // Nothing reaches the view model until the next onResume sees needReload.
        attr.copyFrom(newAttr);
        needReload = true;
    }

    // 复制条件，并立即交给 ViewModel
    public void refreshWithAttr(UserListAttr newAttr) {
        attr.copyFrom(newAttr);
        // With no view model, attr only changes here, and onResume applies it only if the view
        // model has no attr or needReload is set.
        if (viewModel != null) {
            viewModel.applyAttr(attr);
        }
    }

    /**
     * setAttr copies without flagging or applying, so the new attr takes effect on the first
     * resume, when the view model has none, or through a later reload.
     */
    public void setAttr(UserListAttr newAttr) {
        attr.copyFrom(newAttr);
    }

    public final void showLoading() {
        // The null checks make these helpers do nothing once onDestroyView has cleared the views.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showEmptyView() {
        if (emptyView != null) {

            emptyView.setVisibility(View.VISIBLE);
            ImageView imageView = emptyView.findViewById(R.id.empty_icon);
            TextView tipView = emptyView.findViewById(R.id.empty_texview);
            tipView.setText("没有找到心仪的人");
        }
    }

    /**
     * As an inner, non-static class, each instance also holds the enclosing fragment. It gives
     * Glide one avatar string per list position to preload.
     */
    public class AvatarPreloadProvider implements ListPreloader.PreloadModelProvider<String> {
        public UserListAdapter adapter;
        public Fragment fragment;

        public AvatarPreloadProvider(Fragment fragment, UserListAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @NonNull
        @Override
        public List<String> getPreloadItems(int position) {
            // A PagedList returns null for a placeholder position that is not loaded yet, which
            // yields no preload item.
            UserBaseBean userBaseBean = adapter.getCurrentList().get(position);
            if (userBaseBean == null) {
                return Collections.emptyList();
            }
            String avatar = userBaseBean.getThumHeadImg();
            return Collections.singletonList(avatar);
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String item) {
            // The request is tied to the fragment's lifecycle, so pending preloads are cleared
            // with it.
            return Glide.with(fragment)
                    .load(item)
                    .override(360, 360);
        }
    }
}
