/*
 * Stand-in for com.ihsanbal.logging.LoggingInterceptor (not served here): an OkHttp interceptor
 * that logs each call through android.util.Log at the level set. Only the members the app calls.
 */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = builder.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        String requestLog = request.method() + " " + request.url();
        if (level != Level.BASIC) {
            requestLog += "\n" + request.headers();
        }
        Log.println(builder.priority, builder.requestTag, requestLog);
        Response response = chain.proceed(request);
        String responseLog = response.code() + " " + response.message() + " " + request.url();
        if (level != Level.BASIC) {
            responseLog += "\n" + response.headers();
        }
        if (level == Level.BODY) {
            responseLog += "\n" + response.peekBody(MAX_BODY).string();
        }
        Log.println(builder.priority, builder.responseTag, responseLog);
        return response;
    }

    public static class Builder {
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The android.util.Log priority to log at. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
