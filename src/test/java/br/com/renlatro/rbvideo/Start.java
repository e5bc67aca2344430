package br.com.renlatro.rbvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the host. It starts the activity that the manifest's MAIN/LAUNCHER intent
 * resolves to, as a launcher does, and prints what the screen shows. Left out of the plain test run;
 * run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("Activity: " + screen.getSimpleName());
        System.out.println("WebView:  " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Toast:    " + ShadowToast.getTextOfLatestToast());
    }
}
