/*
 * Loads every clicked link in the same WebView and returns true, so no other app is asked to open
 * it.
 */
package sylarix.thepaathshala;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the document viewer's links inside its WebView.
 */
public class AppWebViewClients extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
