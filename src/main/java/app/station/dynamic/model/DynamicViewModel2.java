/*
 * Builds a paged LiveData list of one user's posts from TrendDataSource, and exposes the factory's
 * load state and a refresh hook. Pages hold 10 items and the first load also hints 10. The next
 * page is requested within 2 items of the end, placeholders are off, and loading starts at key 0.
 */
package app.station.dynamic.model;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.main.station.model.DynamicItem;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class DynamicViewModel2 extends ViewModel {

    public LiveData<PagedList<DynamicItem>> pagedList;
    public LiveData<TaskResult> loadState;
    public TrendDataSource.TrendDataSourceFactory dataSourceFactory;
    public ListLiveHolder.Refresher refresher;

    public DynamicViewModel2(long userId) {
        dataSourceFactory = new TrendDataSource.TrendDataSourceFactory(userId);
        loadState = dataSourceFactory.getLoadState();
        refresher = dataSourceFactory.refreshListener;
        PagedList.Config pagedConfig = new PagedList.Config.Builder()
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .build();
        LivePagedListBuilder<Integer, DynamicItem>
                pBuilder =
                new LivePagedListBuilder<>(dataSourceFactory, pagedConfig);
        pBuilder.setInitialLoadKey(0);
        pagedList = pBuilder.build();

    }


    /**
     * Passes the stored user id into the constructor. Any requested class that is not
     * DynamicViewModel2 or a subclass of it throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {

        public long userId;

        public Factory(long userId) {
            this.userId = userId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (DynamicViewModel2.class.isAssignableFrom(modelClass)) {
                return (T) new DynamicViewModel2(userId);
            }

            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public LiveData<PagedList<DynamicItem>> getPagedList() {
        return pagedList;
    }

    /**
     * Does nothing when the data source factory supplied no refresher.
     */
    public void refresh() {
        if (refresher != null) {
            refresher.refresh();
        }

    }

}
