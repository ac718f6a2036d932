package app.chat.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.msg.ui.EvaluationNoticeActivity;
import com.milavia.taohua.main.msg.ui.FemaleSystemNoticeActivity;
import com.milavia.taohua.main.msg.ui.LikeActivity;
import com.milavia.taohua.main.msg.ui.ViewApplicationActivity;

import app.adapter.BaseListAdapter;
import app.bank.bean.ApiRepository;
import app.chat.holder.SessionViewHolder;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.ResultFlag;
import app.net.bean.SysSummaryRes;
import app.net.bean.SystemMessage;

/**
 * The second tab of the message centre: one row per kind of system notice (aqs/uapi sysMsg
 * summary) with its latest text and unread count. A row opens the notices of its kind.
 */
public class MessageSystemFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {

    public RecyclerView summaryList;
    public SummaryAdapter adapter;
    public ApiRepository viewModel;

    public static MessageSystemFragment newInstance() {
        return new MessageSystemFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_system;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        summaryList = view.findViewById(R.id.rv_system_message);
        adapter = new SummaryAdapter(getContext(), this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        summaryList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSummary();
    }

    @Override
    public void lazyLoad() {
        loadSummary();
    }

    public void loadSummary() {
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token) || viewModel == null) {
            return;
        }
        viewModel.getSystemMessageSummary(token, new ResultFlag()).observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ResponseWrapper<SysSummaryRes>>() {
            @Override
            public void onChanged(ResponseWrapper<SysSummaryRes> result) {
                if (result.code != 200 || result.data == null || adapter == null) {
                    return;
                }
                adapter.clear();
                adapter.addItems(result.data.items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = adapter.getItem(position).msgType;
        switch (type) {
            case 200:
                openIncomeNotice();
                break;
            case 300:
                openSystemNotice();
                break;
            case 400:
                openEvaluationNotice();
                break;
            case 500:
                openApplication();
                break;
            case 700:
                openSocialAccount();
                break;
            default:
                openLikeActivity(type);
                break;
        }
    }

    /** The notices of type (likes, comments, follows ...) as a list. */
    public void openLikeActivity(int type) {
        LikeActivity.start(getActivity(), type);
    }

    /** Type 200: the album-view applications, accepted or declined there. */
    public void openIncomeNotice() {
        open(ViewApplicationActivity.class);
    }

    /** Type 300. */
    public void openSystemNotice() {
        LikeActivity.start(getActivity(), 300);
    }

    /** Type 400: ratings, with their appeal. */
    public void openEvaluationNotice() {
        open(EvaluationNoticeActivity.class);
    }

    /** Type 500. */
    public void openApplication() {
        open(FemaleSystemNoticeActivity.class);
    }

    /** Type 700. */
    public void openSocialAccount() {
        LikeActivity.start(getActivity(), 700);
    }

    private void open(Class<?> screen) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), screen));
        }
    }

    public static class SummaryAdapter extends BaseListAdapter<SystemMessage, RecyclerView.ViewHolder> {

        public SummaryAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
            super(context, itemClickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SessionViewHolder(inflater.inflate(R.layout.item_session, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, SystemMessage item, int position) {
            SessionViewHolder holder1 = (SessionViewHolder) holder;
            holder1.bind(item);
            holder1.setOnItemClickListener(itemClickListener);
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
