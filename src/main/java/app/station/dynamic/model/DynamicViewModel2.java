package app.station.dynamic.model;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.main.station.model.DynamicItem;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;

import d.p.x;
import d.p.y;

import d.u.e_2;
import d.u.h_2;

/**
 * View model for one user's paged DynamicItem list. loadState and refresher come from the same
 * factory that feeds pagedList, so refresh() reloads the source behind that list.
 */
public class DynamicViewModel2 extends x {

    public LiveData<h_2<DynamicItem>> pagedList;
    public LiveData<TaskResult> loadState;
    public TrendDataSource.TrendDataSourceFactory dataSourceFactory;
    public ListLiveHolder.Refresher refresher;

    public DynamicViewModel2(long userId) {
        dataSourceFactory = new TrendDataSource.TrendDataSourceFactory(userId);
        loadState = dataSourceFactory.getLoadState();
        refresher = dataSourceFactory.refreshListener;
        h_2.f_2 pagedConfig = new h_2.f_2.a()
                .b(10)
                .a(10)
                .a(false)
                .c(2)
                .a();
        e_2<Integer, DynamicItem>
                pBuilder =
                new e_2<>(dataSourceFactory, pagedConfig);
        pBuilder.a(0);
        pagedList = pBuilder.a();

    }


    @SuppressWarnings("unchecked")
    public static class Factory implements y.b {

        public long userId;

        public Factory(long userId) {
            this.userId = userId;
        }

        @Override
        public <T extends x> T a(Class<T> modelClass) {
            // DynamicViewModel2 or a subclass passes this check, but a plain DynamicViewModel2 is
            // always built; any other class throws.
            if (DynamicViewModel2.class.isAssignableFrom(modelClass)) {
                return (T) new DynamicViewModel2(userId);
            }

            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public LiveData<h_2<DynamicItem>> getPagedList() {
        return pagedList;
    }

    public void refresh() {
        // If the factory gives no refresh listener, this does nothing.
        if (refresher != null) {
            refresher.refresh();
        }

    }

}
