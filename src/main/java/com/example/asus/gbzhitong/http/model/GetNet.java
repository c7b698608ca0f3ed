/*
 * Sends HTTP requests through the OkHttpClient held by OkGo and posts the outcome to a
 * RequestListener on the main thread of the Context given at construction. setRequestListener must
 * be called before any request, because send calls startLoading at once on the caller's thread and
 * the callbacks later read the same field. The request methods differ only in how they build the
 * request, and each ends in send. parseCacheData is never called by this class.
 */
package com.example.asus.gbzhitong.http.model;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request helper: sends a request through OkGo's OkHttpClient and hands the reply body (or the
 * failure) to the RequestListener on the main thread.
 */
public class GetNet {

    /**
     * Bound to the main looper so parseData and parseErrorData run on the UI thread, where
     * listeners touch views.
     */
    private final Handler mHandler;
    private RequestListener mListener;

    public GetNet(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    public void getRequestJsonData(String url) {
        getRequestJsonData(url, new HashMap<>());
    }

    /**
     * GET with the params added to the URL's query string.
     */
    public void getRequestJsonData(String url, HashMap<String, String> params) {
        // addQueryParameter encodes each value and appends it after any query already in the URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(builder.build()));
    }

    /**
     * Form POST of the params; the callers put any token in the params themselves.
     */
    public void postRequestJsonDataByToken(String url, HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()));
    }

    /**
     * Multipart POST: each param is a form part and each file a part named "files[]".
     */
    public void getRequestJsonDataByToken3(String url, HashMap<String, String> params, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (File file : files) {
            body.addFormDataPart("files[]", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        send(new Request.Builder().url(url).post(body.build()));
    }

    private void send(Request.Builder request) {
        mListener.startLoading();
        OkGo.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the listener as the exception's text, not as a body.
                mHandler.post(() -> mListener.parseErrorData(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on the OkHttp worker thread and only the resulting string
                    // crosses to the main thread. Any HTTP status, error codes included, goes to
                    // parseData with its body.
                    String body = response.body().string();
                    mHandler.post(() -> mListener.parseData(body));
                } catch (IOException e) {
                    // A failure while reading the body is reported the same way as a transport
                    // failure.
                    onFailure(call, e);
                }
            }
        });
    }

    public interface RequestListener {
        void startLoading();

        void parseData(String result);

        void parseErrorData(String error);

        void parseCacheData(String cache);
    }
}
