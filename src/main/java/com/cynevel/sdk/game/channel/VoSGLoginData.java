/*
 * The platform's login check answer ("data"): platform user id, token, names, channel user and
 * the extra object ret_ext.
 */
package com.cynevel.sdk.game.channel;

import org.json.JSONObject;

public class VoSGLoginData {

    public String mid;
    public String token;
    public String username;
    public String pwd;
    public String cid;
    public String cname;
    public String chead;
    public JSONObject retExtJSON;

    @Override
    public String toString() {
        // token和pwd不打印
        return "VoSGLoginData{mid=" + mid + ", username=" + username + ", cid=" + cid + ", cname=" + cname
                + ", chead=" + chead + ", retExtJSON=" + retExtJSON + "}";
    }
}
