/*
 * Stand-in for the Unity engine's player view; not the real engine. It is a plain FrameLayout that
 * remembers the activity it was made for, and UnitySendMessage prints each message to the game
 * and keeps its text, in order, where the start and the tests can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity of the last player made. */
    public static Activity currentActivity;

    /** The text of every message sent to the game, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Activity pActivity) {
        super(pActivity);
        currentActivity = pActivity;
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
        messages.add(msg);
    }
}
