/*
 * Hosts a WebView that shows the remote site, or a bundled offline page when there is no network,
 * and injects a stored token into the site's localStorage when one of its HTTPS pages starts
 * loading. Page scripts reach native code through the "Android" bridge (WebAppInterface), which
 * can download videos or pages into the app-private "videos" directory on worker threads, open
 * external links, open OfflineActivity or recheck connectivity. Chromestart shows HTML5 fullscreen
 * video over the window in landscape and restores the saved UI state afterwards. The connectivity
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package br.com.renlatro.rbvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Silences the lint warning for the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends AppCompatActivity {

    /**
     * Public because the anonymous client callbacks, the full-screen client and CheckConexao all
     * reach the page through this field.
     */
    public WebView webView;
    private Context context;
    public Boolean statusConnection = true;
    private String TAG;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_STABLE keeps the content insets fixed, so hiding the system bars for fullscreen
        // video does not relayout the page.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        this.context = this;

        // Indeterminate spinner shown at once; the client's onPageFinished dismisses it when the
        // first page completes.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Carregando Aguarde...", true);

        webView.setWebChromeClient(new Chromestart());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // This client is replaced by the anonymous one set further down, which is the one that
        // takes effect.
        webView.setWebViewClient(new WebViewClient());
        // Page JavaScript sees this object as window.Android and can call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.getSettings().getAllowContentAccess();
        webView.setDrawingCacheEnabled(true);

        //BUSCA TOKEN
        final SharedPreferences preferences = getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        // A missing token reads as an empty string; the log records only whether a token exists,
        // never its value.
        final String token = preferences.getString("token", "");
        Log.v(TAG, "Token carregado: " + !token.isEmpty());

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            //ENVIA TOKEN
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // o token vai só para as páginas do próprio site
                Uri uri = Uri.parse(url);
                if (!"https".equals(uri.getScheme()) || !"mobile.app-site.example".equals(uri.getHost())) {
                    return;
                }

                // o token vai como literal JavaScript escapado
                String javascript = "window.localStorage.setItem('tokenAppAndroid', " + JSONObject.quote(token) + ");";

                // The null callback means the script's return value is ignored.
                webView.evaluateJavascript(javascript, null);

            }

            public void onProgressChanged(WebView web, int progress) {
                webView.getProgress();

                dialog.show();
                dialog.setProgress(0);
                MainActivity.this.setProgress(progress * 1000);
                dialog.incrementProgressBy(progress);
                if (progress == 100 && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page; dismissing an already dismissed dialog has no
                // effect.
                dialog.dismiss();
            }
        });

        //verifica conexão com a internet e redireciona conforme o resultado
        if (!internetIsConnected()) {

            //toast indicando falta de conexão
            Toast.makeText(getApplicationContext(),"Sem internet! Verifique sua conexão!", Toast.LENGTH_SHORT).show();
            //carrega tela personalizada para falta de internet
            webView.loadUrl("file:///android_asset/errorOffline.html");
        }else {
            //se houver conexão carrega site no webView
            webView.loadUrl("https://mobile.app-site.example/home");
        }

        //Desabilita o "long click" em links da Activity
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so the WebView opens no text-selection or
                // link menu.
                return true;
            }
        });
        webView.setLongClickable(false);

        networkChangeReceiver = new NetworkChangeReceiver();
        // CONNECTIVITY_ACTION broadcasts reach NetworkChangeReceiver while the activity lives; the
        // matching unregister is in onDestroy.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registerReceiver in onCreate, otherwise the receiver leaks with the
        // destroyed activity.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    //consumindo interface javascript do webview
    public class WebAppInterface {
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Bridge methods run on the WebView's JavaScript thread, not the UI thread, which is why
         * CheckConexao posts its loadUrl through runOnUiThread.
         */
        @JavascriptInterface
        public void baixarVideo(String nomeVideo) {
            // The name is passed through unchanged; DownloadVideo rejects the literal text "null".
            MainActivity.this.DownloadVideo(nomeVideo);
            Log.v(TAG, nomeVideo);
        }

        @JavascriptInterface
        public void baixarPagina(String varsUrl, String varsNome) {
            // varsUrl becomes the path under the pages base URL and varsNome the local file name.
            MainActivity.this.baixarOffline(varsUrl, varsNome);
        }

        @JavascriptInterface
        public void linkExterno(String varsUrl) {
            // The URL comes from page script and is handed to the system chooser without further
            // checks.
            MainActivity.this.getLinkExterno(varsUrl);
            Log.v(TAG, "Chama linkExterno");
        }

        @JavascriptInterface
        public void showOffline() {
            MainActivity.this.ShowOffline();
            Log.v(TAG, "Chama Offline");
        }

        @JavascriptInterface
        public void verificaConexao() {
            MainActivity.this.CheckConexao();
            Log.v(TAG, "Verifica Conexão");
        }
    }

    //verifica conexão com a internet
    public boolean internetIsConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() ) {
            return true;
        } else {
            return false;
        }
    }

    //download e gravação de video
    public void DownloadVideo(final String nomeVideo) {
        // Compares against the four-letter text "null", not a Java null, and stops before any
        // network work.
        if ("null".equals(nomeVideo)) {
            Toast.makeText(getApplicationContext(),"Não foi possível baixar este video!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is appended raw to the fixed videos base URL, so a name like aula1.mp4 becomes
        // the final path segment.
        final String urlVideo = "https://files.app-site.example/videos_offline/"+nomeVideo;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // request permission for writing external storage
        if( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) // only ask if explanation not needed
        ) {
            // The permission request is asynchronous with request code 23; the download below
            // starts without waiting and writes only to the private directory from getDir.
            ActivityCompat.requestPermissions( this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 23);
        }

        Toast.makeText(getApplicationContext(),"Iniciando Download...", Toast.LENGTH_SHORT).show();

        // Network I/O runs on a new thread, so the bridge call returns right after the toast.
        new Thread(new Runnable() {
            public void run() {
                Log.i("step0", "it starts here");
                try {
                    Log.i("step 1.1", "getting the url");
                    URL url = new URL (urlVideo); // Create URL object.
                    Log.i("step 1.2", "captured the url" +urlVideo);


                    //open a connection to that source
                    URLConnection ucon = url.openConnection();
                    Log.i("step 1.3", "captured the url");
                    // connect opens the connection; the response body is read later through
                    // getInputStream in the copy loop.
                    ucon.connect();
                    Log.i("step 1", "fetching the URL");

                    //trying to retrieve and store video in phones location
                    File mainDir = context.getDir("videos", Context.MODE_PRIVATE);
                    File myFile = new File(mainDir, nomeVideo);
                    // Rejects names that resolve outside mainDir, such as ../x; the IOException is
                    // caught below, so no file is written.
                    if (!isInsideDir(mainDir, myFile)) {
                        throw new IOException("Nome de arquivo inválido: " + nomeVideo);
                    }
                    Log.i("step 2", "specifying path and file name");

                    //this will be used to write the downloaded data into the file we created earlier
                    try (FileOutputStream fos = new FileOutputStream(myFile);
                         InputStream is = ucon.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int len1 = 0;

                        Log.i("step 3", "Preparing for download");
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len1 = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len1);
                        }
                    }

                    Log.i("step 4", "Downloading");

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        Toast.makeText(getApplicationContext(),"Download concluido...", Toast.LENGTH_SHORT).show();

   }

    // Download html offline
    public void baixarOffline(String varsUrl, final String varsNome) {
        // Files land in the same "videos" directory as videos, so a page and a video with the same
        // local name overwrite each other.
        final String urlPagina = "https://files.app-site.example/paginas/"+varsUrl;

        Toast.makeText(getApplicationContext(),"Iniciando Download...", Toast.LENGTH_SHORT).show();

        new Thread(new Runnable() {
            public void run() {
                Log.i("step0", "it starts here");
                try {
                    Log.i("step 1.1", "getting the url");
                    URL url = new URL (urlPagina); // Create URL object.
                    Log.i("step 1.2", "captured the url" +url);


                    //open a connection to that source
                    URLConnection ucon = url.openConnection();
                    Log.i("step 1.3", "captured the url");
                    ucon.connect();
                    Log.i("step 1", "fetching the URL");

                    //trying to retrieve and store video in phones location
                    File mainDir = context.getDir("videos", Context.MODE_PRIVATE);
                    File myFile = new File(mainDir, varsNome);
                    // Same containment check as in DownloadVideo, applied to the page's local
                    // name.
                    if (!isInsideDir(mainDir, myFile)) {
                        throw new IOException("Nome de arquivo inválido: " + varsNome);
                    }
                    Log.i("step 2", "specifying path and file name");

                    //this will be used to write the downloaded data into the file we created earlier
                    try (FileOutputStream fos = new FileOutputStream(myFile);
                         InputStream is = ucon.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int len1 = 0;

                        Log.i("step 3", "Preparing for download");
                        while ((len1 = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len1);
                        }
                    }

                    Log.i("step 4", "Downloading");

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        Toast.makeText(getApplicationContext(),"Download concluido...", Toast.LENGTH_SHORT).show();

    }

    /**
     * Canonical paths resolve "..", "." and symlinks before comparing. With dir /d/app_videos, the
     * name ../f resolves to /d/f and fails; the trailing separator also rejects a sibling such as
     * /d/app_videos2/x, and an empty name resolves to the directory itself, which lacks the
     * trailing separator and fails.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public void getLinkExterno(String varsUrl) {
        // createChooser makes the system show an app picker each time instead of reusing a default
        // handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(varsUrl));
        startActivity(Intent.createChooser(intent, "Abrir com"));

    }

    public void ShowOffline() {
        // OfflineActivity opens on top, and this activity stays in the back stack.
        Intent intent = new Intent(this, OfflineActivity.class);
        startActivity(intent);
    }

    /**
     * When offline, shows a toast and loads the bundled error page on the UI thread. When online,
     * it starts a fresh MainActivity and finishes this one, so onCreate runs again and loads the
     * home page.
     */
    public void CheckConexao() {
        //verifica conexão com a internet e redireciona conforme o resultado
        if (!internetIsConnected()) {

            //toast indicando falta de conexão
            Toast.makeText(getApplicationContext(),"Sem internet! Verifique sua conexão!", Toast.LENGTH_SHORT).show();
            //carrega tela personalizada para falta de internet, na thread da interface
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("file:///android_asset/errorOffline.html");
                }
            });
         }else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //verifica conexão internet durante o uso da app
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Checks Wi-Fi and mobile availability, not connection, and only logs when either is
            // available; neither branch changes the activity's state.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiInfo != null && wifiInfo.isAvailable()) || (mobileInfo != null && mobileInfo.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
            } else {
                return;
            }
        }
    }

    //cria e mantém a tela de video full screen
    private class Chromestart extends WebChromeClient {
        /**
         * Non-null exactly while a fullscreen video view is attached; onShowCustomView uses it to
         * detect a second show.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;

        /**
         * Returns null when no fullscreen view is showing; otherwise it decodes the bitmap for the
         * fixed resource id.
         */
        public Bitmap getDefaultVideoPoster() {
            if (this.mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(MainActivity.this.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Both saved values are captured by onShowCustomView and written back by onHideCustomView.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        /**
         * Requires a prior onShowCustomView, since it dereferences the saved callback. It removes
         * the view and restores the saved UI flags and orientation before telling the WebView the
         * view is gone.
         */
        public void onHideCustomView() {
            ((FrameLayout) MainActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            MainActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A show while one is already active hides the current view and ignores the new one
            // along with its callback.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saved before any change so onHideCustomView can restore the exact previous state.
            this.mOriginalSystemUiVisibility = MainActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = MainActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) MainActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // Forces landscape; onHideCustomView restores the orientation saved above.
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

}
