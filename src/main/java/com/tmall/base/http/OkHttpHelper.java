/*
 * Configures the shared OkHttpUtils client: init builds an OkHttpClient with a logging interceptor
 * tagged "[tm]", a 15-second connect timeout and 60-second read and write timeouts, then installs
 * it globally for later requests.
 */
package com.tmall.base.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpHelper {

	private static OkHttpHelper instance = new OkHttpHelper();

	private OkHttpHelper() {
	}

	public static OkHttpHelper getInstance() {
		return instance;
	}

	public void init() {
	    OkHttpClient okHttpClient = new OkHttpClient.Builder()
	    		.addInterceptor(new LoggerInterceptor("[tm]", true))
	    		.connectTimeout(15000L, TimeUnit.MILLISECONDS)
	            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
	            .readTimeout(60000L, TimeUnit.MILLISECONDS)
	            .build();

	    OkHttpUtils.initClient(okHttpClient);
	}
}
