/*
 * Sends JSON and form-encoded POST requests through one Retrofit client and delivers the results
 * to an ApiRequestListener on the Android main thread. The constructor builds the OkHttpClient
 * first, then the Retrofit instance that wraps it, then the RequestApi proxy, and each step needs
 * the field the previous step set. Every request passes through a body-level logging interceptor
 * and through an interceptor that stamps four account and device headers. Both exec methods run
 * the call on the io scheduler, pass it through ErrorResumeFunction and ResponseFunction, and turn
 * the emitted result into a JSON string for the listener.
 */
package com.common.newnet;

import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.commonkit.util.Log;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.callback.IRequestNetPre;
import com.common.newnet.ex.ApiException;
import com.common.newnet.fun.ErrorResumeFunction;
import com.common.newnet.fun.ResponseFunction;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {

    private static final String TAG = NetWorkManager.class.getSimpleName();
    /**
     * Shared Gson instance that reqParams uses to serialize non-string request payloads.
     */
    public static final Gson GSON = new Gson();
    public static final String UC_HAIRUO_UCBEARER_UCID = "ucbearer-ucid";
    public static final String UC_HAIRUO_UCBEARER_TOKEN = "ucbearer-token";//uc token 获取uctoken
    public static final String UC_HAIRUO_UCBEARER_DEVICECODE = "ucbearer-devicecode";//设备标识
    public static final String UC_HAIRUO_UCBEARER_CLIENTID = "ucbearer-clientid";//200
    private OkHttpClient mOkHttpClient;
    // 标准连接超时时间.
    public static final int CONNECTION_TIMEOUT = 30000;

    // 标准读取超时时间.
    public static final int SOCKE_TTIMEOUT = 30000;
    private Retrofit mRetrofit;
    private RequestApi mRequestApi;

    /**
     * The order matters. getRetrofit reads mOkHttpClient and getRequestApi reads mRetrofit, so
     * swapping these calls would hand a null client or a null Retrofit to the next step.
     */
    public NetWorkManager() {
        mOkHttpClient = getOkHttpClient();
        mRetrofit = getRetrofit();
        mRequestApi = getRequestApi();
    }

    /**
     * The instance is created through the holder class below on the first call, and class
     * initialization makes that creation thread-safe.
     */
    public static NetWorkManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Builds Retrofit once with the shared client, Gson conversion and the RxJava2 call adapter;
     * later calls return the cached instance.
     */
    private Retrofit getRetrofit() {
        if (null == mRetrofit) {
            mRetrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(getDomain())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    private RequestApi getRequestApi() {
        if (null == mRequestApi) {
            synchronized (RequestApi.class) {
                mRequestApi = mRetrofit.create(RequestApi.class);
            }
        }
        return mRequestApi;
    }

    /**
     * Returns the cached client when one exists and otherwise builds it once, so callers outside
     * the class share the same client and its interceptors.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient != null) {
            // 已经创建，不再重复创建
            return mOkHttpClient;
        }

        // 打印报文
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d(TAG, message));
        // The BODY level logs complete request and response lines, headers and bodies for every
        // call through Log.d.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        logging.setLevel(level);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        httpClientBuilder.addInterceptor(logging)
                // 添加通用header
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request newRequest = request.newBuilder()
                                .header(UC_HAIRUO_UCBEARER_UCID, "" + AccountUtils.getNewUcId())
                                .header(UC_HAIRUO_UCBEARER_TOKEN, UcOpenSdk.getUcToken(AccountUtils.getNewUcId()))
                                .header(UC_HAIRUO_UCBEARER_DEVICECODE, SystemInfoUtil.getDeviceId(NewBridgeApplication.context))
                                .header(UC_HAIRUO_UCBEARER_CLIENTID, "200")
                                .method(request.method(), request.body())
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(SOCKE_TTIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(SOCKE_TTIMEOUT, TimeUnit.MILLISECONDS);

        mOkHttpClient = httpClientBuilder.build();
        return mOkHttpClient;
    }


    /**
     * 表单请求
     */
    public void execPostFormForHairuo(String path, Object params, ApiRequestListener listener, int methodTag, boolean showLoading) {
        // Each call creates a fresh RequestApi proxy from the shared Retrofit instead of using
        // mRequestApi.
        mRetrofit = getRetrofit();
        RequestApi request = mRetrofit.create(RequestApi.class);
        // The target path is sent both in the query string and as a form field. For example, path
        // "a/b" posts to the domain plus hairuo/request.ajax?path=a/b.
        final String url = getDomain() + "hairuo/request.ajax?path=" + path;
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        // Uses the main user id when it is positive and otherwise falls back to getNewUcId.
        long ucId = AccountUtils.getMainUserId() <= 0 ? AccountUtils.getNewUcId() : AccountUtils.getMainUserId();
        map.put("userid", ucId);
        // reqid and eventId come from two separate clock reads, so they are usually, though not
        // necessarily, equal.
        map.put("reqid", System.currentTimeMillis());
        map.put("eventId", System.currentTimeMillis());
        map.put("params", reqParams(params));

        // subscribeOn moves the network call onto the io scheduler. observeOn switches to the main
        // thread before the error and response functions, so those functions also run on the main
        // thread.
        Observable observable = request.doPostForm(map, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .flatMap(new ResponseFunction(showLoading));
        observable.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe!");
            }

            @Override
            public void onNext(Object result) {
                Log.d(TAG, "onNext!");
                try {
                    // The result is re-serialized to a JSON string before it reaches the listener.
                    // If serialization fails, the error is printed and the listener gets no
                    // callback.
                    String res = JsonUtils.fromObjectToJSONString(result);
                    if (listener != null) {
                        listener.onSuccess(methodTag, res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError, exception is: " + e.getMessage());
                // Only an ApiException reaches the listener; any other Throwable is just logged,
                // and the listener is never told about it.
                if (e instanceof ApiException) {
                    if (listener != null) {
                        listener.onError((ApiException) e);
                    }
                } else {
                    // 其它错误
                    Log.d(TAG, "onError! exception not belong to ApiException: " + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete!");
            }
        });

    }


    /**
     * JSON请求
     */
    public void execPostJson(Object data, String baseParam, IRequestNetPre requestNetPre, ApiRequestListener listener, boolean showloading, int methodTag) {
        // Both the payload wrapper and the listener are required; if either is null, the request
        // is silently not sent.
        if (requestNetPre == null || listener == null) {
            return;
        }
        mRetrofit = getRetrofit();
        RequestApi request = mRetrofit.create(RequestApi.class);
        // The payload is first turned into a string by reqParams and then wrapped by
        // requestNetPre. baseParam is the @Url, which Retrofit resolves against the base URL when
        // it is relative.
        Observable observable = request.doPostJsonData(requestNetPre.setRequestParams(reqParams(data)),
                baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .flatMap(new ResponseFunction(showloading));

        observable.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe!");
            }

            @Override
            public void onNext(Object result) {
                Log.d(TAG, "onNext!");
                try {
                    String res = JsonUtils.fromObjectToJSONString(result);
                    if (listener != null) {
                        listener.onSuccess(methodTag, res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError, exception is: " + e.getMessage());
                if (e instanceof ApiException) {
                    if (listener != null) {
                        listener.onError((ApiException) e);
                    }
                } else {
                    // 其它错误
                    Log.d(TAG, "onError! exception not belong to ApiException: " + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete!");
            }
        });
    }

    /**
     * Null becomes an empty string, a String passes through untouched, and anything else is
     * serialized with Gson. For example, a map with key a and value 1 becomes {"a":1}, while the
     * string {"a":1} is used as it is and not quoted again.
     */
    private static String reqParams(Object data) {
        String reqParams = "";
        if (data == null) {
            return reqParams;
        }
        if (data instanceof String) {
            reqParams = (String) data;
        } else {
            reqParams = GSON.toJson(data);
        }
        return reqParams;
    }

    /**
     * Holder class whose static field is initialized only when getInstance first touches it.
     */
    private static class SingleInstance {
        private static final NetWorkManager INSTANCE = new NetWorkManager();
    }

    private static String getDomain() {
        return "https://api.example/";
    }

}
