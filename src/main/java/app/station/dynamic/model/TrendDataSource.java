/*
 * Pages one user's dynamics, 10 a page, with blocking Retrofit calls on the paging thread. It
 * reports progress through a load-state LiveData shared with its factory. loadInitial posts
 * running, fetches page 1, posts success or a failure and hands the items on with next key 2;
 * loadAfter fetches the page named by its key and posts only failures. Each item's images are
 * numbered from 1 before the list is passed on. The nested factory makes a new source for each
 * list generation and keeps a weak reference so its refresher can invalidate the newest one.
 */
package app.station.dynamic.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;

import app.net.ResponseWrapper;
import app.net.TaskResult;
import app.user.bean.ListLiveHolder;
import app.program.model.QueryUserDynamicReq;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrendDataSource extends PageKeyedDataSource<Integer, DynamicItem> {

    /**
     * Shared with the factory and every source it creates. postValue is used because loads run off
     * the main thread.
     */
    public MutableLiveData<TaskResult> loadState;

    /**
     * createRequest copies it into every request body.
     */
    public long userId;

    public TrendDataSource(long userId, MutableLiveData<TaskResult> loadState){
        this.userId=userId;
        this.loadState=loadState;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, DynamicItem> callback) {

        try {
            // Running is posted first, and success, failure or network-interrupt replaces it on
            // every exit path.
            loadState.postValue(TaskResult.RUNNING_RESULT);
            Call<ResponseWrapper<List<DynamicItem>>> responseCall = RadioRequests.listOtherDynamics(createRequest(1,10));
            Response<ResponseWrapper<List<DynamicItem>>> response = responseCall.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<DynamicItem>> res = response.body();
                if (res.code == 200){
                    loadState.postValue(TaskResult.SUCCESS_RESULT);

                    // Image ids restart at 1 for each item, for example an item with two images
                    // gets 1 and 2 and the next item starts again at 1. Items without images are
                    // left as they are.
                    for (DynamicItem dynamicItem : res.getData()) {
                        List<StationMediaBean> imageVos = dynamicItem.getDynamicImageVos();
                        if (imageVos!=null&&imageVos.size()>0){
                            for (int i=0;i<imageVos.size();i++){
                                StationMediaBean item = imageVos.get(i);
                                item.setId(i+1);
                            }
                        }
                    }
                    
                    // Ten or more items give next key 2, and fewer end the list. The previous key
                    // is null, so loadBefore is never asked for data.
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
        Logger.log("Trend DataSource  loadBefore,parms:"+params.requestedLoadSize+" ,"+params.key);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DynamicItem> callback) {
        Logger.log("dynamic  loadAfter,parms:"+params.requestedLoadSize+" ,"+params.key);
        try {
            // params.key is the page number handed on by the prior page, so pages go 2, 3 and so
            // on while each one comes back full.
            Call<ResponseWrapper<List<DynamicItem>>> responseCall = RadioRequests.listOtherDynamics(createRequest(params.key,10));
            Response<ResponseWrapper<List<DynamicItem>>> response = responseCall.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<DynamicItem>> res = response.body();
                if (res.code == 200){
                    for (DynamicItem dynamicItem : res.getData()) {
                        List<StationMediaBean> imageVos = dynamicItem.getDynamicImageVos();
                        if (imageVos!=null&&imageVos.size()>0){
                            for (int i=0;i<imageVos.size();i++){
                                StationMediaBean item = imageVos.get(i);
                                item.setId(i+1);
                            }
                        }
                    }
                    // For example, 10 items with key 3 set next key 4, and 6 items set null, which
                    // stops paging.
                    if (res.data.size()>=10){
                        callback.onResult(res.data,params.key+1);
                    }else {
                        callback.onResult(res.data,null);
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
     * The body is the user id, page number and page size; the user id is read from the field on
     * each call.
     */
    public final QueryUserDynamicReq createRequest(int pageNum, int pageSize){
        QueryUserDynamicReq req=new QueryUserDynamicReq();
        req.setUserId(userId);
        req.setPn(pageNum);
        req.setPs(pageSize);
        return req;
    }

    public static class TrendDataSourceFactory extends DataSource.Factory<Integer, DynamicItem> {

        public WeakReference<TrendDataSource> dataSourceRef;
        public MutableLiveData<TaskResult> loadState = new MutableLiveData<>();
        /**
         * Passed unchanged to every source that create builds.
         */
        public long  userId;

        /**
         * Invalidating the newest source makes the paging library call create again and reload
         * from page 1 for the same user. Nothing happens before the first create or once the weak
         * reference is cleared.
         */
        public ListLiveHolder.Refresher refreshListener=new ListLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if (dataSourceRef!=null&&dataSourceRef.get()!=null){
                    dataSourceRef.get().invalidate();
                }
            }
        };

        public TrendDataSourceFactory(long userId){
            this.userId=userId;
        }

        @NonNull
        @Override
        public DataSource<Integer, DynamicItem> create() {
            TrendDataSource dataSource = new TrendDataSource(userId,loadState);
            // Replaced on each create, so refresh reaches only the current source. It is weak, so
            // the factory does not keep the source alive.
            dataSourceRef = new WeakReference<>(dataSource);
            return dataSource;
        }

        public MutableLiveData<TaskResult> getLoadState(){
            return loadState;
        }
    }
}
