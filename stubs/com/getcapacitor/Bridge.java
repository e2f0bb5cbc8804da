// Stand-in for Capacitor's Bridge: only what MainActivity calls.
package com.getcapacitor;

import android.app.Activity;
import android.webkit.WebView;

public class Bridge {

    private final WebView webView;

    /**
     * Builds a bare WebView with no plugins or local server, unlike Capacitor's Bridge.
     */
    public Bridge(Activity activity) {
        webView = new WebView(activity);
        // Página inicial do app: endereço local padrão do Capacitor.
        webView.loadUrl("https://localhost/");
    }

    public WebView getWebView() {
        return webView;
    }
}
