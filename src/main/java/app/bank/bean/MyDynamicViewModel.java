package app.bank.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.bean.MyDynamicInfo;

import app.net.TaskResult;
import app.user.bean.ListLiveHolder;

public class MyDynamicViewModel extends ViewModel {
    public MyDynamicDataSource.MyDynamicDataSourceFactory dataSourceFactory;
    public LiveData<TaskResult> state;
    public LiveData<d.u.h_2<MyDynamicInfo>> pagedList;
    public ListLiveHolder.Refresher refreshCallback;


    {
        dataSourceFactory = new MyDynamicDataSource.MyDynamicDataSourceFactory();
        state = dataSourceFactory.getState();
        refreshCallback = dataSourceFactory.refreshCallback;
    }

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

    public LiveData<d.u.h_2<MyDynamicInfo>> getPagedList() {
        // Built once and cached, so all observers share one paged stream. A refresh swaps the
        // source behind it, not this LiveData.
        if (pagedList == null) {
            d.u.h_2.f_2.a builder = new d.u.h_2.f_2.a();
            d.u.h_2.f_2 config = builder.b(10).a(10).a(false).c(2).a();
            d.u.e_2 livePagedListBuilder = new d.u.e_2<>(dataSourceFactory, config);
            // Paging starts with key 0
            livePagedListBuilder.a(0);
            pagedList = livePagedListBuilder.a();
        }

        return pagedList;
    }

    public void refresh() {
        // Set in the instance initializer, so it is null only if reassigned.
        if (null != refreshCallback) {
            refreshCallback.refresh();
        }
    }

}
