// Stand-in for Capacitor's BridgeWebViewClient: keeps WebViewClient's default.
package com.getcapacitor;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    /**
     * Ignores the bridge, unlike Capacitor, which routes URL loading through it.
     */
    public BridgeWebViewClient(Bridge bridge) {
    }
}
