/*
 * Holds the paged dynamics list and its load state for one query type. The constructor builds the
 * data source factory and takes that factory's load-state LiveData and refresher, so this view
 * model's fields point at objects the factory shares with every source. getPagedList builds the
 * LiveData list on its first call and returns the same one after that. refresh invalidates the
 * current source so the list reloads from page 1.
 */
package app.station.dynamic.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.milavia.taohua.main.station.model.DynamicItem;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;

public class DynamicViewModel extends ViewModel {

    public DynamicDataSource.DynamicDataSourceFactory dataSourceFactory;
    public LiveData<PagedList<DynamicItem>> pagedList;
    public LiveData<TaskResult> loadState;

    public ListLiveHolder.Refresher refreshListener;


    /**
     * Lets the query type reach the constructor, which has no no-argument form. A class that is
     * neither DynamicViewModel nor a subclass of it gets an IllegalArgumentException.
     */
    public static class DynamicViewModelFactory implements ViewModelProvider.Factory {

        public int queryType;

        public DynamicViewModelFactory(int queryType){
            this.queryType=queryType;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (DynamicViewModel.class.isAssignableFrom(modelClass)) {
                return (T) new DynamicViewModel(queryType);
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }

    public DynamicViewModel(int queryType){
        dataSourceFactory=new DynamicDataSource.DynamicDataSourceFactory(queryType);
        loadState=dataSourceFactory.getLoadState();
        refreshListener=dataSourceFactory.refreshListener;
    }


    public LiveData<PagedList<DynamicItem>> getPagedList(){
        if (pagedList==null) {
            // Pages of 10 items with no placeholders. A new page is requested once the reader is
            // within 2 items of the end.
            PagedList.Config config =
                    new PagedList.Config.Builder()
                            .setInitialLoadSizeHint(10)
                            .setPageSize(10)
                            .setEnablePlaceholders(false)
                            .setPrefetchDistance(2)
                            .build();
            LivePagedListBuilder pagedListBuilder =
                    new LivePagedListBuilder<>(dataSourceFactory, config);
            // DynamicDataSource.loadInitial does not read this key and always requests page 1.
            pagedListBuilder.setInitialLoadKey(0);
            pagedList = pagedListBuilder.build();
        }
        return  pagedList;
    }



    /**
     * Does nothing if no refresher is set; otherwise it invalidates the factory's newest source.
     */
    public void refresh(){
        if (refreshListener!=null){
            refreshListener.refresh();
        }
    }
}
