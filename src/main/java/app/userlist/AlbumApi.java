/*
 * Declares four album endpoints for Retrofit. Each method posts a request bean as the body, sends
 * the caller's token in the aqsToken header and returns the wrapped reply as LiveData.
 */
package app.userlist;

import androidx.lifecycle.LiveData;

import app.net.ResponseWrapper;
import app.net.bean.AlbumBean;
import app.net.bean.MyAlbumParm;
import app.net.bean.UserIdBean;
import app.user.bean.AlbumApplyReq;
import app.user.bean.AlbumReadReq;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AlbumApi {

    /**
     * Only this endpoint replies with data, the album list. The other three return only the
     * wrapper's status.
     */
    @POST("aqs/uapi/album/search")
    LiveData<ResponseWrapper<List<AlbumBean>>> searchAlbums(@Header("aqsToken") String token, @Body MyAlbumParm request);

    @POST("aqs/uapi/album/read")
    LiveData<ResponseWrapper<Void>> readAlbum(@Header("aqsToken") String token, @Body AlbumReadReq albumReadReq);

    @POST("aqs/uapi/album/apply")
    LiveData<ResponseWrapper<Void>> applyAlbum(@Header("aqsToken") String token, @Body AlbumApplyReq albumApplyReq);

    @POST("aqs/uapi/album/unban")
    LiveData<ResponseWrapper<Void>> unbanAlbum(@Header("aqsToken") String token, @Body UserIdBean userIdBean);
}
