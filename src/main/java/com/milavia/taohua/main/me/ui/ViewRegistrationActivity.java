package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyProgramInfo;

import app.chat.holder.UserCardHolder;
import app.client.core.bean.RadioEnrollSearchParam;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.UserCard;
import app.program.model.ProgramType;
import app.ui.activity.BaseActivity;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A program owner's list of the users who signed up for it (aqs/uapi/radio/enroll/search), under
 * the program's type and text.
 */
public class ViewRegistrationActivity extends BaseActivity {

    public static final String KEY_PROGRAM = "RADIO_DATA_KEY";

    public MyProgramInfo programInfo;
    public RecyclerView userList;
    public TextView emptyView;
    public final List<UserCard> users = new ArrayList<>();

    public static void launch(Context context, MyProgramInfo programInfo) {
        if (context == null || programInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ViewRegistrationActivity.class);
        intent.putExtra(KEY_PROGRAM, programInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_registration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        programInfo = getIntent().getParcelableExtra(KEY_PROGRAM);
        if (programInfo == null) {
            finish();
            return;
        }
        findViewById(R.id.registration_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView typeText = findViewById(R.id.registration_program_type);
        TextView contentText = findViewById(R.id.registration_program_content);
        TextView countText = findViewById(R.id.registration_count);
        typeText.setText(ProgramType.fromCode(programInfo.getProgrammeId()).getName());
        contentText.setText(programInfo.getContent());
        countText.setText(getString(R.string.registration_count, programInfo.getEnrollCount()));
        emptyView = findViewById(R.id.registration_empty);
        userList = findViewById(R.id.registration_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(new RecyclerView.Adapter<UserCardHolder>() {
            @NonNull
            @Override
            public UserCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new UserCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registration_user, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull UserCardHolder holder, int position) {
                holder.bind(ViewRegistrationActivity.this, users.get(position));
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        loadRegistrations();
    }

    public final void loadRegistrations() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.toast_network_disable);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        RadioEnrollSearchParam param = new RadioEnrollSearchParam();
        param.setRadioId(programInfo.getId());
        param.setPn(1);
        param.setPs(Math.max(programInfo.getEnrollCount(), 20));
        viewModel.searchRadioEnrolls(token, param).observe(this, new Observer<ResponseWrapper<List<UserCard>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<UserCard>> response) {
                if (response.code == 200) {
                    users.clear();
                    if (response.data != null) {
                        users.addAll(response.data);
                    }
                    userList.getAdapter().notifyDataSetChanged();
                    emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (response.code == 4000302 || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }
}
