package app.client.core.net.api;

import androidx.lifecycle.LiveData;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Sends a file to the upload address that file/uploadInfo returned, with that reply's headers.
 */
public interface UploadApi {
    @PUT
    LiveData<Response<Void>> upload(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
}
