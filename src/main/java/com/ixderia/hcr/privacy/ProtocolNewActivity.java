/*
 * Full-screen page for one legal text: type 1 the service agreement (服务协议), type 2 the privacy
 * policy (隐私政策), loading the same pages as NewProtocolDialogView. The layout and its views are
 * looked up by name. The close button finishes the activity.
 */
package com.ixderia.hcr.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a WebView under a title, chosen by the int extra stored under "type".
 */
public class ProtocolNewActivity extends Activity {
    private static final String EXTRA_TYPE = "type";

    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_PRIVACY = 2;

    /**
     * Callers pass only the type, so the extra key stays private to this class.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, ProtocolNewActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // 非Activity启动需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resources are found by name in the app's own package at runtime; getIdentifier returns 0 for
     * an unknown name, so renaming the layout or a view id is not caught at build time.
     */
    private int getResId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(getResId("dialog_protocol_webview", "layout"));

        TextView title = (TextView) findViewById(getResId("title", "id"));
        ImageView close = (ImageView) findViewById(getResId("close", "id"));
        WebView webView = (WebView) findViewById(getResId("webview", "id"));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 页面内跳转留在本WebView
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Gives 0 when the extra is absent, which matches neither branch, so no title is set and
        // no page is loaded.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_SERVICE) {
            title.setText("服务协议");
            webView.loadUrl("https://www.publisher.example/protocol/sg_service_protocol.html");
        } else if (type == TYPE_PRIVACY) {
            title.setText("隐私政策");
            webView.loadUrl("https://www.publisher.example/protocol/tips.html");
        }
    }
}
