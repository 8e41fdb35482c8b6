/*
 * Stand-in for the channel login and billing SDK's logged-in user; not the real SDK. Holds the
 * channel user id, the uid and the session token that login reports.
 */
package com.wanzi.sdk.model;

public class SDKUser {
    private final String userID;
    private final String uid;
    private final String token;

    public SDKUser(String userID, String uid, String token) {
        this.userID = userID;
        this.uid = uid;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "SDKUser{userID=" + userID + ", uid=" + uid + ", token=" + token + "}";
    }
}
