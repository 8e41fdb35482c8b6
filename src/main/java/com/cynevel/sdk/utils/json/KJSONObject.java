/*
 * A JSONObject whose getters do not throw: getJSONObject gives null when the key is missing or not
 * an object, getString gives "" (or the given default) when the key is missing.
 */
package com.cynevel.sdk.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

public class KJSONObject extends JSONObject {

    public KJSONObject() {
        super();
    }

    public KJSONObject(String pJson) throws JSONException {
        super(pJson);
    }

    public static KJSONObject createJsonObject() {
        return new KJSONObject();
    }

    /** 不是对象或没有时返回null */
    @Override
    public KJSONObject getJSONObject(String pKey) {
        Object value = opt(pKey);
        if (value instanceof KJSONObject) {
            return (KJSONObject) value;
        }
        if (value instanceof JSONObject) {
            try {
                return new KJSONObject(value.toString());
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** 没有时返回"" */
    @Override
    public String getString(String pKey) {
        return getString(pKey, "");
    }

    public String getString(String pKey, String pDefault) {
        Object value = opt(pKey);
        if (value == null || value == JSONObject.NULL) {
            return pDefault;
        }
        return value.toString();
    }
}
