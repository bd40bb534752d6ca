/*
 * Stand-in for okhttputils' GET builder (see OkHttpUtils).
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
