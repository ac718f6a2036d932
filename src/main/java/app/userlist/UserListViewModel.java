/*
 * Turns each posted UserListAttr into its own paged user list. A map over attrInput builds one
 * ListLiveHolder per query. pagedList and networkState switch to that holder's LiveData, so views
 * keep observing the same fields when the query changes.
 */
package app.userlist;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.milavia.taohua.main.park.model.UserListAttr;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;
import app.user.bean.UserBaseBean;

public class UserListViewModel extends ViewModel {

    public MutableLiveData<UserListAttr> attrInput;
    /**
     * Holds a value only after an attr is posted and pagedList or networkState is observed, since
     * the map runs through those observers.
     */
    public LiveData<ListLiveHolder<UserBaseBean>> pagedResult;//用来缓存UserListAttr 产生的数据
    public LiveData<PagedList<UserBaseBean>> pagedList;
    //供View层监听网络请求状态
    public LiveData<TaskResult> networkState;


    public UserListViewModel() {
        attrInput = new MutableLiveData<>();
        pagedResult = Transformations.map(attrInput, new Function1<UserListAttr, ListLiveHolder<UserBaseBean>>() {
            @Override
            public ListLiveHolder<UserBaseBean> invoke(UserListAttr input) {
                return buildResult(input);
            }
        });

        pagedList = Transformations.switchMap(pagedResult, new Function1<ListLiveHolder<UserBaseBean>, LiveData<PagedList<UserBaseBean>>>() {
            @Override
            public LiveData<PagedList<UserBaseBean>> invoke(ListLiveHolder<UserBaseBean> input) {
                return input.pagedData;
            }
        });

        networkState = Transformations.switchMap(pagedResult, new Function1<ListLiveHolder<UserBaseBean>, LiveData<TaskResult>>() {
            @Override
            public LiveData<TaskResult> invoke(ListLiveHolder<UserBaseBean> input) {
                return input.appraiseData;
            }
        });
    }

    /**
     * Builds a fresh factory and LivePagedListBuilder for each query, so an older query's list and
     * status stay separate.
     */
    public final ListLiveHolder<UserBaseBean> buildResult(UserListAttr attr) {

        // The data source asks for 20 rows per request whatever these sizes say. Prefetching
        // starts when the view is within 20 items of the end.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPrefetchDistance(20)
                .setPageSize(20)
                .setEnablePlaceholders(false)//false代表不使用占位置符
                .setInitialLoadSizeHint(5)//初次加载的item大小
                .build();

        UserListDataSource.UserListDataSourceFactory dataSourceFactory = new UserListDataSource.UserListDataSourceFactory(attr);

        LivePagedListBuilder<Integer, UserBaseBean> livePagedListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
        // loadInitial does not read this key and always requests page 1.
        livePagedListBuilder.setInitialLoadKey(0);

        LiveData<PagedList<UserBaseBean>> pagedData = livePagedListBuilder.build();

        ListLiveHolder<UserBaseBean> holder = new ListLiveHolder<>(pagedData, dataSourceFactory.getNetworkState(), dataSourceFactory.refreshListener);

        return holder;
    }

    /**
     * Accepts UserListViewModel or a subtype. Any other class throws IllegalArgumentException.
     */
    public static class UserListViewModelFactory implements ViewModelProvider.Factory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (UserListViewModel.class.isAssignableFrom(modelClass)) {
                return (T) new UserListViewModel();
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }

    /**
     * 得到用户查询用户列表的原始查询实体
     */
    public UserListAttr getAttr() {
        return attrInput.getValue();
    }

    /**
     * 刷新用户列表结果
     */
    public void refresh() {
        //取当前查询条件对应的数据实例
        ListLiveHolder<UserBaseBean> value = pagedResult.getValue();
        // There is nothing to refresh before the first query's holder exists.
        if (value == null) {
            return;
        }
        ListLiveHolder.Refresher reFresher = value.refresher;
        if (reFresher != null) {
            // Invalidates the current data source, so the builder creates a new one with the same
            // attr.
            reFresher.refresh();
        }
    }

    public void applyAttr(UserListAttr attr) {
        // Posts a new UserListAttr filled by copyFrom rather than the caller's instance, so
        // attrInput holds its own object.
        UserListAttr userListAttr = new UserListAttr();
        userListAttr.copyFrom(attr);
        setAttr(userListAttr);
    }

    public void setAttr(UserListAttr attr) {
        // postValue works from any thread. If several values are posted before the main thread
        // runs, only the last is delivered and built.
        attrInput.postValue(attr);
    }


}
