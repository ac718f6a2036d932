/*
 * Feeds an androidx Paging list of MyDynamicInfo from RadioRequests.listMyDynamics, ten entries
 * per request, with page numbers as keys. The factory gives every data source it creates one
 * shared state LiveData, so progress and errors stay on the same object across refreshes. The
 * factory also keeps a weak reference to the latest source. refreshCallback invalidates that
 * source, after which Paging asks the factory for a fresh one, and loading restarts from page 1.
 */
package app.bank.bean;

import com.milavia.taohua.bean.MyDynamicInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.station.dynamic.model.RadioRequests;
import app.user.bean.ListLiveHolder;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;

public class MyDynamicDataSource extends PageKeyedDataSource<Integer, MyDynamicInfo> {


    /**
     * Shared with the factory and with every other source it creates. It is written with postValue
     * because Paging runs these load methods off the main thread.
     */
    public MutableLiveData<TaskResult> state;

    public MyDynamicDataSource(MutableLiveData<TaskResult> state) {
        this.state = state;
    }

    // Initial load: first page of ten entries
    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, MyDynamicInfo> callback) {
        try {
            Logger.log("dynamic  loadInitial");
            state.postValue(TaskResult.RUNNING_RESULT);
            // Runs the request synchronously with execute(). The page (1) and size (10) are fixed
            // and not taken from params.
            Response<ResponseWrapper<List<MyDynamicInfo>>> response = RadioRequests.listMyDynamics(1, 10).execute();
            // Two checks apply: the HTTP status first, then the code inside the body. A failure at
            // either posts a failure with that code and message and does not call callback.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<MyDynamicInfo>> wrapper = response.body();
                if (wrapper.code == 200) {
                    state.postValue(TaskResult.SUCCESS_RESULT);
                    // A full page means there may be a next page (key 2)
                    if (wrapper.getData().size() >= 10) {
                        // Example: 10 entries give position 0, total count 10, no previous key and
                        // next key 2; 6 entries give a null next key, which ends paging.
                        callback.onResult(wrapper.data, 0, wrapper.data.size(), null, 2);
                    } else {
                        callback.onResult(wrapper.data, 0, wrapper.data.size(), null, null);
                    }
                } else {
                    state.postValue(TaskResult.failure(wrapper.code, wrapper.message));
                }
            } else {
                state.postValue(TaskResult.failure(response.code(), response.message()));
            }
        } catch (Exception e) {
            Logger.log("load my dynamic exception:" + e.toString());
            // Any exception, including a failed parse or a null body reaching wrapper.code, ends
            // up as NET_INTERRUPT_RESULT.
            state.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }

    }

    // Loading earlier pages is not supported; only logged
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, MyDynamicInfo> callback) {
        // loadInitial passes null as the previous key, so Paging has no key to call this with.
        Logger.log("my dynamic DataSource  loadBefore,parms:" + params.requestedLoadSize + " ," + params.key);
    }

    // Loads the page given by the key
    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, MyDynamicInfo> callback) {
        Logger.log("dynamic  loadAfter,parms:" + params.requestedLoadSize + " ," + params.key);
        try {
            // Unlike loadInitial, this posts no RUNNING or SUCCESS state, so observers see only
            // failures for later pages. Example: key 2 returning 10 entries gives next key 3;
            // fewer than 10 give null, and loading stops.
            Response<ResponseWrapper<List<MyDynamicInfo>>> response = RadioRequests.listMyDynamics(params.key, 10).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<MyDynamicInfo>> wrapper = response.body();
                if (wrapper.code == 200) {
                    if (wrapper.getData().size() >= 10) {
                        callback.onResult(wrapper.data, params.key + 1);
                    } else {
                        callback.onResult(wrapper.data, null);
                    }

                } else {

                    state.postValue(TaskResult.failure(wrapper.code, wrapper.message));
                }

            } else {

                state.postValue(TaskResult.failure(response.code(), response.message()));
            }

        } catch (Exception e) {
            state.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }

    }


    public static class MyDynamicDataSourceFactory extends DataSource.Factory<Integer, MyDynamicInfo> {
        /**
         * Replaced on each create(); being weak, it does not keep an invalidated source from being
         * collected.
         */
        public WeakReference<MyDynamicDataSource> dataSourceRef;
        public MutableLiveData<TaskResult> state = new MutableLiveData<>();

        public ListLiveHolder.Refresher refreshCallback = new ListLiveHolder.Refresher() {
            @Override
            public void refresh() {
                // Does nothing before the first create() or after the source has been collected.
                if (dataSourceRef != null && dataSourceRef.get() != null) {
                    // Invalidate the current source so that a new one is created
                    dataSourceRef.get().invalidate();
                }
            }
        };


        public MutableLiveData<TaskResult> getState() {
            return state;
        }


        @Override
        public DataSource<Integer, MyDynamicInfo> create() {

            // Every source gets the same state object, so a refresh does not swap the LiveData
            // that observers hold.
            MyDynamicDataSource dataSource = new MyDynamicDataSource(state);
            dataSourceRef = new WeakReference<>(dataSource);
            return dataSource;
        }

    }
}
