package br.com.syvetia.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebViewClient;

/**
 * Casca mínima do app.
 *
 * Diferença para a página aberta no navegador: aqui os downloads do
 * WebView são entregues ao aparelho, e links de esquemas que não são
 * navegáveis (WhatsApp, telefone, e-mail...) abrem no aplicativo
 * correspondente em vez de navegar dentro do WebView.
 */
public class MainActivity extends BridgeActivity {

    private static final String TAG = "SyveTia";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView wv = getBridge().getWebView();
        if (wv == null) return;

        // Downloads: entrega o arquivo ao resto do aparelho
        // (ACTION_VIEW com a URL do download).
        wv.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
            abrirFora(url, "baixar arquivo"));

        wv.setWebViewClient(new BridgeWebViewClient(getBridge()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Link de app instalado (WhatsApp, tel:, mailto:...):
                // entrega ao aplicativo correspondente em vez de tentar
                // carregar um esquema que não é navegável.
                if (ehDeOutroAplicativo(uri)) {
                    abrirFora(uri.toString(), "abrir " + uri.getScheme());
                    // Returning true cancels the load, so the page stays where it was even when no
                    // app opens the link.
                    return true;
                }
                // http(s)/file/data/blob: fluxo padrão do Capacitor.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Any scheme other than http, https, file, data or blob counts as another app's. The check
     * ignores case, so "HTTPS" stays in the WebView, and a URI without a scheme also stays.
     */
    private boolean ehDeOutroAplicativo(Uri uri) {
        String esquema = uri.getScheme();
        if (esquema == null) return false;
        esquema = esquema.toLowerCase();
        return !esquema.equals("http")
            && !esquema.equals("https")
            && !esquema.equals("file")
            && !esquema.equals("data")
            && !esquema.equals("blob");
    }

    private void abrirFora(String url, String motivo) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starts the target app in its own task instead of stacking it on this one.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // When no app on the device handles the URI, only a warning is logged and the user
            // sees nothing.
            Log.w(TAG, "nada no aparelho sabe " + motivo + ": " + url);
        }
    }
}
