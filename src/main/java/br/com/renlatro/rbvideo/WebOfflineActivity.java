package br.com.renlatro.rbvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Shows a locally stored file in a WebView. The starting Intent must carry a "url" extra holding
 * the file's absolute path.
 */
public class WebOfflineActivity extends Activity {
    private String path;
    private WebView webView;
    public String vUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_offline);

        webView = findViewById(R.id.webViewOffline);

        webView.getSettings().getAllowContentAccess();

        //habilitarJavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows with window.open without a user tap.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //Permite que o conteúdo abra múltiplas janelas
        webView.getSettings().setSupportMultipleWindows(true);

        //Reduz o conteúdo para caber na largura da tela
        webView.getSettings().setLoadWithOverviewMode(true);

        //Ajusta a tela de acordo com o tamanho disponivel
        webView.getSettings().setUseWideViewPort(true);

        //Retira os controles de Zoom
        webView.getSettings().setBuiltInZoomControls(false);

        //Recebe o caminho do arquivo armazenado nos extras da Intent
        vUrl = getIntent().getExtras().getString("url");
        path = vUrl;

        if ("".equals(path)){
            Toast.makeText(this, "Falha ao carregar arquivo!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Carregando...", Toast.LENGTH_LONG).show();

            //Caminho que está armazenado o arquivo
            webView.loadUrl("file://"+vUrl);

        }

        ImageButton fechaVideo = findViewById(R.id.fechaVideo);
        fechaVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WebOfflineActivity.this.onDestroy();
                WebOfflineActivity.this.finish();
            }
        });
    }


}
