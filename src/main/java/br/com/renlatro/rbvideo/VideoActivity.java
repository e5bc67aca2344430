/*
 * Plays the video whose URI comes in the launching intent's "url" extra, using a VideoView with a
 * MediaController. An empty URL shows an error toast, and the close button ends the activity in
 * either case.
 */
package br.com.renlatro.rbvideo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

@SuppressWarnings("ALL")
public class VideoActivity extends Activity {

    //variaveis para exibição de video
    private VideoView mVideoView;
    public String vUrl = "";
    private String path;

    //inicializa componentes da activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        //captura o VideoView para exibição
        mVideoView = findViewById(R.id.surface_view);

        // The intent must carry extras with a "url" entry; without extras, getExtras returns null
        // and this line throws.
        path = getIntent().getExtras().getString("url");
        vUrl = path;

        // Only the exact empty string takes the error branch; the close button below is wired
        // either way.
        if ("".equals(path))
        {
            Toast.makeText(this, "Falha na exibição do video!", Toast.LENGTH_LONG).show();
        }
        else
        {
            mVideoView.setMediaController(new MediaController(this));

            Uri uri = Uri.parse(path);
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();
            mVideoView.start();

            // Raises the video view above its siblings in the layout so it draws on top.
            mVideoView.bringToFront();
        }

        //busca botão para fechar video
        ImageButton btnfechaVideo = findViewById(R.id.fechaVideo);

        //ao clicar na botão fecha activity video
        btnfechaVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
                finish();
            }
        });
    }

}
