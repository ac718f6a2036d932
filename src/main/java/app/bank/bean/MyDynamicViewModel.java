/*
 * Holds the paged list of MyDynamicInfo for a screen, built once from the data source factory,
 * along with that factory's shared load state and refresh hook. The instance initializer wires
 * state and refreshCallback before any method can run. getPagedList builds the LiveData lazily,
 * and refresh invalidates the current source so the list reloads from page 1.
 */
package app.bank.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.milavia.taohua.bean.MyDynamicInfo;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;

public class MyDynamicViewModel extends ViewModel {
    public MyDynamicDataSource.MyDynamicDataSourceFactory dataSourceFactory;
    public LiveData<TaskResult> state;
    public LiveData<PagedList<MyDynamicInfo>> pagedList;
    public ListLiveHolder.Refresher refreshCallback;


    {
        dataSourceFactory = new MyDynamicDataSource.MyDynamicDataSourceFactory();
        state = dataSourceFactory.getState();
        refreshCallback = dataSourceFactory.refreshCallback;
    }

    /**
     * Accepts MyDynamicViewModel and classes that extend it; any other class throws
     * IllegalArgumentException.
     */
    public static class MyDynamicViewModelFactory implements ViewModelProvider.Factory {

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (MyDynamicViewModel.class.isAssignableFrom(modelClass)) {
                return (T) new MyDynamicViewModel();

            }
            throw new IllegalArgumentException("Unknown ViewModel class");

        }
    }

    public LiveData<PagedList<MyDynamicInfo>> getPagedList() {
        if (pagedList == null) {
            PagedList.Config.Builder builder = new PagedList.Config.Builder();
            // With ten per page and a prefetch distance of 2, the next page is requested once the
            // list is within two items of its loaded end.
            PagedList.Config config = builder.setInitialLoadSizeHint(10).setPageSize(10).setEnablePlaceholders(false).setPrefetchDistance(2).build();
            LivePagedListBuilder livePagedListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
            // Paging starts with key 0
            livePagedListBuilder.setInitialLoadKey(0);
            pagedList = livePagedListBuilder.build();
        }

        return pagedList;
    }

    public void refresh() {
        if (null != refreshCallback) {
            refreshCallback.refresh();
        }
    }

}
