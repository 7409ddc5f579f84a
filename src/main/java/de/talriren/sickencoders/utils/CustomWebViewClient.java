/*
 * Keeps every link the user follows inside the same WebView by loading it there itself.
 */
package de.talriren.sickencoders.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
        return true;
    }
}
