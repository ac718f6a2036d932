/*
 * Loads a radio's comments page by page for the paging library, using blocking Retrofit calls on
 * the paging worker thread. loadInitial fetches page 1 with 20 items and passes the next page
 * number on to loadAfter, which asks for one page further each time until it returns no key. The
 * nested factory builds a new source for the current radio id each time the list is created or
 * invalidated. It keeps a weak reference to the newest source so its refresher can invalidate it.
 */
package app.station.dynamic.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.milavia.taohua.R;

import app.net.bean.CommentInfo;
import app.net.bean.CommentParm;
import app.net.ResponseWrapper;
import app.user.bean.ListLiveHolder;
import app.util.Logger;
import app.util.ThreadUtils;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 电台留言
 */
public class CommentDataSource extends PageKeyedDataSource<Integer, CommentInfo> {

    public RadioRequests requests;

    /**
     * Radio whose comments are fetched; createRequest copies it into every page request.
     */
    public Long radioId;

    public CommentDataSource(Long radioId){
        this.radioId=radioId;
        requests=new RadioRequests();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, CommentInfo> callback) {

        // execute() blocks, and the paging library runs loadInitial off the main thread. The key
        // and size hints in params are not used; the first request is always page 1 with 20 items.
        // A failed page is told in a toast, and the list stays as it is until a refresh.
        try {
            Call<ResponseWrapper<List<CommentInfo>>> responseCall = RadioRequests.searchComments(createRequest(1,20));
            Response<ResponseWrapper<List<CommentInfo>>> response = responseCall.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<CommentInfo>> res = response.body();
                if (res.code == 200){
                    if (res.data.size()>=20){
                        // With 20 or more items the next key is 2, and with fewer it is null and
                        // the list ends after this page, for example 20 items gives key 2 and 13
                        // items gives null. The previous key is always null, so the paging library
                        // never calls loadBefore.
                        callback.onResult(res.data,0,res.data.size(),null,2);
                    }else {
                        callback.onResult(res.data,0,res.data.size(),null,null);
                    }

                }else {
                    ThreadUtils.runOnMain(() -> ToastUtil.showToast(res.message));
                }
            }else {
                ThreadUtils.runOnMain(() -> ToastUtil.showToast(response.message()));
            }
        }catch (Exception e){
            ThreadUtils.runOnMain(() -> ToastUtil.showToastRes(R.string.tip_network_off));
        }
    }

    /**
     * Left empty because no previous key is ever handed out.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, CommentInfo> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, CommentInfo> callback) {
        Logger.log("comment  loadAfter,parms:"+params.requestedLoadSize+" ,"+params.key);
        try {
            // params.key is the number handed on by the prior page, 2 after the initial load, and
            // it goes up by one for each further page.
            Call<ResponseWrapper<List<CommentInfo>>> responseCall = RadioRequests.searchComments(createRequest(params.key,20));
            Response<ResponseWrapper<List<CommentInfo>>> response = responseCall.execute();
            Logger.log("request trend list response code:" + response.code());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseWrapper<List<CommentInfo>> res = response.body();
                if (res.code == 200){
                    if (res.data.size()>=10){
                        callback.onResult(res.data,params.key+1);
                    }else {
                        callback.onResult(res.data,null);
                    }

                }else {
                    ThreadUtils.runOnMain(() -> ToastUtil.showToast(res.message));
                }
            }else {
                ThreadUtils.runOnMain(() -> ToastUtil.showToast(response.message()));
            }
        }catch (Exception e){
            ThreadUtils.runOnMain(() -> ToastUtil.showToastRes(R.string.tip_network_off));
        }
    }

    /**
     * Builds the comment search body from the page number, the page size and this source's radio
     * id, once for each page.
     */
    public final CommentParm createRequest(int pageNum,int pageSize){
        CommentParm req=new CommentParm();
        req.setPn(pageNum);
        req.setPs(pageSize);
        req.setRadioId(radioId);
        return req;
    }



    public static class CommentDataSourceFactory extends DataSource.Factory<Integer, CommentInfo> {

        public WeakReference<CommentDataSource> dataSourceRef;
        private MutableLiveData<CommentDataSource> liveDataSource = new MutableLiveData<>();

        /**
         * Stays 0 until setRadioId is called. create reads it at that moment, so a new value only
         * reaches the next source, built after an invalidate.
         */
        public Long radioId=0L;

        /**
         * Invalidates the newest source if it is still reachable; the paging library then calls
         * create and reloads from page 1. Does nothing before the first create or after that
         * source has been collected.
         */
        public ListLiveHolder.Refresher refreshListener=new ListLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if (dataSourceRef!=null && dataSourceRef.get()!=null){
                    dataSourceRef.get().invalidate();
                }
            }
        };

        public void setRadioId(long radioId) {
            this.radioId = radioId;
        }

        @NonNull
        @Override
        public DataSource<Integer, CommentInfo> create() {
            CommentDataSource dataSource = new CommentDataSource(radioId);
            // Weak, so the factory does not keep a dropped source alive. It is replaced on each
            // create, so refresh reaches only the current source.
            dataSourceRef = new WeakReference<>(dataSource);
            return dataSource;
        }
    }
}
