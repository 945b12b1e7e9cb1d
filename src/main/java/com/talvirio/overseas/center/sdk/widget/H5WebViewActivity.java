package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

/**
 * Shows a web page under a title bar with a close button. Extras: "url", "params" (appended to
 * the url as a query when not empty), "url_type" (int; the callers' page kind, which this screen
 * shows the same way for every kind) and "title".
 */
public class H5WebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(this, "xianyu_activity_h5_webview"));
        UtilTools.addActivity(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        String title = intent.getStringExtra("title");

        TextView tvTitle = findViewById(ResourceUtils.getId(this, "xianyu_ui_h5_title"));
        TextView tvClose = findViewById(ResourceUtils.getId(this, "xianyu_ui_h5_close"));
        mWebView = findViewById(ResourceUtils.getId(this, "xianyu_ui_h5_webview"));

        tvTitle.setText(title);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        UtilTools.removeActivity(this);
        mWebView.destroy();
        super.onDestroy();
    }
}
