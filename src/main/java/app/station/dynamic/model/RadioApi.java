/*
 * Retrofit declarations for the dynamics, comment, praise, enrollment, program, radio and banner
 * endpoints. Each is a POST that sends the login token in the aqsToken header. Methods that return
 * Call are run by the caller, as the paging data sources do with execute. Methods that return
 * LiveData need a Retrofit instance with a LiveData call adapter, which RadioRequests takes from
 * getLiveDataRetrofit. Paths are relative and resolve against that instance's base URL.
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
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RadioApi {



	/**
	 * The body carries location, page number, page size and query type, as set by
	 * DynamicDataSource.createRequest.
	 */
	@POST("aqs/uapi/radio/dynamic/search")
	Call<ResponseWrapper<List<DynamicItem>>> searchDynamics(@Header("aqsToken")String token, @Body QueryDynamicReq queryDynamicReq);

	/**
	 * Returns the same item type as the search, paged by the user id, page number and size that
	 * TrendDataSource sets.
	 */
	@POST("aqs/uapi/radio/dynamic/other")
	Call<ResponseWrapper<List<DynamicItem>>> listOtherDynamics(@Header("aqsToken")String token, @Body QueryUserDynamicReq queryDynamicReq);




	@POST("aqs/uapi/radio/praise/add")
	LiveData<ResponseWrapper<Void>> addPraise(@Header("aqsToken")String token, @Body PraiseReq req);

	@POST("aqs/uapi/radio/comment/add")
	LiveData<ResponseWrapper<Void>> addComment(@Header("aqsToken")String token, @Body AddCommentParm req);

	@POST("aqs/uapi/radio/enroll/add")
	LiveData<ResponseWrapper<Void>> addEnroll(@Header("aqsToken")String token, @Body ProgramSignUpReq req);

	@POST("aqs/uapi/radio/comment/del")
	LiveData<ResponseWrapper<Void>> deleteComment(@Header("aqsToken")String token, @Body CommentDeleteRequest req);

	/**
	 * The long argument fills the userId path segment; RadioRequests supplies a new ResultCode as
	 * the body.
	 */
	@POST("aqs/uapi/radio/program/{userId}")
	LiveData<ResponseWrapper<ProgramItem>> getProgram(@Header("aqsToken")String token, @Path("userId")long userId, @Body ResultCode requestBody);
	/**
	 * The radio id goes in the path, not in the body.
	 */
	@POST("aqs/uapi/radio/radio/del/{radioId}")
	LiveData<ResponseWrapper<Void>> deleteRadio(@Header("aqsToken")String token, @Path("radioId")long radioId, @Body ResultCode requestBody);

	@POST("aqs/uapi/radio/comment/read")
	LiveData<ResponseWrapper<Void>> markCommentRead(@Header("aqsToken")String token, @Body StationMediaBurnReq req);

	@POST("aqs/uapi/radio/dynamic/owner")
	Call<ResponseWrapper<List<MyDynamicInfo>>> listMyDynamics(@Header("aqsToken")String token, @Body MyDynamicParm req);


	/**
	 * 查询配置的banner
	 */
	@POST("aqs/uapi/sys/banner2list")
	LiveData<ResponseWrapper<List<ContentLink>>> listBanners(@Header("aqsToken") String token, @Body BannerPageInfo bannerParm);

	/**
	 * 根据id查询banner具体内容
	 */
	@POST("aqs/uapi/sys/bannerContentById")
	LiveData<ResponseWrapper<BannerContent>> getBannerContent(@Header("aqsToken") String token, @Body BannerContentQuery bannerContentQuery);

	/**
	 * Paged by the page number and size set on CommentParm and filtered by its radioId.
	 */
	@POST("aqs/uapi/radio/comment/search")
	Call<ResponseWrapper<List<CommentInfo>>> searchComments(@Header("aqsToken") String token, @Body CommentParm param);
}
