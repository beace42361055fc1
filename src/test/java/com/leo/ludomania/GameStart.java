/*
 * Runs the app from its launcher intent and saves the splash screen. It then lets two seconds pass
 * so the splash starts the menu, opens that menu and saves it too. Each save draws the window's
 * decor view into a bitmap and writes it out as a PNG.
 */
package com.leo.ludomania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game in Robolectric, its Android host here, and saves a picture of each screen it
 * reaches. Run it with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Host.open(launch);
        save(splash, "splash");
        Host.idle(2000);
        Activity menu = Host.open(shadowOf(splash).getNextStartedActivity());
        save(menu, "menu");
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360×640 dp screen at xhdpi, twice the mdpi density, so the bitmap
        // comes out at 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files land in target under the working directory and replace any left by a previous run.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
