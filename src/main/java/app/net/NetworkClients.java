package app.net;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two Retrofit clients of the app, both on the backend's host root. The address is a setting:
 * the system property "app.baseUrl" (the start and the tests point it at their server).
 */
public class NetworkClients {

    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    private static Retrofit retrofit;
    private static Retrofit liveDataRetrofit;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://localhost/");
    }

    /** Plain Retrofit: services return Call. */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = builder().build();
        }
        return retrofit;
    }

    /** Retrofit whose services return LiveData<ResponseWrapper<T>>. */
    public static synchronized Retrofit getLiveDataRetrofit() {
        if (liveDataRetrofit == null || !liveDataRetrofit.baseUrl().toString().equals(getBaseUrl())) {
            liveDataRetrofit = builder().addCallAdapterFactory(new LiveDataCallAdapterFactory()).build();
        }
        return liveDataRetrofit;
    }

    public static Retrofit getInstance() {
        return getLiveDataRetrofit();
    }

    private static Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(new OkHttpClient())
                // as Retrofit does on Android: Call callbacks run on the main thread
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create());
    }

    /**
     * Starts the call when the LiveData first becomes active and posts the reply. A failed call
     * posts code -1 with the error's message; an HTTP error without a body posts the HTTP code.
     * LiveData<Response<T>> gets the HTTP response itself, or null when the call failed.
     */
    static class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != LiveData.class) {
                return null;
            }
            Type valueType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // LiveData<Response<T>> hands on the whole HTTP response instead of its body
            final boolean wholeResponse = getRawType(valueType) == Response.class;
            final Type bodyType = wholeResponse ? getParameterUpperBound(0, (ParameterizedType) valueType) : valueType;
            return new CallAdapter<Object, LiveData<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public LiveData<Object> adapt(final Call<Object> call) {
                    return new LiveData<Object>() {
                        final AtomicBoolean started = new AtomicBoolean(false);

                        @Override
                        protected void onActive() {
                            if (!started.compareAndSet(false, true)) {
                                return;
                            }
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    if (wholeResponse) {
                                        postValue(response);
                                    } else if (response.body() != null) {
                                        postValue(response.body());
                                    } else {
                                        postValue(new ResponseWrapper<>(response.code(), response.message()));
                                    }
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    postValue(wholeResponse ? null : new ResponseWrapper<>(-1, t.getMessage()));
                                }
                            });
                        }
                    };
                }
            };
        }
    }
}
