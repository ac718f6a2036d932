package app.chat.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import app.adapter.BaseListAdapter;
import app.chat.holder.RecentContactHolder;

/**
 * The first tab of the message centre: the IM conversations, latest first, each with its last
 * message and unread count. A tap opens the chat; the list follows the SDK's recent-contact events.
 */
public class RecentContactFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {

    public RecyclerView contactList;
    public ContactAdapter adapter;

    public static RecentContactFragment newInstance() {
        return new RecentContactFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recent_contact;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactList = view.findViewById(R.id.rv_recent_contact);
        adapter = new ContactAdapter(getContext(), this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        contactList.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        loadContacts();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {
        loadContacts();
    }

    public Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            loadContacts();
        }
    };

    public void loadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                if (code != 200 || contacts == null || adapter == null) {
                    return;
                }
                adapter.clear();
                adapter.addItems(contacts);
                adapter.notifyDataSetChanged();
                if (getParentFragment() instanceof MessageTabsFragment) {
                    ((MessageTabsFragment) getParentFragment()).refreshUnreadTotal();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == 0 || id == 1) {
            MessageUserActivity.start(getActivity(), adapter.getItem(position).getContactId());
        }
    }

    public static class ContactAdapter extends BaseListAdapter<RecentContact, RecyclerView.ViewHolder> {

        public ContactAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
            super(context, itemClickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentContactHolder(inflater.inflate(R.layout.item_recent_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, RecentContact item, int position) {
            RecentContactHolder holder1 = (RecentContactHolder) holder;
            holder1.bindContact(context, item);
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
