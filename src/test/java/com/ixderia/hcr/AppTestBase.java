package com.ixderia.hcr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.push.PushProxy;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.ixnora.bridge.ChannelSdk;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.wanzi.sdk.API;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.platform.PlatformServer;

/**
 * Runs the app under Robolectric with the platform stand-in in-process. The SDK keeps its state in
 * singletons, which live as long as the test JVM, so each test ends by dropping them, as a new
 * process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected PlatformServer server;
    protected ActivityController<GameMainActivity> controller;

    @Before
    public void startPlatform() throws Exception {
        server = PlatformServer.start();
        UnityPlayer.messages.clear();
    }

    @After
    public void dropSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{SGProxy.class, UserProxy.class, PayProxy.class, PushProxy.class,
                PluginFactory.class, DataConfigLoader.class}) {
            setField(cls, "instance", null);
        }
        Constructor<AdsProxy> ads = AdsProxy.class.getDeclaredConstructor();
        ads.setAccessible(true);
        setField(AdsProxy.class, "mAdsProxy", ads.newInstance());
        setField(ChannelSdk.getInstance(), "channelUserId", null);
        setField(ChannelSdk.getInstance(), "exitCustomParams", null);
        ChannelSdk.getInstance().sSdkOpenId = "";
        RequestQueue queue = (RequestQueue) getField(VolleyRequest.class, "sRequestQueue");
        if (queue != null) {
            queue.stop();
        }
        setField(VolleyRequest.class, "sRequestQueue", null);
        setField(API.getInstance(), "mCallBack", null);
        setField(API.getInstance(), "payResult", 11);
        setField(API.getInstance(), "mLastReport", null);
        setField(API.getInstance(), "mLastPayParams", null);
        API.getInstance().lifecycle.clear();
        GCloudAppLifecycle.Instance.events.clear();
        server.stop();
    }

    /** Starts GameMainActivity as PrivacyActivity does and waits for the device activation report. */
    protected GameMainActivity startGame() {
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity game = controller.get();
        game.InitUnityCallBackGameObject("SDKManager", "OnSdkMessage");
        await(() -> !server.getReports().isEmpty());
        return game;
    }

    /** Logs the game in through the channel stand-in and the platform's login check. */
    protected void login(GameMainActivity pGame) {
        pGame.Login("wx");
        await(() -> UnityPlayer.messages.contains("OnLoginSuccess"));
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier pCondition) {
        long end = System.currentTimeMillis() + 10000;
        while (!pCondition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Runs the main looper for a while, for checks that something did not happen. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long pMillis) {
        try {
            Thread.sleep(pMillis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a private field; pTarget is the object, or the class for a static field. */
    protected static void setField(Object pTarget, String pName, Object pValue) throws Exception {
        Class<?> cls = pTarget instanceof Class ? (Class<?>) pTarget : pTarget.getClass();
        Field field = cls.getDeclaredField(pName);
        field.setAccessible(true);
        field.set(pTarget instanceof Class ? null : pTarget, pValue);
    }

    protected static Object getField(Object pTarget, String pName) throws Exception {
        Class<?> cls = pTarget instanceof Class ? (Class<?>) pTarget : pTarget.getClass();
        Field field = cls.getDeclaredField(pName);
        field.setAccessible(true);
        return field.get(pTarget instanceof Class ? null : pTarget);
    }
}
