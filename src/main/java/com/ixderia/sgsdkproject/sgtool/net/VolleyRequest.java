/*
 * Sends form-encoded POST requests through one shared Volley queue, made on first use from the
 * application context. Requests are never retried, so a POST reaches the server at most once.
 * Answers arrive on the main thread; the JSON variant turns a reply that is not a JSON object into
 * a ParseError.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Both public methods go through sendPost; they differ only in how the reply string is handed to
 * the listener.
 */
public class VolleyRequest {

    /**
     * Time allowed for the one attempt, in milliseconds; it is passed to the retry policy together
     * with zero retries and a backoff multiplier of 1.
     */
    private static final int TIMEOUT_MS = 10000;

    private static RequestQueue sRequestQueue;

    /**
     * synchronized, so concurrent first requests share one queue; using the application context
     * keeps this static queue from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context pContext) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(pContext.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static void sendPostJsonObjectRequest(Context pContext, String pUrl, Map<String, String> pParams,
                                                 final IJsonObjectHttpListener pListener) {
        sendPost(pContext, pUrl, pParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    // Only a top-level JSON object is accepted: an array or plain text throws
                    // JSONException and becomes a ParseError, so onResponse is never called with
                    // null.
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    pListener.onErrorResponse(new ParseError(e));
                    return;
                }
                // This call sits outside the try, so an exception thrown by the listener is not
                // mistaken for a parse failure.
                pListener.onResponse(json);
            }
        }, pListener::onErrorResponse);
    }

    public static void sendPostStringRequest(Context pContext, String pUrl, Map<String, String> pParams,
                                             final IStringHttpListener pListener) {
        // Method references adapt the listener to Volley's two callback types without a wrapper
        // class.
        sendPost(pContext, pUrl, pParams, pListener::onResponse, pListener::onErrorResponse);
    }

    private static void sendPost(Context pContext, String pUrl, Map<String, String> pParams,
                                 Response.Listener<String> pListener, Response.ErrorListener pErrorListener) {
        // 参数复制一份, 发送前调用方再改动也不影响本次请求; Volley不接受null值
        final Map<String, String> params = new HashMap<>();
        if (pParams != null) {
            for (Map.Entry<String, String> entry : pParams.entrySet()) {
                // A null value becomes "", so a null value for key "a" is sent as a=.
                params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, pUrl, pListener, pErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // 服务器没有声明charset时按UTF-8解析
                String text = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // No caching, so every call reaches the network.
        request.setShouldCache(false);
        // The second argument is the retry count; any value above zero would resend a POST after a
        // timeout even when the server had already handled the first one.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getRequestQueue(pContext).add(request);
    }
}
