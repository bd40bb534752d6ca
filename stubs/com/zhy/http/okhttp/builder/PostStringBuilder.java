/*
 * Stand-in for okhttputils' builder of a POST with a string body (see OkHttpUtils).
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder {

    private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
    private String content;

    public PostStringBuilder mediaType(MediaType mediaType) {
        // A null media type is kept here, so the body goes out without a Content-Type, unlike
        // okhttputils, which falls back to plain text.
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.post(RequestBody.create(mediaType, content)).build();
    }
}
