package com.zalnovel.apps.explorer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class TmpShotTest {
    @Test
    public void shot() throws Exception {
        FileExplorerTest t = new FileExplorerTest();
        t.makeStorage();
        java.lang.reflect.Method open = FileExplorerTest.class.getDeclaredMethod("open", android.content.Intent.class);
        open.setAccessible(true);
        open.invoke(t, new android.content.Intent());
        java.lang.reflect.Method select = FileExplorerTest.class.getDeclaredMethod("select", String.class);
        select.setAccessible(true);
        select.invoke(t, "report.txt");
        java.lang.reflect.Field f = FileExplorerTest.class.getDeclaredField("window");
        f.setAccessible(true);
        View w = (View) f.get(t);
        Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/explorer-shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
