package com.zalnovel.apps.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.zalnovel.apps.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotScratchTest extends BrowserHarness {
    @Test
    public void shot() throws Exception {
        start(Browser.class, "http://example.com/");
        view(R.id.add_new_tab_button).performClick();
        idle();
        shoot("/tmp/browser-shot1.png");
        click(R.id.browser_button_settings);
        idle();
        ((android.widget.TabHost) view(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        shoot("/tmp/browser-shot2.png");
    }
    void shoot(String f) throws Exception {
        Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
