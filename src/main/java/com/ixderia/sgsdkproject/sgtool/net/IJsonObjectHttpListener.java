/*
 * Answer of VolleyRequest.sendPostJsonObjectRequest: the reply as a JSON object, or the error
 * (network failure, or a reply that is not a JSON object).
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IJsonObjectHttpListener {

    void onResponse(JSONObject response);

    void onErrorResponse(VolleyError error);
}
