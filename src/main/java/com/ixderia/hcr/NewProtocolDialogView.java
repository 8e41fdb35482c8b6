/*
 * Shows a legal-text web page inside an AlertDialog whose layout and views are looked up by
 * resource name at runtime. showPrivacyDialog inflates the layout, finds the WebView, close button
 * and title through getResId, configures the WebView, loads a page chosen by the exact title text,
 * then shows the dialog and resizes its window. The dialog and its views are kept in fields, so
 * each call replaces the previous ones, and onBackPressed acts on the WebView from the most recent
 * call. The close button only dismisses the dialog and never finishes the activity.
 */
package com.ixderia.hcr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @Description 《隐私权限》dialog
 */
public class NewProtocolDialogView {

    /**
     * Kept as a field so the close-button listener, created before the dialog exists, can dismiss
     * it once it has been built.
     */
    private AlertDialog alertDialog;
    private WebView webView;
    private ImageView btnClose;
    private TextView dialogTitle;

    public NewProtocolDialogView() {

    }

    //项目本身资源id
    public int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, so a null context gives the same not-found
        // value as a missing name.
        if(context == null){
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Walks back through the WebView's history first and finishes the activity only when there is
     * nothing left to go back to; it relies on showPrivacyDialog having already set webView.
     */
    public void onBackPressed(Activity activity) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    public void showPrivacyDialog(final Activity context, String webTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int resourceID = getResId(context, "dialog_protocol_webview", "layout");
        View view = context.getLayoutInflater().inflate(resourceID, null);
        webView = view.findViewById(getResId(context, "webview", "id"));
        btnClose = view.findViewById(getResId(context, "close", "id"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        dialogTitle = view.findViewById(getResId(context, "title", "id"));
        // 设置标题
        dialogTitle.setText(webTitle);
        // 支持Javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        webView.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        webView.getSettings().setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        // 设置可以支持缩放
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webView.setHorizontalScrollBarEnabled(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app, which is what builds the history onBackPressed walks.
        webView.setWebViewClient(new WebViewClient());
        // Only these two exact titles load a page; any other title still shows the dialog, but
        // with a blank WebView.
        if (webTitle.equals("服务协议")) {
            webView.loadUrl("https://www.publisher.example/protocol/sg_service_protocol.html");
        } else if (webTitle.equals("隐私政策")) {
            webView.loadUrl("https://www.publisher.example/protocol/tips.html");
        }
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        //必须在show之后
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        Display display = context.getWindowManager().getDefaultDisplay();
        // Both sizes are 90% of the display with the fraction dropped by the int cast, e.g. 1080 x
        // 2340 gives 972 x 2106.
        params.width = (int) (display.getWidth() * 0.9); //设置宽度
        params.height = (int) (display.getHeight() * 0.9); //设置高度
        alertDialog.getWindow().setAttributes(params);

    }

}
