/*
 * Runs one app by hand under Robolectric with native graphics on a 1280 by 800 dp screen and dumps
 * what it shows. System properties choose the app and the extras of its start intent; a service is
 * started and every view added to the window manager is collected, while the launcher is built as
 * a plain activity and only its decor view is used. Each collected window is then printed as an
 * indented view tree, and each window with a nonzero size is drawn into a PNG in the output
 * directory.
 */
package com.zalnovel.apps;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop's part, to try the apps by hand (not part of the normal test run; see README):
 * starts the app service named by -Dapp (a class under com.zalnovel.apps, e.g. explorer.FileExplorer,
 * or a full class name such as the wrapped-activity host's) with the intent the desktop sends, its
 * component the activity -Dcomponent names for the host, or the launcher activity (-Dapp=launcher),
 * after granting what a user grants in Settings; then prints each window it shows and saves a PNG of
 * it in -Dout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
public class DesktopExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric's media player plays no sound: every song lasts three minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // Only with -Dstorage is the external storage directory moved; otherwise Robolectric's
        // default stays.
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("storage")).toPath());
        }

        // Defaults to launcher, so a run with no -Dapp shows the launcher activity.
        String app = System.getProperty("app", "launcher");
        List<View> windows;
        if (app.equals("launcher")) {
            Class<? extends Activity> launcher = (Class<? extends Activity>)
                    Class.forName("com.zalnovel.apps.launcher.LauncherActivity");
            // setup drives the activity through its normal launch to a visible state, so its decor
            // view can be printed and drawn.
            windows = Collections.singletonList(
                    Robolectric.buildActivity(launcher).setup().get().getWindow().getDecorView());
        } else {
            // A name starting with com. is taken whole; any other gets com.zalnovel.apps. in
            // front, e.g. a.B becomes com.zalnovel.apps.a.B.
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(app.startsWith("com.") ? app : "com.zalnovel.apps." + app);
            // Integer.getInteger reads -Did and falls back to 1 when it is absent or not a number.
            Intent intent = new Intent(application, service).putExtra("id", Integer.getInteger("id", 1));
            if (System.getProperty("component") != null) {
                // Names a class of this package as the component, while the service built is still
                // the loaded class.
                intent.setComponent(new ComponentName(application, System.getProperty("component")));
            }
            // Copies each of these two properties as a string extra of the same name, only when
            // set.
            for (String extra : new String[]{"target.uri", "zalnovel_url"}) {
                if (System.getProperty(extra) != null) {
                    intent.putExtra(extra, System.getProperty(extra));
                }
            }
            if (System.getProperty("andromium_os_scaling") != null) {
                // Parsed as a float, so a value that is not a number throws NumberFormatException
                // and ends the run.
                intent.putExtra("andromium_os_scaling", Float.parseFloat(System.getProperty("andromium_os_scaling")));
            }
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Every view added through the window manager while the service started.
            windows = ((ShadowWindowManagerImpl) Shadow.extract(application.getSystemService(Context.WINDOW_SERVICE))).getViews();
        }

        File out = new File(System.getProperty("out", "target/desktop"));
        out.mkdirs();
        // Counts windows from 1; the count also numbers the PNG files.
        int n = 0;
        for (View window : windows) {
            System.out.println("Window " + (++n) + ": " + window.getWidth() + "x" + window.getHeight());
            print(window, "  ");
            // A window with zero width or height is printed but not saved, since createBitmap
            // rejects sizes of zero.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                // Named from the app property and the window number, e.g. launcher-1.png.
                File png = new File(out, app + "-" + n + ".png");
                try (FileOutputStream stream = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("Saved " + png.getAbsolutePath());
            }
        }
        System.out.println(n + " window(s) shown");
    }

    /**
     * Prints one line per view and recurses into children with two more spaces, so the indentation
     * follows the view tree.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Visible views get no suffix; any other view is marked GONE or INVISIBLE.
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
