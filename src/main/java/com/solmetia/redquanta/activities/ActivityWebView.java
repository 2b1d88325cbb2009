/*
 * Shows HTML in a WebView, taken either from a page fetched at the "url" extra or directly from
 * the "data" extra. The fetch runs on an OkHttp background thread. Its callbacks use runOnUiThread
 * before loading the WebView or showing the failure dialog, because views may only be touched on
 * the main thread.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.utils.RQUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ActivityWebView extends BaseActivity {
    private WebView mweb_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mweb_view = (WebView) findViewById(R.id.webview);
        RQUtil.setTitle(getIntent().getStringExtra("title"), this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        mweb_view.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mweb_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mweb_view.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mweb_view.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mweb_view.setWebViewClient(new WebViewClient());
        if (getIntent().hasExtra("url")) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(getIntent().getExtras().getString("url"))
                    .build();

            // OkHttp calls back off the main thread, so each callback posts its UI work.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("APp", e.toString());
                    ActivityWebView.this.runOnUiThread(() -> new FailureDialog(ActivityWebView.this, getString(R.string.please_try_again)));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it.
                        final String html = response.body().string();
                        ActivityWebView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null base URL makes the page resolve relative links against
                                // about:blank.
                                mweb_view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            }
                        });
                    } else {
                        Log.e("APp", "Error");
                        // Closing the unread body releases the connection.
                        response.close();
                    }
                }
            });
        } else {
            // Without a "url" extra, the HTML comes straight from the "data" extra.
            String content = getIntent().getExtras().getString("data");
            mweb_view.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
    }


    /* Check the Id of the menu item */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returning true consumes the Up event after closing the screen.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
