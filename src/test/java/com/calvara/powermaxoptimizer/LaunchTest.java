package com.calvara.powermaxoptimizer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Runs the app in Robolectric: starts MainActivity (or the activity -Dactivity names), then taps
 * the views -Dtaps names by id, one after another, following the screens they open. After each
 * step it prints the screen's class and texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    private int shot;

    @Test
    public void startsAndShowsTheHomeFigures() throws Exception {
        // Without -Dactivity, MainActivity is started.
        String name = System.getProperty("activity", MainActivity.class.getName());
        // -Dactivity must be a full class name inside the app's package.
        Activity activity = Screens.start(new Intent().setClassName("com.calvara.powermaxoptimizer", name));
        // Lets the first screen's timed steps run before its contents are read.
        Screens.settle(3000);
        activity = follow(activity);
        List<String> texts = show(activity);
        // The figures check applies only to the home screen.
        if (System.getProperty("activity") == null) {
            // The home page shows its RAM figures with their units.
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(".*\\d.*(MB|GB|%).*")));
        }

        String taps = System.getProperty("taps", "");
        // An empty -Dtaps splits into one blank id, which is skipped below.
        for (String id : taps.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            System.out.println("tap " + id.trim());
            Screens.tap(activity, id.trim());
            // A longer wait than at start-up gives longer timed steps time to finish.
            Screens.settle(8000);
            activity = follow(activity);
            show(activity);
        }
    }

    /** Opens the last screen the current one started, if it named one of the app's. */
    private Activity follow(Activity activity) throws Exception {
        // Each started screen is opened and followed in turn; the last one that opens becomes
        // current.
        for (Intent intent : Screens.started()) {
            System.out.println("started: " + intent);
            Activity next = Screens.start(intent);
            // Intents without a component leave the current screen in place.
            if (next != null) {
                activity = next;
                Screens.settle(3000);
                activity = follow(activity);
            }
        }
        return activity;
    }

    private List<String> show(Activity activity) throws IOException {
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + texts);

        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out to the display size so the picture covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The running shot number keeps the pictures in step order.
        File file = new File("target/screens", (shot++) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
        return texts;
    }
}
