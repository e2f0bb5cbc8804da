/*
 * Robolectric tests that build MainActivity on the Capacitor stubs, take the bridge's WebView and
 * act as the browser would, by offering it links and downloads. Each test then reads the next
 * Intent recorded by the shadow application, or the log, to see whether the content left the
 * WebView for another app. JUnit makes a new instance for each test, so both fields are rebuilt
 * every time.
 */
package br.com.syvetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so MainActivity's onCreate has finished before any
     * test reads this WebView's client or download listener.
     */
    private final WebView wv = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().getWebView();
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean abrirLink(String url) {
        // Calls the installed client directly with a fake request. True means the app handled the
        // URL and the WebView will not load it.
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, new Pedido(Uri.parse(url)));
    }

    @Test
    public void inicioAbreMainActivityComAPaginaDoApp() {
        Intent inicio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.getPackageName());
        // Checks that the manifest's launcher entry resolves to MainActivity.
        assertEquals(MainActivity.class.getName(),
            app.getPackageManager().resolveActivity(inicio, 0).activityInfo.name);

        MainActivity aberta = Robolectric.buildActivity(MainActivity.class, inicio).setup().get();
        WebView web = aberta.getBridge().getWebView();
        ViewGroup conteudo = aberta.findViewById(android.R.id.content);
        assertSame(web, conteudo.getChildAt(0));
        // The stub Bridge loads this address, so the test confirms that nothing loaded a different
        // page afterwards.
        assertEquals("https://localhost/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linkDeOutroAplicativoVaiParaOAparelho() {
        assertTrue(abrirLink("whatsapp://send?phone=55"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("whatsapp://send?phone=55", i.getDataString());
        // The handler must add NEW_TASK, so the other app opens in its own task.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void downloadVaiParaOAparelho() {
        // The arguments are URL, user agent, content disposition, MIME type and length. Empty
        // agent and disposition must still lead to a view Intent.
        shadowOf(wv).getDownloadListener().onDownloadStart(
            "https://localhost/a.pdf", "", "", "application/pdf", 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://localhost/a.pdf", i.getDataString());
    }

    @Test
    public void esquemaWebEmMaiusculasOuSemEsquemaFicaNoWebView() {
        // An uppercase scheme must still count as web, and a path with no scheme must stay too.
        // Both return false and start nothing.
        assertFalse(abrirLink("HTTPS://localhost/pagina"));
        assertFalse(abrirLink("pagina/sem-esquema"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void semAplicativoNoAparelhoSoRegistraAviso() {
        // With this set, starting an Intent that no activity resolves throws
        // ActivityNotFoundException. The geo link still counts as handled, and only a warning is
        // logged.
        shadowOf(app).checkActivities(true);
        assertTrue(abrirLink("geo:0,0?q=Recife"));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("SyveTia").get(0).type);
    }

    /**
     * The component is named getUrl so that its accessor implements WebResourceRequest.getUrl().
     * The other methods describe a tapped main-frame GET.
     */
    private record Pedido(Uri getUrl) implements WebResourceRequest {
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return true; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    }
}
