/*
 * Shows a full-screen splash image from the host app's sg_splash layout and fades it in from half
 * to full opacity over two seconds. When the fade ends, it opens this package's activity for
 * action ixderia.MAIN and closes itself.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android raises an
        // error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout and image are resolved by name at runtime, so the host app's own sg_splash
        // and splash_img resources are used.
        int sgSplashId = this.getResources().getIdentifier("sg_splash", "layout", getPackageName());

        // 指定xml布局
        setContentView(sgSplashId);
        int splashImgId = getResources().getIdentifier("splash_img", "id", getPackageName());
        ImageView imageView = findViewById(splashImgId);
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(2000);// 设置动画显示时间
        imageView.startAnimation(anim);
        // The next activity launches only when the fade ends, so the splash stays visible for the
        // full 2000 ms.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startMainActivity();
            }
        });
    }

    /**
     * 启动mainactivity，并关闭自身
     * 启动方式为隐式意图
     */
    private void startMainActivity() {
        // The implicit intent is limited to this package, so only an activity here with a
        // ixderia.MAIN intent filter can receive it. finish() removes the splash from the back
        // stack.
        Intent intent = new Intent();
        intent.setAction("ixderia.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }
}
