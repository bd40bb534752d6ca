/*
 * Base for one JSON HTTP call: a subclass supplies the URL, a JSON parameter object, optional
 * headers and a response parser, and exec builds a GET or POST request through OkHttpUtils under a
 * random tag. The response string is turned into a JSONObject, and its code and msg fields are
 * stored in resCode and resDesc before the subclass parser runs. The parsed value then goes to
 * onSuccess, while transport failures go to onError. The tag kept in requestTag lets cancel drop
 * the call later. execTest skips the network and replays onStart and onSuccess through a Handler
 * after two seconds.
 */
package com.tmall.base.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tmall.base.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public abstract class HttpJsonTask<T> {

    /**
     * Value of the response code field that marks success; execTest also writes it into resCode.
     */
    protected final int RES_CODE_SUCCESS = 1000;

    //session失效
    protected final int RES_CODE_SESSION_TIME_OUT = 2101;

    //重复登录
    protected final int RES_CODE_REPEAT = 2107;

    /**
     * Code and msg of the last response, set by preParse or execTest. resCode stays 0 and resDesc
     * null until a response arrives; a body that is not JSON with code and msg leaves -1 and an
     * empty string.
     */
    private int resCode;

    private String resDesc;

    /**
     * 请求唯一标识，取消时使用
     */
    private String requestTag = null;
    
    /**
     * 请求方式，默认GET
     */
    protected enum Method {GET, POST}

    /**
     * Subclasses override this to choose POST; only POST sends the generated JSON as the request
     * body.
     */
    public Method getMethod() {
        return Method.GET;
    }
    
    /* constructor */
    public HttpJsonTask() {

    }

    /**
     * 初始化请求参数，转换为字串。
     *
     * @return
     */
    private String generateParams() {
        // Returns the JSON text of initParams, an empty string when initParams returns null, and
        // null when building the parameters throws.
        String ret = null;
        try {
            JSONObject params = initParams();
            if (params == null) {
                ret = "";
            } else {
                ret = params.toString();
                LogUtils.d("---http param[" + requestTag + "] : " + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }
    /**
     * 初始化请求参数
     *
     * @return
     */
    protected abstract JSONObject initParams();

    /**
     * Headers
     * 
     * @return
     */
    protected Map<String, String> getHeaders(){
        // Null means no extra headers are added to the request.
        return null;
    }

    /**
     * 请求地址
     *
     * @return
     */
    protected abstract String initAction();

    /**
     * 解析请求返回的 json
     *
     * @return
     */
    protected abstract T parseResponse(JSONObject json);

    /**
     * 初始化请求参数，执行请求操作
     */
    public void exec() {
        // genTag keeps an existing tag, so a second exec on the same instance reuses the first
        // tag, and cancel then targets both calls.
        requestTag = genTag();
        final String url = initAction();
        // Parameters are built for every method, but for GET they are only logged; the URL from
        // initAction is requested unchanged.
        String param = generateParams();
        Map<String, String> headers = getHeaders();
        
        LogUtils.d("---http url[" + requestTag + "] : " + url);

        try {
            // onStart runs synchronously on the thread that called exec, before the request is
            // built; an exception from it is printed and does not stop the request.
            onStart();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        // http build
        OkHttpRequestBuilder httpBuilder = null;
        
        // method
        Method method = getMethod();
        if (method == Method.GET) {
            httpBuilder = OkHttpUtils.get();
        }
        
        if (method == Method.POST) {
            httpBuilder = OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(param);
        }
        
        // If an overridden getMethod returns null, no builder is created and the request is
        // skipped without any callback.
        if (httpBuilder != null) {
        	// 开始请求
            httpBuilder.url(url)
            		   .headers(headers)
            		   .tag(requestTag) // tag
            		   .build()
            		   .execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							try {
								LogUtils.d("---http error response[" + requestTag + "] : " + e.getMessage());
                                // Transport errors carry no server code, so onError always
                                // receives -1 together with the exception message.
                                int code = -1;
                                String msg = e.getMessage();
                                HttpJsonTask.this.onError(e, code, msg);
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
						}
						
						@Override
						public void onResponse(String response, int id) {
                            try {
                                // preParse must run first, because it fills resCode and resDesc,
                                // which parseResponse and onSuccess can read through getResCode
                                // and getResDesc.
                                JSONObject json = preParse(response);
                                LogUtils.d("---http result[" + requestTag + "] : " + response);
                                // A session-timeout code ends handling here with neither onSuccess
                                // nor onError. Every other code reaches onSuccess, including codes
                                // other than 1000. When the body was not valid JSON, json is null,
                                // parseResponse is skipped and onSuccess receives null.
                                if (resCode != RES_CODE_SESSION_TIME_OUT) {
                                    T t = null;
                                    if (json != null) {
                                        t = parseResponse(json);
                                    }
                                    HttpJsonTask.this.onSuccess(t);
                                }
                            } catch (Throwable e) {
                                // Exceptions from parsing or from onSuccess are only printed; they
                                // are not routed to onError.
                                e.printStackTrace();
                            }
						}
					});
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.d("---cancel tag:" + requestTag);
        // Before the first exec, requestTag is null, so cancel does nothing.
        if (!TextUtils.isEmpty(requestTag)) {
            OkHttpUtils.getInstance().cancelTag(requestTag);
        }
    }

    /**
     * 生成请求唯一标识
     *
     * @return
     */
    private String genTag() {
        if (TextUtils.isEmpty(requestTag)) {
            // Random tag from 0 to 999999, stored as text.
            int t = (int) (Math.random() * 1000000);
            requestTag = t + "";
        }
        return requestTag;
    }

    /**
     * 请求结果预处理，获取请求状态码
     */
    private JSONObject preParse(String str) {
        JSONObject json = null;
        try {
            json = new JSONObject(str);
            // getInt and getString throw when code or msg is missing, which takes the catch path
            // and discards the whole JSON object even though it parsed.
            resCode = json.getInt("code");
            resDesc = json.getString("msg");
        } catch (Exception e) {
            resCode = -1;
            resDesc = "";
            LogUtils.i(e.getMessage());
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * 网络请求开始前调用，主线程
     */
    public void onStart() {
    }

    /**
     * 网络请求成功，主线程
     *
     * @param t 解析请求返回结果
     */
    public void onSuccess(T t) {
    }

    /**
     * 网络请求失败
     *
     * @param throwable 异常
     * @param errorNo   错误代码
     * @param strMsg    错误描述
     */
    public void onError(Throwable throwable, int errorNo, String strMsg) {
        LogUtils.e("---errorNo:" + errorNo);
        LogUtils.e("---errorMsg:" + strMsg);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
     * task must be created on a thread with a Looper, such as the main thread. Message 1 calls
     * onStart; message 2 marks success and passes msg.obj to onSuccess.
     */
    private Handler testHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        onStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    resCode = RES_CODE_SUCCESS;
                    resDesc = "操作成功";
                    @SuppressWarnings("unchecked")
                    T t = (T) msg.obj;
                    try {
                        onSuccess(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 测试入口调用
     */
    @Deprecated
    public void execTest() {
        // parseResponse runs on this worker thread with a null argument, so subclasses used with
        // execTest must accept null; the two-second sleep imitates network delay.
        new Thread() {
            @Override
            public void run() {
                String url = initAction();
                String param = generateParams();

                LogUtils.d("---http url : " + url);
                LogUtils.d("---http param : " + param);

                resCode = RES_CODE_SUCCESS;
                resDesc = "成功";
                testHandle.sendEmptyMessage(1);
                try {
                    sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                T t = parseResponse(null);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = t;
                testHandle.sendMessage(msg);
            }
        }.start();
    }

    public int getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }
}
