/*
 * Displays a web page in a WebView under a header, with the title and address taken from the
 * "name" and "url" intent extras. initTitleWidget builds the WebView from the application context
 * and adds it to the ll_webview container. initDataRequest configures it and starts the load, and
 * onDestroy destroys it and empties the container. A ProgressBar follows loading progress through
 * ProgressChromeClient, and name also serves as the analytics page name in onPause and onResume.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.umeng.analytics.MobclickAgent;

public class HtmlActivity extends BaseActivity {

    private HeaderView titleView;
    private WebView mWebView;
    private LinearLayout webLayout;
    /**
     * Both stay null when the intent carries no extras; in that case the header gets a null title
     * and loadUrl gets null.
     */
    private String url, name;
    private ProgressBar mProgress;


    @Override
    protected void getIntentData() {
        super.getIntentData();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            name = bundle.getString("name");
            url = bundle.getString("url");

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        titleView.setTitle(name);

        // JavaScript is off by default in WebView settings, so pages that need scripts depend on
        // this line.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());

        mWebView.loadUrl(url);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        titleView = (HeaderView)findViewById(R.id.view_title);
        webLayout = ((LinearLayout)findViewById(R.id.ll_webview));
        mProgress = ((ProgressBar)findViewById(R.id.pb_progress));

        // Created in code rather than inflated, so the view holds the application context. It is
        // sized MATCH_PARENT on both axes to fill its container.
        mWebView = new WebView(getApplicationContext());

        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webLayout.addView(mWebView);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeAllViews detaches the destroyed WebView from the container it was added to in
        // initTitleWidget.
        if (mWebView != null) {
            mWebView.destroy();
            webLayout.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(name);

        // Pauses the WebView with the activity; onResume resumes it, in step with the analytics
        // calls.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(name);

        mWebView.onResume();
    }

    /**
     * onPageStarted and onPageFinished only call super; the link handling below is the behavior
     * this client adds.
     */
    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, whatever its scheme, is loaded into this same WebView, and returning
            // true tells WebView that the load has been handled here.
            view.loadUrl(url);
            return true;
        }
    }

    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);//加载完成的时候，ProgressBar消失
            } else {
                // A bar hidden at 100 is shown again when a later page starts loading.
                if (View.VISIBLE != mProgress.getVisibility()) {
                    mProgress.setVisibility(View.VISIBLE);
                }
                mProgress.setProgress(newProgress);//将进度值传递给ProgressBar
            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
