package com.ixbelor.news.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbelor.news.R;

import java.util.List;

/**
 * Focus item page, opened with the transfer list [id, title, content, url]: shows the title and
 * loads the url (the item's attachment page) in a WebView.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        List<Object> data = getTransferDataBundle(getIntent());
        setTitle((String) data.get(1));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl((String) data.get(3));
    }
}
