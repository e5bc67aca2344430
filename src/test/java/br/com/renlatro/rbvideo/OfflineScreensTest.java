/*
 * Opens VideoActivity and WebOfflineActivity with a "url" extra, as OfflineActivity does, and
 * checks that they play or load the path and close through the fechaVideo button. An empty path
 * must give a failure toast and leave the view unset. No file is created, because the checks only
 * look at what each view was handed.
 */
package br.com.renlatro.rbvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {
    private static <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String path(String name) {
        // Builds the absolute path in the private "videos" folder, which is where downloads are
        // saved.
        return new File(RuntimeEnvironment.getApplication().getDir("videos", 0), name).getAbsolutePath();
    }

    @Test
    public void videoPlaysAndCloses() {
        VideoActivity activity = open(VideoActivity.class, path("aula.mp4"));
        VideoView video = activity.findViewById(R.id.surface_view);
        assertEquals(path("aula.mp4"), shadowOf(video).getVideoURIString());
        // The video should start on its own as soon as the screen opens.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        activity.findViewById(R.id.fechaVideo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoWithoutPathFails() {
        VideoActivity activity = open(VideoActivity.class, "");
        assertEquals("Falha na exibição do video!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((VideoView) activity.findViewById(R.id.surface_view)).getVideoURIString());
    }

    @Test
    public void pageLoadsFromItsFileAndCloses() {
        WebOfflineActivity activity = open(WebOfflineActivity.class, path("aula.html"));
        WebView webView = activity.findViewById(R.id.webViewOffline);
        assertEquals("file://" + path("aula.html"), shadowOf(webView).getLastLoadedUrl());
        assertEquals("Carregando...", ShadowToast.getTextOfLatestToast());

        // The page screen's close button also uses the id fechaVideo.
        activity.findViewById(R.id.fechaVideo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutPathFails() {
        WebOfflineActivity activity = open(WebOfflineActivity.class, "");
        assertEquals("Falha ao carregar arquivo!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webViewOffline)).getLastLoadedUrl());
    }
}
