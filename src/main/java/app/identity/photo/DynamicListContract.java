package app.identity.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyDynamicInfo;

import app.bank.bean.MyDynamicViewModel;
import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.station.dynamic.DynamicViewHolder;
import app.station.dynamic.model.RadioRequests;
import app.ui.base.BaseFragment;
import app.ui.dialog.ConfirmDialog2;
import app.widget.ToastUtils2;

/**
 * The "my posts" tab of MyBroadcastActivity: the user's own posts (aqs/uapi/radio/dynamic/owner),
 * paged, with pull-to-refresh and an empty state. A post's action deletes it after a confirm
 * (aqs/uapi/radio/radio/del/{id}).
 */
public class DynamicListContract extends BaseFragment {

    /** Told which own post the user asked to act on (delete). */
    public interface DynamicActionListener {
        void onDynamicAction(long dynamicId);
    }

    public MyDynamicViewModel viewModel;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public MyDynamicAdapter adapter;

    public DynamicActionListener actionListener = new DynamicActionListener() {
        @Override
        public void onDynamicAction(final long dynamicId) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
            dialog.setTitle(R.string.dialog_notice);
            dialog.setMessage(R.string.my_dynamic_delete_confirm);
            dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    deleteDynamic(dynamicId);
                }
            });
            dialog.show();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RxBus.get().register(this);
        viewModel = new ViewModelProvider(this, new MyDynamicViewModel.MyDynamicViewModelFactory()).get(MyDynamicViewModel.class);
        View view = inflater.inflate(R.layout.fragment_my_dynamic_list, container, false);
        refreshLayout = view.findViewById(R.id.my_dynamic_refresh_layout);
        recyclerView = view.findViewById(R.id.my_dynamic_recycler_view);
        emptyView = view.findViewById(R.id.my_dynamic_empty_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MyDynamicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
        viewModel.getPagedList().observe(getViewLifecycleOwner(), new Observer<PagedList<MyDynamicInfo>>() {
            @Override
            public void onChanged(PagedList<MyDynamicInfo> list) {
                adapter.submitList(list);
                emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.state.observe(getViewLifecycleOwner(), new Observer<TaskResult>() {
            @Override
            public void onChanged(TaskResult taskResult) {
                if (taskResult.getState() != TaskResult.TaskState.RUNNING) {
                    refreshLayout.setRefreshing(false);
                }
                if (taskResult.getState() == TaskResult.TaskState.FAILED) {
                    if (taskResult.getCode() == 4000302 || taskResult.getCode() == 4000353) {
                        showLoginExpiredDialog();
                    } else if (taskResult.getMessage() != null) {
                        ToastUtils2.makeText(getContext(), taskResult.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    }
                } else if (taskResult.getState() == TaskResult.TaskState.NET_INTERRUPT) {
                    ToastUtils2.makeText(getContext(), R.string.tip_network_off, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        refreshLayout = null;
        recyclerView = null;
        emptyView = null;
        adapter = null;
    }

    /** A new post of one's own shows at the top of the list. */
    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_DYNAMIC")})
    public void onEventReleaseNewDynamic(Boolean value) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    public final void deleteDynamic(long dynamicId) {
        RadioRequests.deleteRadio(dynamicId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if (response.getCode() == 200) {
                    ToastUtils2.makeText(getContext(), R.string.my_dynamic_deleted, ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                    viewModel.refresh();
                } else if (response.getCode() == 4000302 || response.getCode() == 4000353) {
                    showLoginExpiredDialog();
                } else if (response.getMessage() != null) {
                    ToastUtils2.makeText(getContext(), response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    public class MyDynamicAdapter extends PagedListAdapter<MyDynamicInfo, DynamicViewHolder> {

        public MyDynamicAdapter() {
            super(DIFF_CALLBACK);
        }

        @NonNull
        @Override
        public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_dynamic, parent, false);
            return new DynamicViewHolder(view, DynamicListContract.this, actionListener);
        }

        @Override
        public void onBindViewHolder(@NonNull DynamicViewHolder holder, int position) {
            holder.bind(getItem(position));
        }
    }

    public static final DiffUtil.ItemCallback<MyDynamicInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<MyDynamicInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull MyDynamicInfo oldItem, @NonNull MyDynamicInfo newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull MyDynamicInfo oldItem, @NonNull MyDynamicInfo newItem) {
            return oldItem.getId() == newItem.getId() && oldItem.getPraiseCount() == newItem.getPraiseCount();
        }
    };
}
