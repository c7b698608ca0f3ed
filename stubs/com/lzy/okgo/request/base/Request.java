// Stand-in for OkGo 3.x's Request: sends the call on OkGo's OkHttpClient and reports to an AbsCallback.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * onStart runs on the main thread before the call, convertResponse on OkHttp's thread, and
     * onSuccess/onError on the main thread. An IOException is retried OkGo's retry count times.
     */
    public void execute(AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> {
            callback.onStart(this);
            OkGo.getInstance().getOkHttpClient()
                    .newCall(new okhttp3.Request.Builder().url(url).tag(tag).build())
                    .enqueue(new Callback() {
                        private int retries = OkGo.getInstance().getRetryCount();

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (retries-- > 0) {
                                call.clone().enqueue(this);
                            } else {
                                HttpUtils.runOnUiThread(() -> callback.onError(new Response<>(null)));
                            }
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) {
                            try {
                                // like OkGo, 404 and server errors are not converted
                                if (response.code() == 404 || response.code() >= 500) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                T body = callback.convertResponse(response);
                                HttpUtils.runOnUiThread(() -> callback.onSuccess(new Response<>(body)));
                            } catch (Throwable t) {
                                HttpUtils.runOnUiThread(() -> callback.onError(new Response<>(null)));
                            } finally {
                                response.close();
                            }
                        }
                    });
        });
    }
}
