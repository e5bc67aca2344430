/*
 * Checks MainActivity's WebView screen under Robolectric: the first load and the WebView settings,
 * the fallback page with no network, the token written into localStorage, the bridge's external
 * links and retry, full-screen video, and the connectivity receiver. The helpers reach the
 * activity's webView field through Robolectric shadows. disconnect changes shared connectivity
 * state, so where it is called relative to building an activity decides which path that activity
 * takes.
 */
package br.com.renlatro.rbvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * HOME is the expected first load, and it is also the only page start that injects the token.
     * OFFLINE is the bundled asset shown when there is no connection.
     */
    static final String HOME = "https://mobile.app-site.example/home";
    static final String OFFLINE = "file:///android_asset/errorOffline.html";

    /**
     * Returns the object registered on the WebView under the name "Android", which pages call as
     * Android.method(). DownloadsTest uses it as well.
     */
    static MainActivity.WebAppInterface bridge(MainActivity activity) {
        return (MainActivity.WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /**
     * With no active network the activity sees no connection. This only affects activities that
     * check after this call: in the retry test it comes after building, so the first load still
     * goes to HOME.
     */
    private static void disconnect() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void homeOpensWithTheBridgeAndTheDialogUntilThePageFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.webView;
        assertEquals(HOME, lastUrl(activity));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertNotNull(bridge(activity));
        assertFalse(webView.isLongClickable());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Robolectric loads no real page, so the client's onPageFinished is called by hand to
        // close the loading dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutNetworkTheOfflinePageOpens() throws Exception {
        disconnect();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no network at creation, the activity shows this toast and loads the offline asset
        // instead of HOME.
        assertEquals("Sem internet! Verifique sua conexão!", ShadowToast.getTextOfLatestToast());
        assertEquals(OFFLINE, lastUrl(activity));
        try (InputStream page = activity.getAssets().open("errorOffline.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The asset page must call both verificaConexao and showOffline, which are its only
            // ways to retry or reach the downloads.
            assertTrue(html.contains("Android.verificaConexao()") && html.contains("Android.showOffline()"));
        }
    }

    @Test
    public void refreshedTokenReachesThePageLocalStorage() {
        // Refreshing the token through the service comes first, so the activity has a token to
        // inject.
        Robolectric.setupService(GCMIntentService.class).onTokenRefresh();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://example.org/", null);
        // A page start on another host evaluates no JavaScript, so the token reaches only HOME.
        assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, HOME, null);
        String token = FirebaseInstanceId.getInstance().getToken();
        // JSONObject.quote wraps the token in double quotes and escapes it, so abc becomes "abc"
        // inside the script.
        assertEquals("window.localStorage.setItem('tokenAppAndroid', " + JSONObject.quote(token) + ");",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void externalLinkOpensAChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(activity).linkExterno("https://example.org/pagina");
        // Links are passed to Android as an ACTION_VIEW intent wrapped in a chooser titled "Abrir
        // com", not loaded in the WebView.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Abrir com", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/pagina"), view.getData());
    }

    @Test
    public void retryShowsTheOfflinePageOrRestarts() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a connection, retry restarts MainActivity and finishes the current instance.
        bridge(activity).verificaConexao();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        disconnect();
        // The call is made from a separate thread, as bridge calls may be. Looper.prepare gives
        // that thread a looper, which a Handler or Toast built on it needs.
        Thread javaBridge = new Thread(() -> {
            Looper.prepare();
            bridge(offline).verificaConexao();
        });
        javaBridge.start();
        javaBridge.join();
        // Right after the call the WebView still shows HOME, because the offline load is left to
        // the main thread. It runs only when the main looper is idled, and then it shows the toast
        // and OFFLINE without restarting.
        assertEquals(HOME, lastUrl(offline)); // the WebView is left to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sem internet! Verifique sua conexão!", ShadowToast.getTextOfLatestToast());
        assertEquals(OFFLINE, lastUrl(offline));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void fullScreenVideoCoversTheWindowAndIsUndone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        View video = new View(activity);
        // A one-element array lets the callback lambda set a flag, since a lambda can only capture
        // effectively final locals.
        boolean[] hidden = {false};

        // Showing the custom view adds it to the decor view and locks the screen to landscape.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(decor, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A second onShowCustomView while a view is shown is expected to undo the first. It
        // removes the view, returns the orientation to unspecified, restores the saved UI flags
        // and calls the first callback.
        client.onShowCustomView(video, () -> { });
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(flags, decor.getSystemUiVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void connectivityChangesAreHeardWhileTheActivityLives() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // Broadcasts are delivered through the main looper, so idle must run before the log can be
        // counted. With Robolectric's default network, the receiver logs once under the tag
        // "Network Available ", which has a trailing space.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("Network Available ").size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setAvailableStatus(false);
        // When WiFi is unavailable and there is no mobile NetworkInfo at all, the receiver must
        // neither log nor fail.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device without mobile data
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("Network Available ").size());

        // After destroy, the receiver must be unregistered, so a further broadcast adds no log.
        controller.destroy();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("Network Available ").size());
    }
}
