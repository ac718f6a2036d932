/*
 * Searches users by nickname keyword. Pressing the keyboard's search action posts a UserSearchTask
 * to the main thread. The task builds a nickname-query UserListAttr and swaps a new
 * UserListFragment into the result container. The hint text depends on the current user's gender
 * value, and the back button hides the keyboard before finishing.
 */
package com.milavia.taohua.main.park.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.config.UserManager;
import app.ui.base.BaseActivity;
import app.dialog.UserListFragment;
import app.user.bean.UserListType;
import app.util.KeyboardUtil;
import app.util.Logger;
import app.widget.ToastUtils2;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.model.UserListAttr;

import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QueryUserActivity extends BaseActivity {
    public ImageButton backButton;
    public EditText keywordEdit;
    public FrameLayout resultContainer;

    /**
     * Set to a new fragment on each search; only the latest one is kept here.
     */
    public UserListFragment userListFragment;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initView() {
        backButton = findViewById(R.id.id_btn_back);
        keywordEdit = findViewById(R.id.id_edit);
        resultContainer = findViewById(R.id.id_result_holder);

        // A gender value of 2 gives a hint asking for men's nicknames; any other value asks for
        // women's.
        if (UserManager.getInstance().getUserInfo().getGender() == 2) {
            keywordEdit.setHint("请输入男士昵称关键字进行搜索");
        } else {
            keywordEdit.setHint("请输入女士昵称关键字进行搜索");
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(QueryUserActivity.this);
                finish();
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.log("query user actionId:" + actionId);

                // Only the search action starts a query; other editor actions are only logged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString();

                    Logger.log("query user content:" + content);

                    // An empty keyword shows a toast, but the task is still posted. Its run
                    // returns at once for an empty keyword, so no list is shown.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils2.makeText(QueryUserActivity.this, "请输入搜索关键字", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }

                    UserSearchTask task = new UserSearchTask(QueryUserActivity.this.getSupportFragmentManager(), content);

                    // Handler() uses the looper of the current thread, here the main thread. The
                    // fragment transaction therefore runs on a later pass of the main loop rather
                    // than inside the editor callback.
                    Handler handler = new Handler();
                    handler.post(task);
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        setContentView(R.layout.activity_query_user);
        initView();
    }

    /**
     * Holds the keyword and fragment manager given when it is posted; run does all the work.
     */
    public class UserSearchTask implements Runnable {
        public String keyword;
        public FragmentManager fragmentManager;

        public UserSearchTask(FragmentManager fragmentManager, String keyword) {
            this.fragmentManager = fragmentManager;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            // The keyword is the only value taken from input; the list type marks a nickname
            // query, and online, city and gender are fixed at false and 0.
            UserListAttr attr = new UserListAttr();

            attr.setType(UserListType.USER_LIST_TYPE_NIKENAME_QUERY);
            attr.setOnline(false);
            attr.setKeyword(keyword);
            attr.setCity(0);
            attr.setGender(0);

            userListFragment = new UserListFragment();
            userListFragment.setAttr(attr);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment the container held, so each search shows only its
            // own results under the tag "fragment_user_list".
            transaction.replace(R.id.id_result_holder, userListFragment, "fragment_user_list");
            transaction.commit();
        }
    }
}
