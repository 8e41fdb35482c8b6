/*
 * Host activity of the Unity player: onCreate makes the player view, sets it as the whole content
 * view and gives it focus. GameMainActivity extends it and reaches the player through
 * mUnityPlayer.
 */
package com.ixderia.hcr;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
