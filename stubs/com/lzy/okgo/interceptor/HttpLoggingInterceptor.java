// Stand-in for OkGo 3.x's HttpLoggingInterceptor: logs calls through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    /** The java.util.logging level the lines are logged at. */
    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + ' ' + request.url());
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            logger.log(colorLevel, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + ' ' + response.message() + ' ' + request.url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            logger.log(colorLevel, response.headers().toString());
        }
        // only text bodies, peeked so the caller can still read them (a download is left streaming)
        MediaType type = response.body().contentType();
        // At BODY this stub skips request bodies and logs only text or json responses, while OkGo
        // also logs plain-text request bodies and xml, html or form responses.
        if (printLevel == Level.BODY && type != null
                && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            logger.log(colorLevel, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
