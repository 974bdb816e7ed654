/*
 * Runs the launch flow under Robolectric. It builds Splashscreen from a launcher intent, then up
 * to five times lets the main looper and background threads run. Each time the app has started
 * another activity, that activity is built in turn. The last activity built is reported: its shown
 * text views are printed depth-first and its window is drawn into a PNG.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Activity.Splashscreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches Splashscreen as the launcher does, with the backend stand-in on
 * loopback and the S3 stand-in folder target/s3, follows the activities it starts, then prints the
 * activity that shows with its visible texts and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Overrides the temporary folder that AppTest set, so the S3 files stay in target/s3
        // between runs.
        System.setProperty("s3.root", "target/s3");
        new File("target/s3/" + BUCKET).mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity shown = Robolectric.buildActivity(Splashscreen.class, launcher).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            // Advancing the looper clock by 3 s lets delayed posts fire. The real sleep gives
            // other threads time to finish, and the second idle runs whatever they posted back.
            idleFor(3000);
            Thread.sleep(500);
            idleFor(0);
            Intent next = shadowOf(app).getNextStartedActivity();
            // The walk ends at the current activity when nothing was started or the intent has no
            // explicit component.
            if (next == null || next.getComponent() == null) {
                break;
            }
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());

        View root = shown.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so setup must already have laid out the
        // decor view.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
