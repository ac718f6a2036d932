/*
 * Feeds the user list to the Paging library one page at a time. Each source turns the query
 * attributes and location into a QueryUserReq, runs the UserRepository call synchronously and
 * hands the rows to Paging with the next page key. Its factory owns one status LiveData that it
 * shares with every source it creates, so views keep a single status stream across refreshes.
 */
package app.userlist;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.net.bean.LocationInfo;
import app.user.bean.ListLiveHolder;
import app.user.bean.QueryUserReq;
import app.user.bean.UserBaseBean;
import app.util.Logger;
import app.config.UserManager;

import com.milavia.taohua.main.park.model.UserListAttr;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;

/**
 * Keys are the number of the last page loaded. The first load fetches page 1 and hands back key 1,
 * and loadAfter then fetches key + 1.
 */
public class UserListDataSource extends PageKeyedDataSource<Integer, UserBaseBean> {

    //发起查询请求时的条件
    public UserListAttr attr;

    //请求状态
    public MutableLiveData<TaskResult> networkState;

    public UserRepository repository;

    public UserListDataSource(UserListAttr attr, MutableLiveData<TaskResult> networkState) {
        this.attr = attr;
        Log.e("New", "UserDataSource" + this.attr);
        this.networkState = networkState;
        repository = new UserRepository();
    }

    /**
     * Runs on Paging's background executor, so it can block on execute() and must report status
     * with postValue. It ignores params and always asks for page 1 with 20 rows.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, UserBaseBean> callback) {
        try {
            networkState.postValue(TaskResult.RUNNING_RESULT);
            QueryUserReq param = buildRequest(1, 20);
            Response<ResponseWrapper<List<UserBaseBean>>> response = repository.fetchUserList(param).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<UserBaseBean>> body = response.body();
                if (body.code == HttpURLConnection.HTTP_OK) {
                    networkState.postValue(TaskResult.SUCCESS_RESULT);
                    // A page of 20 or more rows means more may follow, so next key 1 is given. A
                    // page of, say, 13 rows gives null and paging stops. The previous key is
                    // always null.
                    if (body.data.size() >= 20) {
                        callback.onResult(body.data, 0, body.data.size(), null, 1);
                    } else {
                        callback.onResult(body.data, 0, body.data.size(), null, null);
                    }
                } else {
                    //业务层面的错误
                    networkState.postValue(TaskResult.failure(body.code, body.message));
                }
            } else {
                networkState.postValue(TaskResult.failure(response.code(), response.message()));
            }
        } catch (Exception e) {
            networkState.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }
    }

    /**
     * Only logs. Because loadInitial passes a null previous key, Paging does not ask for earlier
     * pages.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, UserBaseBean> callback) {
        Logger.log("DataSource  loadBefore,parms:" + params.requestedLoadSize + " ," + params.key);
    }

    /**
     * Posts only failure states, never RUNNING or SUCCESS. For example, key 1 fetches page 2 and,
     * if that page is full, hands back key 2 so that page 3 comes next.
     */
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, UserBaseBean> callback) {
        Logger.log("DataSource  loadAfter,parms:" + params.requestedLoadSize + " ," + params.key);
        try {
            QueryUserReq param = buildRequest(params.key + 1, 20);
            Response<ResponseWrapper<List<UserBaseBean>>> response = repository.fetchUserList(param).execute();
            Logger.log("request user list response code:" + response.code());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<UserBaseBean>> body = response.body();
                if (body.code == HttpURLConnection.HTTP_OK) {
                    if (body.data.size() >= 20) {
                        callback.onResult(body.data, params.key + 1);
                    } else {
                        callback.onResult(body.data, null);
                    }
                } else {
                    networkState.postValue(TaskResult.failure(body.code, body.message));
                }
            } else {
                networkState.postValue(TaskResult.failure(response.code(), response.message()));
            }
        } catch (Exception e) {
            networkState.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }
    }

    /**
     * 构建用户列表请求参数
     */
    public final QueryUserReq buildRequest(int pn, int rowCount) {
        // pn is the 1-based page number and rowCount the page size. The location comes from
        // UserManager's getFeatureConfig and the filters from attr.
        LocationInfo info = UserManager.getInstance().getFeatureConfig();
        QueryUserReq param = new QueryUserReq();
        param.setLocationInfo(info);
        param.setCityId(attr.getCity());
        param.setGender(attr.getGender());
        param.setType(attr.getType().getCode());
        param.setKeyword(attr.getKeyword());
        param.setPn(pn);
        // Priority type is 10 when attr.isOnline() is true, otherwise 20.
        if (attr.isOnline()) {
            param.setPriorityType(10);
        } else  {
            param.setPriorityType(20);
        }
        param.setPs(rowCount);
        return param;
    }

    /**
     * Used by LivePagedListBuilder, which calls create() for the first list and again after each
     * invalidate.
     */
    public static class UserListDataSourceFactory extends DataSource.Factory<Integer, UserBaseBean> {

        public MutableLiveData<TaskResult> networkState;//数据源的请求状态数据
        public UserListAttr listAttr;
        /**
         * Weak, so the factory does not keep a replaced source alive. It points at the latest
         * source made.
         */
        public WeakReference<UserListDataSource> sourceRef;

        public UserListDataSourceFactory(UserListAttr listAttr) {
            this.networkState = new MutableLiveData<>();
            this.listAttr = listAttr;
        }

        public ListLiveHolder.Refresher refreshListener = new ListLiveHolder.Refresher() {
            @Override
            public void refresh() {
                // sourceRef is only set in create(), so before the paged list is built there is
                // nothing to refresh. Invalidating the source makes the builder call create() again.
                UserListDataSource dataSource = sourceRef == null ? null : sourceRef.get();
                if (dataSource != null) {
                    dataSource.invalidate();
                }
            }
        };

        public MutableLiveData<TaskResult> getNetworkState() {
            return networkState;
        }

        @NonNull
        @Override
        public DataSource<Integer, UserBaseBean> create() {
            // Every new source gets the same networkState, so observers see its states without
            // resubscribing.
            UserListDataSource dataSource = new UserListDataSource(listAttr, networkState);
            sourceRef = new WeakReference<>(dataSource);
            return dataSource;
        }
    }
}
