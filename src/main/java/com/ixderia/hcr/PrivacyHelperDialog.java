/*
 * Dialog form of the consent screen that reports the user's choice to a callback supplied by the
 * caller instead of acting on it. onCreate loads the layout by name through the stored context,
 * then runs initView to find the two buttons and make the titles in the consent text clickable.
 * Tapping a title starts ProtocolNewActivity with a number that identifies the document. Either
 * button calls one of the callback's methods and then dismisses the dialog.
 */
package com.ixderia.hcr;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixderia.hcr.privacy.ProtocolNewActivity;

public class PrivacyHelperDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Any Context works here; it is used for resource lookups by name and as the starting point
     * for ProtocolNewActivity.
     */
    private Context context;

    private final PrivacyHelperDialog.reLoginCallback reLoginCallback;
    private SpannableStringBuilder content;

    private TextView btnNo;
    private TextView btnOk;

    /**
     * Implemented by the caller; each of the two buttons is tied to one method, and the dialog
     * makes no further decision itself.
     */
    public interface reLoginCallback {
        public void positiveButton();

        public void negativeButton();
    }

    public PrivacyHelperDialog(Context context, int themeResId, final PrivacyHelperDialog.reLoginCallback reLoginCallback) {
        super(context, themeResId);
        this.reLoginCallback = reLoginCallback;
        this.context = context;
    }

    /**
     * Passes themeResId on to AlertDialog, so the dialog uses that theme.
     */
    public PrivacyHelperDialog(Context context, int themeResId, final PrivacyHelperDialog.reLoginCallback reLoginCallback, SpannableStringBuilder spannableString) {
        super(context, themeResId);
        this.reLoginCallback = reLoginCallback;
        this.context = context;
        content = spannableString;
    }

    /**
     * Must run after setContentView, as onCreate does, because the dialog's findViewById searches
     * only its content view.
     */
    public void initView() {
        btnNo = findViewById(context.getResources().getIdentifier("btn_no", "id", context.getPackageName()));
        btnOk = findViewById(context.getResources().getIdentifier("btn_ok", "id", context.getPackageName()));
        TextView mTvVisitorLimit = findViewById(context.getResources().getIdentifier("tv_visitor_limit", "id", context.getPackageName()));

        btnNo.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        String content = "为保证您正常的游戏体验，请务必仔细阅读并充分理解" + "《用户协议》" + "和" + "《隐私政策》" + "的所有内容。我们深知个人信息对您的重要性，会严格的保障您的个人信息安全，确保个人信息不会泄露。\n" + "为了提供优质的游戏服务，我们将可能获取以下基础权限的授权：";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        int index_user_protocol = content.indexOf("《用户协议》");
        // The text matches the activity version, so the offsets are the same: 《用户协议》 at 24 to 30
        // and 《隐私政策》 at 31 to 37, each six characters long.
        int index_privacy_policy = content.indexOf("《隐私政策》");

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolNewActivity.actionStart(context, ProtocolNewActivity.TYPE_SERVICE);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolNewActivity.actionStart(context, ProtocolNewActivity.TYPE_PRIVACY);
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
        mTvVisitorLimit.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        // Button ids are resolved by name on every click and compared with the clicked view;
        // clicks on any other view do nothing.
        if (v.getId() == context.getResources().getIdentifier("btn_no", "id", context.getPackageName())) {
            // With a null callback the button does nothing at all, not even dismiss, so the dialog
            // stays open.
            if (reLoginCallback != null) {
                reLoginCallback.negativeButton();
                dismiss();
            }
        } else if (v.getId() == context.getResources().getIdentifier("btn_ok", "id", context.getPackageName())) {
            if (reLoginCallback != null) {
                reLoginCallback.positiveButton();
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so the layout and its wiring are set up
        // only at that point, not in the constructors.
        int resourceID = context.getResources().getIdentifier("mo_privacy_fragment_layout", "layout", context.getPackageName());
        setContentView(resourceID);
        initView();
    }
}
