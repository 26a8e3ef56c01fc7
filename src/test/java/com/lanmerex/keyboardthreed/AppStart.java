package com.lanmerex.keyboardthreed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanmerex.keyboardthreed.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: launches StartActivity from the launcher intent, then shows
 * SimpleIME bound to an editor, and saves a screenshot of each under target/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = Host.context();
        Host.inputMethods(true, Host.ourIme());
        Host.foreground(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        save(launcher.getWindow().getDecorView(), "target/start-launcher.png");

        ImeHarness keyboard = new ImeHarness().start();
        save(keyboard.ime.getWindow().getWindow().getDecorView(), "target/start-keyboard.png");
    }

    static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
