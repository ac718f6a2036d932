/*
 * Builds album request beans and sends them through AlbumApi. Each static helper makes a proxy
 * from the LiveData Retrofit client and reads the current login token from UserManager at call
 * time. It then fills one request bean from its arguments and returns the LiveData from the
 * matching endpoint, which the caller observes for the result.
 */
package app.userlist;

import androidx.lifecycle.LiveData;

import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.AlbumBean;
import app.net.bean.MyAlbumParm;
import app.net.bean.UserIdBean;
import app.user.bean.AlbumApplyReq;
import app.user.bean.AlbumReadReq;

import java.util.List;

/**
 * @describe 查看图片
 */
public class AlbumRequests {

    /**
     * albumBean must be non-null, because its id and file type identify the album. userId is sent
     * as the owner's id.
     */
    public static LiveData<ResponseWrapper<Void>> markAlbumRead( long userId,boolean isFired, AlbumBean albumBean) {
        AlbumApi api = NetworkClients.getLiveDataRetrofit().create(AlbumApi.class);
        String token = UserManager.getInstance().getLoginToken();
        AlbumReadReq request = new AlbumReadReq();
        request.setAlbumId(albumBean.getId());
        request.setFileType(albumBean.getFileType());
        // The server gets the flag as a byte: isFired true sends 1 and false sends 0.
        if (isFired) {
            request.setFired((byte) 1);
        } else {
            request.setFired((byte) 0);
        }
        request.setOwnUserId(userId);
        return api.readAlbum(token, request);
    }

    public static LiveData<ResponseWrapper<List<AlbumBean>>> searchAlbums( long userId) {
        AlbumApi api = NetworkClients.getLiveDataRetrofit().create(AlbumApi.class);
        String token = UserManager.getInstance().getLoginToken();
        MyAlbumParm request = new MyAlbumParm();
        request.setUserId(userId);
        return api.searchAlbums(token, request);
    }

    /**
     * url goes into the request's image URL and userId into its owner id.
     */
    public static LiveData<ResponseWrapper<Void>> applyAlbum(String url,  long userId) {
        AlbumApi api = NetworkClients.getLiveDataRetrofit().create(AlbumApi.class);
        String token = UserManager.getInstance().getLoginToken();
        AlbumApplyReq req = new AlbumApplyReq();
        req.setImageUrl(url);
        req.setOwnUserId(userId);
        return api.applyAlbum(token, req);
    }

    public static LiveData<ResponseWrapper<Void>> unbanAlbum( long userId) {
        AlbumApi api = NetworkClients.getLiveDataRetrofit().create(AlbumApi.class);
        String token = UserManager.getInstance().getLoginToken();
        UserIdBean param = new UserIdBean();
        param.setUserId(userId);
        return api.unbanAlbum(token, param);
    }
}
