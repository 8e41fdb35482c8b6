/*
 * Starts a local JDK HTTP server that answers /json with a JSON object and any other path with
 * plain text, then posts to both through VolleyRequest. Each call's listener stores its response
 * or error in its own slot, and the test waits until both slots are set.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import static org.junit.Assert.assertEquals;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.ixderia.hcr.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VolleyRequestTest extends AppTestBase {

    /** Jobs 17-19 rules: a reply that is not a JSON object is an error for the JSON listener; JSON reaches onResponse. */
    @Test
    public void nonJsonReplyIsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/json") ? "{\"code\":2000}" : "not json")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            // Slot 0 gets the plain-text result and slot 1 the JSON one; either may hold a
            // response or an error.
            Object[] got = new Object[2];
            VolleyRequest.sendPostJsonObjectRequest(RuntimeEnvironment.getApplication(), base + "/text", null, listener(got, 0));
            VolleyRequest.sendPostJsonObjectRequest(RuntimeEnvironment.getApplication(), base + "/json", null, listener(got, 1));
            await(() -> got[0] != null && got[1] != null);
            // Text that is not a JSON object must arrive as a ParseError on the error path.
            assertEquals(ParseError.class, got[0].getClass());
            assertEquals(2000, ((JSONObject) got[1]).optInt("code"));
        } finally {
            // Stops the server at once, even when an assertion failed.
            http.stop(0);
        }
    }

    private static IJsonObjectHttpListener listener(Object[] pGot, int pIndex) {
        return new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject pJsonObject) {
                pGot[pIndex] = pJsonObject;
            }

            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                pGot[pIndex] = pVolleyError;
            }
        };
    }
}
