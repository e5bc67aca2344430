// Stand-in for the web site's file server (https://files.app-site.example/), which can't be had here.
// Test side only: for URLs under that host it serves the files of a local folder that a test fills,
// a missing file failing on reading as the real server's 404 does; every other URL goes to Java's own handlers.
package br.com.renlatro.rbvideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

final class SiteFileServer {
    private static final String HOST = "files.app-site.example";
    private static File root;

    private SiteFileServer() {
    }

    /** From now on serves the files under folder; the handler is installed once for the JVM. */
    static synchronized void serve(File folder) throws IOException {
        if (root == null) {
            // a URL made before the factory keeps Java's own https handler for the other hosts
            final URL java = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return HOST.equals(url.getHost()) ? new Served(url) : new URL(java, url.toExternalForm()).openConnection();
                }
            });
        }
        root = folder;
    }

    private static final class Served extends URLConnection {
        Served(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new FileInputStream(new File(root, url.getPath()));
        }
    }
}
