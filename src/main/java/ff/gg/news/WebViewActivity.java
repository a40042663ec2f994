/*
 * Web page viewer for the URL passed in the KEY_URL extra, with an up button and a progress bar
 * that hides once loading reaches 85 percent. Requests and navigations to any authority containing
 * googleads are blocked. Load errors for the main URL are only logged, and the activity returns
 * result code 100.
 */
package ff.gg.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ff.gg.hong.kong.news.newspaper.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import logging.Logger;

public class WebViewActivity extends AppCompatActivity {
    /**
     * The page being shown. The error callbacks compare against it to tell a failure of the page
     * itself from a failure of one of its resources.
     */
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This is null when the extra is absent, and then nothing is loaded.
        url  = getIntent().getStringExtra("KEY_URL");
        setContentView(R.layout.activity_web_view);
        final SmoothProgressBar smoothProgressBar = (SmoothProgressBar)findViewById(R.id.smoothprogressbar);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setLogo(R.drawable.ic_launcher);
            // The empty title leaves only the logo beside the up arrow.
            actionBar.setTitle("");

        }
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A cached copy is used whenever one exists, even if expired; the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        // Pinch zoom is enabled, with the on-screen zoom controls shown.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("webview: onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error("onReceiveError(WebView view, int errorCode, String description, String failingUrl) failingUrl: %s",failingUrl);
                // Only a failure of the main page is singled out, and it is just logged.
                if(failingUrl.equals(WebViewActivity.this.url)){
                        Logger.debug("Error loading Page");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.error("onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)");
                // request.getUrl needs API 21, so older releases log only the generic message.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Logger.debug("failingUrl: %s",request.getUrl());
                    // The stored URL is parsed into a Uri so both sides are compared as Uri
                    // objects.
                    if(request.getUrl().equals(Uri.parse(WebViewActivity.this.url))){
                        Logger.debug("Error Loading Page");
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // The authority covers the host plus any port or user info. A match returns an
                // empty response with no data, so that resource never loads; other requests get
                // default handling.
                if(uri.getAuthority()!=null && uri.getAuthority().contains("googleads")) {
                    Logger.debug("block googleads");
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if(uri.getAuthority()!=null && uri.getAuthority().contains("googleads")) {
                    Logger.debug("block googleads");
                    // Returning true cancels the navigation, so the WebView stays on the current
                    // page.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView,int progress){

                Logger.debug("%s : %d","Progress", progress);

                // The bar hides at 85 percent rather than waiting for 100, and it shows again
                // whenever progress is reported below 85.
                if(progress>=85) {
                   smoothProgressBar.setVisibility(View.INVISIBLE);
                }
                else {
                    smoothProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        if(url != null){
            webView.loadUrl(url);
        }




        // Result code 100 with an empty intent is set up front, so the caller receives it however
        // the screen is closed.
        setResult(100, new Intent());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Logger.debug("NavUtils.navigateUpFromSameTask(this)");
                // The home (up) arrow acts like back, returning to the previous screen instead of
                // a parent activity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }



}
