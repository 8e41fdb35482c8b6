/*
 * Stand-in for the channel login and billing SDK's entry point; not the real SDK. showAgreement
 * accepts at once. initSDK keeps the one callback through which every result comes back, posted
 * on the main thread; a result due while no callback is kept is dropped. login reports this
 * device's channel user: an id made once and kept in the activity's SharedPreferences, a uid
 * derived from it and a new token each time. pay keeps the request and answers with payResult,
 * which is "unpaid" (11) and has no setter: only a test may change it. The lifecycle members only
 * record their names in lifecycle, so a test can see what reached the SDK.
 */
package com.wanzi.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.wanzi.PayParams;
import com.wanzi.SDKCallBack;
import com.wanzi.UserExtraData;
import com.wanzi.sdk.model.SDKUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class API {
    /** Called once the user has accepted the agreement. */
    public interface AgreementCallback {
        void onAgree();
    }

    private static final API instance = new API();

    private static final String PREFS_NAME = "wanzi_sdk";
    private static final String KEY_USER_ID = "user_id";

    /** Names of the lifecycle members that reached the SDK, in order. */
    public final List<String> lifecycle = Collections.synchronizedList(new ArrayList<String>());

    private SDKCallBack mCallBack;
    private UserExtraData mLastReport;
    private PayParams mLastPayParams;
    // 10 支付成功, 11 支付失败, 33 取消支付
    private int payResult = 11;

    private API() {
    }

    public static API getInstance() {
        return instance;
    }

    public String getChannel() {
        return "wanzi";
    }

    public void showAgreement(Activity pActivity, AgreementCallback pCallback) {
        // 直接视为已同意
        if (pCallback != null) {
            pCallback.onAgree();
        }
    }

    public void initSDK(Activity pActivity, Bundle pSavedInstanceState, SDKCallBack pCallBack) {
        mCallBack = pCallBack;
        post(new Result() {
            @Override
            public void deliver(SDKCallBack pCb) {
                pCb.onInitResult(1);
            }
        });
    }

    public void login(Activity pActivity) {
        SharedPreferences prefs = pActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, userId).commit();
        }
        final SDKUser user = new SDKUser(userId, "wz" + userId.substring(0, 8), UUID.randomUUID().toString());
        post(new Result() {
            @Override
            public void deliver(SDKCallBack pCb) {
                pCb.onLoginResult(user);
            }
        });
    }

    public void logout(Activity pActivity) {
        post(new Result() {
            @Override
            public void deliver(SDKCallBack pCb) {
                pCb.onLogoutResult(1);
            }
        });
    }

    public void exit(Activity pActivity) {
        post(new Result() {
            @Override
            public void deliver(SDKCallBack pCb) {
                pCb.onExitResult(true);
            }
        });
    }

    public void reportUserInfo(Activity pActivity, UserExtraData pExtraData) {
        mLastReport = pExtraData;
    }

    public UserExtraData getLastReport() {
        return mLastReport;
    }

    public void pay(Activity pActivity, PayParams pPayParams) {
        mLastPayParams = pPayParams;
        final int result = payResult;
        post(new Result() {
            @Override
            public void deliver(SDKCallBack pCb) {
                pCb.onPayResult(result);
            }
        });
    }

    public PayParams getLastPayParams() {
        return mLastPayParams;
    }

    public void setScreenOrientation(int pOrientation) {
    }

    // 生命周期
    public void onCreate(Activity pActivity, Bundle pSavedInstanceState) {
        lifecycle.add("onCreate");
    }

    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        lifecycle.add("onActivityResult");
    }

    public void onConfigurationChanged(Configuration pNewConfig) {
        lifecycle.add("onConfigurationChanged");
    }

    public void onDestroy(Activity pActivity) {
        lifecycle.add("onDestroy");
    }

    public void onNewIntent(Intent pIntent) {
        lifecycle.add("onNewIntent");
    }

    public void onPause(Activity pActivity) {
        lifecycle.add("onPause");
    }

    public void onRequestPermissionsResult(int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        lifecycle.add("onRequestPermissionsResult");
    }

    public void onRestart(Activity pActivity) {
        lifecycle.add("onRestart");
    }

    public void onResume(Activity pActivity) {
        lifecycle.add("onResume");
    }

    public void onSaveInstanceState(Bundle pOutState) {
        lifecycle.add("onSaveInstanceState");
    }

    public void onStart(Activity pActivity) {
        lifecycle.add("onStart");
    }

    public void onStop(Activity pActivity) {
        lifecycle.add("onStop");
    }

    public void onWindowFocusChanged(boolean pHasFocus) {
        lifecycle.add("onWindowFocusChanged");
    }

    /** One result for the kept callback. */
    private interface Result {
        void deliver(SDKCallBack pCb);
    }

    /** Delivers on the main thread to the callback kept at that time; dropped when there is none. */
    private void post(final Result pResult) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDKCallBack cb = mCallBack;
                if (cb != null) {
                    pResult.deliver(cb);
                }
            }
        });
    }
}
