/*
 * Pages the station dynamics feed for one query type, 10 items a page, with blocking Retrofit
 * calls. It reports progress through a load-state LiveData shared with the factory. loadInitial
 * posts running, fetches page 1, posts success or a failure, then hands the list on with next key
 * 2; loadAfter fetches later pages and posts only failures. Before either passes data on, each
 * item's images are numbered from 1. The nested factory makes a new source for each list
 * generation and lets its refresher invalidate the newest one.
 */
package app.station.dynamic.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;

import app.net.bean.LocationInfo;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.user.bean.ListLiveHolder;
import app.program.model.QueryDynamicReq;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DynamicDataSource extends PageKeyedDataSource<Integer, DynamicItem> {

    /**
     * Owned by the factory and given to every source it creates, so observers keep the same
     * LiveData across refreshes. postValue is used because loads run off the main thread.
     */
    public MutableLiveData<TaskResult> loadState;

    /**
     * Sent with every request through createRequest.
     */
    public int queryType;

    public DynamicDataSource(int queryType,MutableLiveData<TaskResult> loadState){
        this.queryType=queryType;
        this.loadState=loadState;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, DynamicItem> callback) {

        try {
            Logger.log("dynamic  loadInitial");
            // Posted before the call so a screen can show progress. Every exit path then replaces
            // it with success, failure or network-interrupt.
            loadState.postValue(TaskResult.RUNNING_RESULT);
            Call<ResponseWrapper<List<DynamicItem>>> responseCall = RadioRequests.searchDynamics(createRequest(1,10));
            Response<ResponseWrapper<List<DynamicItem>>> response = responseCall.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<DynamicItem>> res = response.body();
                if (res.code == 200){
                    loadState.postValue(TaskResult.SUCCESS_RESULT);

                    List<DynamicItem> list = res.getData();
                    Logger.log("dynamic  loadInitial list size:"+list.size());
                    // Numbers each item's images by position from 1, for example three images get
                    // ids 1, 2 and 3. The count restarts for every item, and items without images
                    // are skipped.
                    for (DynamicItem dynamicItem : list) {
                        List<StationMediaBean> imageVos = dynamicItem.getDynamicImageVos();
                        if (imageVos!=null&&imageVos.size()>0){
                            for (int i=0;i<imageVos.size();i++){
                                StationMediaBean item = imageVos.get(i);
                                item.setId(i+1);
                            }
                        }
                    }
                    
                    // Ten or more items give next key 2, and fewer end paging. The previous key is
                    // null, so loadBefore is never asked for data.
                    if (res.data.size()>=10){
                        callback.onResult(res.data,0,res.data.size(),null,2);
                    }else {
                        callback.onResult(res.data,0,res.data.size(),null,null);
                    }

                }else {
                    loadState.postValue(TaskResult.failure(res.code,res.message));
                }
            }else {

                loadState.postValue(TaskResult.failure(response.code(),response.message()));
            }
        }catch (Exception e){
            loadState.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }
    }

    /**
     * Only logs, since no previous key is ever given.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DynamicItem> callback) {
        Logger.log("dynamic DataSource  loadBefore,parms:"+params.requestedLoadSize+" ,"+params.key);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DynamicItem> callback) {
        Logger.log("dynamic  loadAfter,parms:"+params.requestedLoadSize+" ,"+params.key);
        try {
            // params.key is the page number handed on by the prior page: 2, then 3, and so on
            // while pages come back full.
            Call<ResponseWrapper<List<DynamicItem>>> responseCall = RadioRequests.searchDynamics(createRequest(params.key,10));
            Response<ResponseWrapper<List<DynamicItem>>> response = responseCall.execute();
            if (response.code() == HttpURLConnection.HTTP_OK){
                ResponseWrapper<List<DynamicItem>> res = response.body();
                if (res.code == 200) {
                    List<DynamicItem> list = res.getData();
                    Logger.log("dynamic  loadAfter list size:"+list.size());
                    for (DynamicItem dynamicItem : list) {
                        List<StationMediaBean> imageVos = dynamicItem.getDynamicImageVos();
                        if (imageVos!=null&&imageVos.size()>0){
                            for (int i=0;i<imageVos.size();i++){
                                StationMediaBean item = imageVos.get(i);
                                item.setId(i+1);
                            }
                        }
                    }
                    if (res.data.size() >= 10) {

                        callback.onResult(res.data, params.key + 1);
                    } else {
                        callback.onResult(res.data, null);
                    }

                }else {
                    // Later pages post only failures, so the load state keeps the success value
                    // from loadInitial while they load.
                    loadState.postValue(TaskResult.failure(res.code,res.message));
                }
            }else {
                loadState.postValue(TaskResult.failure(response.code(),response.message()));
            }
        }catch (Exception e){
            loadState.postValue(TaskResult.NET_INTERRUPT_RESULT);
        }
    }

    /**
     * Builds the search body from location, page number, page size and this source's query type.
     */
    public final QueryDynamicReq createRequest(int pageNum, int pageSize){

        // Read on each request, so every page carries the location the user manager holds at that
        // time.
        LocationInfo location = UserManager.getInstance().getFeatureConfig();

        QueryDynamicReq req=new QueryDynamicReq();
        req.setLocationInfo(location);
        req.setPn(pageNum);
        req.setPs(pageSize);
        req.setQueryType(queryType);
        return req;
    }

    public static class DynamicDataSourceFactory extends DataSource.Factory<Integer, DynamicItem> {

        /**
         * Replaced on each create, so refresh reaches only the current source.
         */
        public WeakReference<DynamicDataSource> dataSourceRef;
        public MutableLiveData<TaskResult> loadState = new MutableLiveData<>();
        public int queryType;

        /**
         * Invalidating the newest source makes the paging library call create again and reload
         * from page 1 with the same query type and load state. Does nothing before the first
         * create or once the source is gone.
         */
        public ListLiveHolder.Refresher refreshListener=new ListLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if (dataSourceRef!=null&&dataSourceRef.get()!=null){
                    dataSourceRef.get().invalidate();
                }
            }
        };

        public DynamicDataSourceFactory(int queryType){
            this.queryType=queryType;
        }

        @NonNull
        @Override
        public DataSource<Integer, DynamicItem> create() {
            DynamicDataSource dataSource = new DynamicDataSource(queryType,loadState);
            dataSourceRef = new WeakReference<>(dataSource);
            return dataSource;
        }

        public MutableLiveData<TaskResult> getLoadState(){
            return loadState;
        }
    }
}
