/*
 * Tests how MainActivity's JavaScript bridge downloads videos and pages into the private "videos"
 * folder, and how OfflineActivity lists and opens them. Before each test, start points
 * SiteFileServer at a fresh temporary folder and then builds the activity. A test writes the files
 * the site should hold with onSite, runs a bridge call through download, and then reads the
 * results back from the folder.
 */
package br.com.renlatro.rbvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    private MainActivity activity;
    private File videos;

    @Before
    public void start() throws Exception {
        // Each test has a new TemporaryFolder, so serve is called every time to move the served
        // root to it. The URL handler itself is installed only on the first call.
        SiteFileServer.serve(site.getRoot());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE, so this is the same folder that OfflineActivity lists.
        videos = activity.getDir("videos", 0);
    }

    /**
     * Writes "conteúdo de " plus the path, in UTF-8, to the site folder, creating any parent
     * folders. It returns the exact bytes, so a test can compare them with the downloaded file;
     * "videos_offline/aula.mp4" becomes site/videos_offline/aula.mp4.
     */
    private byte[] onSite(String path) throws Exception {
        File file = new File(site.getRoot(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = ("conteúdo de " + path).getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /** Runs a bridge call and waits for the download threads that it starts. */
    private static void download(Runnable call) throws InterruptedException {
        // Records the threads alive before the call. Any thread found afterwards that was not in
        // this set is joined, for at most 10 s each, so a stuck download makes the assertion fail
        // instead of hanging the run.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void videoIsSavedInThePrivateFolder() throws Exception {
        byte[] served = onSite("videos_offline/aula.mp4");
        download(() -> MainActivityTest.bridge(activity).baixarVideo("aula.mp4"));
        assertArrayEquals(served, Files.readAllBytes(new File(videos, "aula.mp4").toPath()));
    }

    @Test
    public void videoNamedNullIsRefused() throws Exception {
        // The literal text "null" as a name must produce the failure toast rather than a file.
        download(() -> MainActivityTest.bridge(activity).baixarVideo("null"));
        assertEquals("Não foi possível baixar este video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namesLeavingTheFolderWriteNothing() throws Exception {
        // The files at the escaped targets do exist on the site, so a download that failed would
        // not explain the result; only the bridge's name check keeps files out of the folder above
        // "videos".
        onSite("videos_offline/aula.mp4");
        onSite("fora");
        onSite("paginas/p.html");
        download(() -> MainActivityTest.bridge(activity).baixarVideo("../fora"));
        download(() -> MainActivityTest.bridge(activity).baixarPagina("p.html", "../fora.html"));
        assertFalse(new File(videos.getParentFile(), "fora").exists());
        assertFalse(new File(videos.getParentFile(), "fora.html").exists());
    }

    @Test
    public void pageIsSavedUnderItsName() throws Exception {
        byte[] served = onSite("paginas/curso/aula1.html");
        // The site path takes its subfolder from the first argument, while the saved file takes
        // only the second argument, so "curso/" does not appear under "videos".
        download(() -> MainActivityTest.bridge(activity).baixarPagina("curso/aula1.html", "aula1.html"));
        assertArrayEquals(served, Files.readAllBytes(new File(videos, "aula1.html").toPath()));
    }

    @Test
    public void downloadsAreListedAndOpen() throws Exception {
        onSite("videos_offline/aula.mp4");
        onSite("paginas/aula.html");
        download(() -> MainActivityTest.bridge(activity).baixarVideo("aula.mp4"));
        download(() -> MainActivityTest.bridge(activity).baixarPagina("aula.html", "aula.html"));
        MainActivityTest.bridge(activity).showOffline();
        // showOffline is expected to start OfflineActivity, and that intent is reused to build the
        // screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, started).setup().get();

        ListView list = offline.getListView();
        // There are exactly two entries because the folder holds only these two downloads.
        assertEquals(2, list.getCount());
        // listFiles gives no fixed order, so each position's name is read and the expected screen
        // is chosen from it. "aula.html" should open WebOfflineActivity, any other name
        // VideoActivity, and each gets the file's absolute path as "url".
        for (int i = 0; i < 2; i++) {
            String name = (String) list.getItemAtPosition(i);
            list.performItemClick(null, i, i);
            Intent open = shadowOf(offline).getNextStartedActivity();
            Class<?> screen = name.equals("aula.html") ? WebOfflineActivity.class : VideoActivity.class;
            assertEquals(screen.getName(), open.getComponent().getClassName());
            assertEquals(new File(videos, name).getAbsolutePath(), open.getStringExtra("url"));
        }
    }
}
