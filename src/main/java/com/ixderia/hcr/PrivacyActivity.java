/*
 * Consent screen that must be accepted before the game starts. onCreate shows the consent layout
 * and registers this activity with PrivacyHelper. If a stored flag shows consent was already
 * given, it forwards straight to GameMainActivity; otherwise initView wires the buttons and makes
 * the two titles in the consent text clickable. Accepting stores the flag and forwards, declining
 * finishes and ends the process, and tapping a title opens a NewProtocolDialogView over this
 * activity.
 */
package com.ixderia.hcr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cynevel.sdk.utils.PermissionHelper;

public class PrivacyActivity extends Activity {

    /**
     * Set in onCreate before initView runs; the click spans pass it to the dialog, so it must be
     * non-null by the time a title is tapped.
     */
    private PrivacyActivity activity;

    private static final int PERMISSION_REQUEST_CODE = 100001;

    /**
     * Turns off the transition animation and finishes this activity, so Back from the game does
     * not return to the consent screen.
     */
    private void goGameActivity() {
        Intent intent = new Intent(this, GameMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void initView() {
        TextView btnNo = findViewById(getResources().getIdentifier("btn_no", "id", getPackageName()));
        TextView btnOk = findViewById(getResources().getIdentifier("btn_ok", "id", getPackageName()));
        TextView mTvVisitorLimit = findViewById(getResources().getIdentifier("tv_visitor_limit", "id", getPackageName()));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.this.finish();
                // Ends the whole process after finishing, so the app stops instead of falling back
                // to any earlier screen.
                System.exit(0);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the flag before leaving is what lets onCreate skip this screen on later
                // launches.
                SharedPrefUtil.putBoolean("PRIVACY_KEY", true);
                goGameActivity();
            }
        });

        String content = "为保证您正常的游戏体验，请务必仔细阅读并充分理解" + "《用户协议》" + "和" + "《隐私政策》" + "的所有内容。我们深知个人信息对您的重要性，会严格的保障您的个人信息安全，确保个人信息不会泄露。\n为了提供优质的游戏服务，我们将可能获取以下基础权限的授权：";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        //匹配需要设置点击事件的字符串位置
        int index_user_protocol = content.indexOf("《用户协议》");
        // Both searches run on the literal text above: 24 characters come before 《用户协议》, so its
        // span covers 24 to 30, and 《隐私政策》 follows the one-character 和 at 31 to 37. The +6 used
        // below assumes each title stays exactly six characters.
        int index_privacy_policy = content.indexOf("《隐私政策》");

        final NewProtocolDialogView dialogView = new NewProtocolDialogView();

        // Opens the dialog with the title 服务协议, one of the two titles NewProtocolDialogView maps
        // to a page.
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialogView.showPrivacyDialog(activity, "服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除点击文字的下划线
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialogView.showPrivacyDialog(activity, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };


        spannableString.setSpan(userSpan, index_user_protocol, index_user_protocol + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, index_privacy_policy, index_privacy_policy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvVisitorLimit.setText(spannableString);
        mTvVisitorLimit.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what sends taps to the ClickableSpans; the transparent highlight
        // hides the press colour it would otherwise draw over the tapped text.
        mTvVisitorLimit.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏和导航栏的沉浸模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);

        int resourceID = getResources().getIdentifier("mo_privacy_fragment_layout", "layout", getPackageName());
        setContentView(resourceID);

        activity = this;
        PrivacyHelper.getInstance().setActivity(activity);

        //已同意隐私协议则直接进入游戏
        boolean isPrivacyAgreed = SharedPrefUtil.getBoolean("PRIVACY_KEY", false);
        // True means consent was already given, so the buttons in the layout set above are never
        // wired up.
        if (isPrivacyAgreed) {
            goGameActivity();
        } else {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the reference given to PrivacyHelper so it no longer points at this destroyed
        // activity.
        PrivacyHelper.getInstance().setActivity(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionHelper, whatever the request code.
        PermissionHelper.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
    }

}
