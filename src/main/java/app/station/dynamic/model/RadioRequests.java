/*
 * Static wrappers that build each radio API call. Each one creates a RadioApi proxy from the
 * shared network clients, reads the current login token and fills the request body from plain
 * arguments. Calls that return Call come from getRetrofit and are not started here, so the caller
 * must execute or enqueue them; those that return LiveData come from getLiveDataRetrofit. No state
 * is kept between calls, so each request uses the token held at the moment it is built.
 */
package app.station.dynamic.model;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.bean.MyDynamicInfo;
import com.milavia.taohua.main.station.model.DynamicItem;

import app.net.bean.AddCommentParm;
import app.net.bean.CommentDeleteRequest;
import app.net.bean.CommentInfo;
import app.net.bean.CommentParm;
import app.net.bean.MyDynamicParm;
import app.net.bean.ResultCode;
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.program.model.ContentLink;
import app.program.model.PraiseReq;
import app.program.model.ProgramItem;
import app.program.model.ProgramSignUpReq;
import app.program.model.QueryDynamicReq;
import app.program.model.QueryUserDynamicReq;
import app.program.model.StationMediaBurnReq;

import java.util.List;

import retrofit2.Call;

public class RadioRequests {


    /**
     * DynamicDataSource runs the returned Call with a blocking execute on the paging thread.
     */
    public static Call<ResponseWrapper<List<DynamicItem>>> searchDynamics(QueryDynamicReq queryDynamicReq){
        // A new proxy is created on every call; nothing is cached in this class.
        RadioApi radioApi = NetworkClients.getRetrofit().create(RadioApi.class);
        return radioApi.searchDynamics(UserManager.getInstance().getLoginToken(),queryDynamicReq);
    }

    public static LiveData<ResponseWrapper<BannerContent>> getBannerContent(BannerContentQuery bannerContentQuery){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        return radioApi.getBannerContent(UserManager.getInstance().getLoginToken(),bannerContentQuery);
    }

    /**
     * TrendDataSource pages a given user's dynamics with this call, which is returned unstarted.
     */
    public static Call<ResponseWrapper<List<DynamicItem>>> listOtherDynamics(QueryUserDynamicReq queryDynamicReq){
        RadioApi radioApi = NetworkClients.getRetrofit().create(RadioApi.class);
        return radioApi.listOtherDynamics(UserManager.getInstance().getLoginToken(),queryDynamicReq);
    }



    public static LiveData<ResponseWrapper<List<ContentLink>>> listBanners(BannerPageInfo bannerPageInfo){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        return radioApi.listBanners(UserManager.getInstance().getLoginToken(),bannerPageInfo);
    }

    /**
     * Used by CommentDataSource; the CommentParm must already carry the page number, page size and
     * radio id.
     */
    public static Call<ResponseWrapper<List<CommentInfo>>> searchComments(CommentParm req){
        RadioApi radioApi = NetworkClients.getRetrofit().create(RadioApi.class);
        return radioApi.searchComments(UserManager.getInstance().getLoginToken(),req);
    }

    /**
     * 查看个人
     */
    public static Call<ResponseWrapper<List<MyDynamicInfo>>> listMyDynamics(int pageNum,int pageSize){
        RadioApi radioApi = NetworkClients.getRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();
        // Only the page number and page size go in the body.
        MyDynamicParm req=new MyDynamicParm();
        req.setPn(pageNum);
        req.setPs(pageSize);
        return radioApi.listMyDynamics(token,req);
    }

    /**
     * 标记消息为已读
     */
    public static LiveData<ResponseWrapper<Void>> markCommentRead(int imageIndex,long radioId){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();

        StationMediaBurnReq req=new StationMediaBurnReq();
        // fired is set to 1 on every call, and the image index and radio id complete the body.
        req.setFired((byte) 1);
        req.setImageIndex(imageIndex);
        req.setRadioId(radioId);
        return radioApi.markCommentRead(token,req);
    }

    public static LiveData<ResponseWrapper<Void>> deleteComment(long commentId){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();
        // The body holds only the comment id.
        CommentDeleteRequest req=new CommentDeleteRequest();
        req.setId(commentId);
        return radioApi.deleteComment(token,req);
    }

    public static LiveData<ResponseWrapper<Void>> addEnroll(long radioId,String imageUrl){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();
        // The enrollment body is the radio id and the image URL.
        ProgramSignUpReq req=new ProgramSignUpReq();
        req.setRadioId(radioId);
        req.setImageUrl(imageUrl);
        return radioApi.addEnroll(token,req);
    }

    public static LiveData<ResponseWrapper<Void>> addComment(long radioId,String content,boolean answer,long userId){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();
        // answer and userId are passed through unchanged, along with the content and the radio id.
        AddCommentParm req=new AddCommentParm();
        req.setContent(content);
        req.setRadioId(radioId);
        req.setAnswer(answer);
        req.setUserId(userId);
        return radioApi.addComment(token,req);
    }

    public static LiveData<ResponseWrapper<Void>> deleteRadio(long radioId){
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        // The radio id goes in the path, and a new ResultCode fills the POST body.
        return radioApi.deleteRadio(UserManager.getInstance().getLoginToken(),radioId,new ResultCode());
    }

    public static LiveData<ResponseWrapper<Void>> addPraise(long radioId){

        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        String token = UserManager.getInstance().getLoginToken();
        // The praise body holds only the radio id.
        PraiseReq req=new PraiseReq();
        req.setRadioId(radioId);
        return radioApi.addPraise(token,req);
    }



    public static LiveData<ResponseWrapper<ProgramItem>> getProgram(long userId) {
        RadioApi radioApi = NetworkClients.getLiveDataRetrofit().create(RadioApi.class);
        // The user id goes in the path and a new ResultCode is the body, as for deleteRadio.
        return radioApi.getProgram(UserManager.getInstance().getLoginToken(),userId,new ResultCode());
    }

}
